/*
 * Maps this module's layout resource ids to their binding classes, and checks each inflated root
 * view's tag before it builds one. A static SparseIntArray turns a resource id into a dense id
 * from 1 to 64. getDataBinder splits that range across two switch methods in blocks of fifty, and
 * each case accepts one exact tag string before calling the matching binding constructor.
 * getLayoutId runs the other way, turning a tag string back into a resource id through a lazily
 * built HashMap, and convertBrIdToString turns a small integer into a property name.
 * collectDependencies returns two further mappers: the library's base adapters mapper and the
 * architecture package mapper.
 */
package com.velrimex.sleepspace;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.velrimex.sleepspace.databinding.ActivityAiBindingImpl;
import com.velrimex.sleepspace.databinding.ActivityAiSetBindingImpl;
import com.velrimex.sleepspace.databinding.ActivityBlueBindingImpl;
import com.velrimex.sleepspace.databinding.ActivityDevicesDetailBindingImpl;
import com.velrimex.sleepspace.databinding.ActivityExchangeCodeBindingImpl;
import com.velrimex.sleepspace.databinding.ActivityFeedBackBindingImpl;
import com.velrimex.sleepspace.databinding.ActivityLoginBindingImpl;
import com.velrimex.sleepspace.databinding.ActivityModifyNickBindingImpl;
import com.velrimex.sleepspace.databinding.ActivityPersonalDataBindingImpl;
import com.velrimex.sleepspace.databinding.ActivityQuestionnaireAssBindingImpl;
import com.velrimex.sleepspace.databinding.ActivityScanBindingImpl;
import com.velrimex.sleepspace.databinding.ActivitySettingBindingImpl;
import com.velrimex.sleepspace.databinding.ActivitySleepDetailBindingImpl;
import com.velrimex.sleepspace.databinding.ActivitySleepGaugeBindingImpl;
import com.velrimex.sleepspace.databinding.ActivitySleepReport2BindingImpl;
import com.velrimex.sleepspace.databinding.ActivitySleepReportBindingImpl;
import com.velrimex.sleepspace.databinding.ActivitySplshBindingImpl;
import com.velrimex.sleepspace.databinding.ActivityVideoManageBindingImpl;
import com.velrimex.sleepspace.databinding.ActivityVideoPlayBindingImpl;
import com.velrimex.sleepspace.databinding.ActivityVipPrivilegesBindingImpl;
import com.velrimex.sleepspace.databinding.ActivityVipRenewBindingImpl;
import com.velrimex.sleepspace.databinding.ActivityWebBindingImpl;
import com.velrimex.sleepspace.databinding.DialogAiBindingImpl;
import com.velrimex.sleepspace.databinding.DialogBottomsheetWifiputBindingImpl;
import com.velrimex.sleepspace.databinding.DialogCurrencyCenterBindingImpl;
import com.velrimex.sleepspace.databinding.DialogCurrencyPlayBindingImpl;
import com.velrimex.sleepspace.databinding.DialogCurrencyUpVerBindingImpl;
import com.velrimex.sleepspace.databinding.DialogShareBindingImpl;
import com.velrimex.sleepspace.databinding.DialogUserAssLayoutBindingImpl;
import com.velrimex.sleepspace.databinding.DialogVipContentBindingImpl;
import com.velrimex.sleepspace.databinding.DialogWifiBindingImpl;
import com.velrimex.sleepspace.databinding.FragmentBlueConnectBindingImpl;
import com.velrimex.sleepspace.databinding.FragmentBlueStep1BindingImpl;
import com.velrimex.sleepspace.databinding.FragmentBlueStep2BindingImpl;
import com.velrimex.sleepspace.databinding.FragmentBlueStepCompleteBindingImpl;
import com.velrimex.sleepspace.databinding.FragmentFindBindingImpl;
import com.velrimex.sleepspace.databinding.FragmentHomeBindingImpl;
import com.velrimex.sleepspace.databinding.FragmentMainBindingImpl;
import com.velrimex.sleepspace.databinding.FragmentMyBindingImpl;
import com.velrimex.sleepspace.databinding.FragmentSleepReportBindingImpl;
import com.velrimex.sleepspace.databinding.FragmentWifiConnectBindingImpl;
import com.velrimex.sleepspace.databinding.IncludeReportLayoutBindingImpl;
import com.velrimex.sleepspace.databinding.ItemAddDevicesBindingImpl;
import com.velrimex.sleepspace.databinding.ItemAiBindingImpl;
import com.velrimex.sleepspace.databinding.ItemAiProgressBindingImpl;
import com.velrimex.sleepspace.databinding.ItemAiTopBindingImpl;
import com.velrimex.sleepspace.databinding.ItemFindLayoutBindingImpl;
import com.velrimex.sleepspace.databinding.ItemHomeAiBindingImpl;
import com.velrimex.sleepspace.databinding.ItemHomeDeviceBindingImpl;
import com.velrimex.sleepspace.databinding.ItemHomeReportBindingImpl;
import com.velrimex.sleepspace.databinding.ItemMyDeviceBindingImpl;
import com.velrimex.sleepspace.databinding.ItemMyTopBindingImpl;
import com.velrimex.sleepspace.databinding.ItemReportLayoutBindingImpl;
import com.velrimex.sleepspace.databinding.ItemSleepLog2BindingImpl;
import com.velrimex.sleepspace.databinding.ItemSleepLogBindingImpl;
import com.velrimex.sleepspace.databinding.ItemSleepTimeTrendsBindingImpl;
import com.velrimex.sleepspace.databinding.ItemVideoInfoBindingImpl;
import com.velrimex.sleepspace.databinding.ItemVipGridCardBindingImpl;
import com.velrimex.sleepspace.databinding.ItemVipGridShowBindingImpl;
import com.velrimex.sleepspace.databinding.ItemVipPrivilegesBindingImpl;
import com.velrimex.sleepspace.databinding.ItemWifiBindingImpl;
import com.velrimex.sleepspace.databinding.ListCurrencyItemMyBindingImpl;
import com.velrimex.sleepspace.databinding.ProgressLayoutBindingImpl;
import com.velrimex.sleepspace.databinding.VideoAdjustLayoutBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Every shown method reads only static tables, so separate instances share the same data and hold
 * no state of their own. Adding a layout takes three matching entries: a dense id in layoutIds, a
 * case in the switch method chosen by (id-1)/50, and its tag in InnerLayoutIdLookup. If layoutIds
 * lacks the entry, getDataBinder returns null. If the case is missing, the switch falls through to
 * null. If the tag is missing, getLayoutId returns 0.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Keys are R.layout resource ids and values are dense ids counting from 1. Zero is left free
   * because SparseIntArray.get returns 0 for a key it does not hold, and getDataBinder reads 0 as
   * "not one of this module's layouts". The initial capacity of 64 matches the 64 entries put
   * below.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(64);

  static {
    // Dense ids rise in alphabetical order of layout name, and the group methods use the same
    // numbers as case labels. Each value must be unique, because two layouts sharing a value would
    // land on the same case and its tag check would reject one of them. A repeated key would
    // replace the earlier value, since SparseIntArray.put overwrites.
    layoutIds.put(R.layout.activity_ai, 1);
    layoutIds.put(R.layout.activity_ai_set, 2);
    layoutIds.put(R.layout.activity_blue, 3);
    layoutIds.put(R.layout.activity_devices_detail, 4);
    layoutIds.put(R.layout.activity_exchange_code, 5);
    layoutIds.put(R.layout.activity_feed_back, 6);
    layoutIds.put(R.layout.activity_login, 7);
    layoutIds.put(R.layout.activity_modify_nick, 8);
    layoutIds.put(R.layout.activity_personal_data, 9);
    layoutIds.put(R.layout.activity_questionnaire_ass, 10);
    layoutIds.put(R.layout.activity_scan, 11);
    layoutIds.put(R.layout.activity_setting, 12);
    layoutIds.put(R.layout.activity_sleep_detail, 13);
    layoutIds.put(R.layout.activity_sleep_gauge, 14);
    layoutIds.put(R.layout.activity_sleep_report, 15);
    layoutIds.put(R.layout.activity_sleep_report2, 16);
    layoutIds.put(R.layout.activity_splsh, 17);
    layoutIds.put(R.layout.activity_video_manage, 18);
    layoutIds.put(R.layout.activity_video_play, 19);
    layoutIds.put(R.layout.activity_vip_privileges, 20);
    layoutIds.put(R.layout.activity_vip_renew, 21);
    layoutIds.put(R.layout.activity_web, 22);
    layoutIds.put(R.layout.dialog_ai, 23);
    layoutIds.put(R.layout.dialog_bottomsheet_wifiput, 24);
    layoutIds.put(R.layout.dialog_currency_center, 25);
    layoutIds.put(R.layout.dialog_currency_play, 26);
    layoutIds.put(R.layout.dialog_currency_up_ver, 27);
    layoutIds.put(R.layout.dialog_share, 28);
    layoutIds.put(R.layout.dialog_user_ass_layout, 29);
    layoutIds.put(R.layout.dialog_vip_content, 30);
    layoutIds.put(R.layout.dialog_wifi, 31);
    layoutIds.put(R.layout.fragment_blue_connect, 32);
    layoutIds.put(R.layout.fragment_blue_step_1, 33);
    layoutIds.put(R.layout.fragment_blue_step_2, 34);
    layoutIds.put(R.layout.fragment_blue_step_complete, 35);
    layoutIds.put(R.layout.fragment_find, 36);
    layoutIds.put(R.layout.fragment_home, 37);
    layoutIds.put(R.layout.fragment_main, 38);
    layoutIds.put(R.layout.fragment_my, 39);
    layoutIds.put(R.layout.fragment_sleep_report, 40);
    layoutIds.put(R.layout.fragment_wifi_connect, 41);
    layoutIds.put(R.layout.include_report_layout, 42);
    layoutIds.put(R.layout.item_add_devices, 43);
    layoutIds.put(R.layout.item_ai, 44);
    layoutIds.put(R.layout.item_ai_progress, 45);
    layoutIds.put(R.layout.item_ai_top, 46);
    layoutIds.put(R.layout.item_find_layout, 47);
    layoutIds.put(R.layout.item_home_ai, 48);
    layoutIds.put(R.layout.item_home_device, 49);
    layoutIds.put(R.layout.item_home_report, 50);
    layoutIds.put(R.layout.item_my_device, 51);
    layoutIds.put(R.layout.item_my_top, 52);
    layoutIds.put(R.layout.item_report_layout, 53);
    layoutIds.put(R.layout.item_sleep_log, 54);
    layoutIds.put(R.layout.item_sleep_log2, 55);
    layoutIds.put(R.layout.item_sleep_time_trends, 56);
    layoutIds.put(R.layout.item_video_info, 57);
    layoutIds.put(R.layout.item_vip_grid_card, 58);
    layoutIds.put(R.layout.item_vip_grid_show, 59);
    layoutIds.put(R.layout.item_vip_privileges, 60);
    layoutIds.put(R.layout.item_wifi, 61);
    layoutIds.put(R.layout.list_currency_item_my, 62);
    layoutIds.put(R.layout.progress_layout, 63);
    // 64 is the highest dense id, and (64-1)/50 = 1 puts it in the second group. A layout numbered
    // 101 would give 100/50 = 2, which getDataBinder has no case for, so that layout would get
    // null.
    layoutIds.put(R.layout.video_adjust_layout, 64);
  }

  /**
   * Builds the binding for one inflated root view. It returns null when layoutId is not a key of
   * layoutIds. For a known layout it throws RuntimeException when the view has no tag, and the
   * group method throws IllegalArgumentException when the tag is not the one expected for that
   * layout.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: R.layout.item_wifi gives 61, while a resource id missing from the table gives 0 and
    // skips the whole block below.
    int localizedLayoutId = layoutIds.get(layoutId);
    // All stored values are 1 to 64, so a positive result is exactly "layout listed in layoutIds".
    if(localizedLayoutId > 0) {
      // The tag is read once and passed down, so the group methods compare the same object that
      // was null-checked here.
      final Object tag = view.getTag();
      // Without this check a null tag would still fail, because the literal's equals(null) is
      // false, but it would surface as IllegalArgumentException with "Received: null". This check
      // gives every known layout one distinct RuntimeException for a missing tag.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Integer division splits the dense ids into blocks of fifty, so each switch method has at
      // most fifty cases. Id 1 gives 0/50 = 0, id 50 gives 49/50 = 0, id 51 gives 50/50 = 1, and
      // id 64 gives 63/50 = 1. Subtracting 1 first keeps 50 in the first block; without it, 50/50
      // = 1 would send it to the second method, which has no case for 50.
      switch((localizedLayoutId-1)/50) {
        case 0: {
          return bindFirstLayoutGroup(component, view, localizedLayoutId, tag);
        }
        // Only groups 0 and 1 have cases; a group value of 2 or more falls through to the null
        // below.
        case 1: {
          return bindSecondLayoutGroup(component, view, localizedLayoutId, tag);
        }
      }
    }
    // Reached for layouts missing from layoutIds, and for any group value that has no case above.
    return null;
  }

  // Case labels are the localized ids stored in layoutIds (1..50).
  final private ViewDataBinding bindFirstLayoutGroup(DataBindingComponent component, View view,
      int localizedLayoutId, Object tag) {
    // Each case compares the tag with one exact string, "layout/" plus the layout name plus "_0".
    // The literal is on the left, so a tag of any type can be compared without a cast, and a
    // non-String tag simply fails to match. On a match the constructor gets the component and the
    // same view. On a mismatch the method throws rather than trying another case, so a view never
    // gets the binding class of a different layout.
    switch(localizedLayoutId) {
      case  1: {
        if ("layout/activity_ai_0".equals(tag)) {
          return new ActivityAiBindingImpl(component, view);
        }
        // The message includes the received tag. A view whose tag belongs to another layout, for
        // example "layout/activity_blue_0" reaching this case, shows that other layout's name
        // here.
        throw new IllegalArgumentException("The tag for activity_ai is invalid. Received: " + tag);
      }
      case  2: {
        if ("layout/activity_ai_set_0".equals(tag)) {
          return new ActivityAiSetBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_ai_set is invalid. Received: " + tag);
      }
      case  3: {
        if ("layout/activity_blue_0".equals(tag)) {
          return new ActivityBlueBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_blue is invalid. Received: " + tag);
      }
      case  4: {
        if ("layout/activity_devices_detail_0".equals(tag)) {
          return new ActivityDevicesDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_devices_detail is invalid. Received: " + tag);
      }
      case  5: {
        if ("layout/activity_exchange_code_0".equals(tag)) {
          return new ActivityExchangeCodeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_exchange_code is invalid. Received: " + tag);
      }
      case  6: {
        if ("layout/activity_feed_back_0".equals(tag)) {
          return new ActivityFeedBackBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_feed_back is invalid. Received: " + tag);
      }
      case  7: {
        if ("layout/activity_login_0".equals(tag)) {
          return new ActivityLoginBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
      }
      case  8: {
        if ("layout/activity_modify_nick_0".equals(tag)) {
          return new ActivityModifyNickBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_modify_nick is invalid. Received: " + tag);
      }
      case  9: {
        if ("layout/activity_personal_data_0".equals(tag)) {
          return new ActivityPersonalDataBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_personal_data is invalid. Received: " + tag);
      }
      case  10: {
        if ("layout/activity_questionnaire_ass_0".equals(tag)) {
          return new ActivityQuestionnaireAssBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_questionnaire_ass is invalid. Received: " + tag);
      }
      case  11: {
        if ("layout/activity_scan_0".equals(tag)) {
          return new ActivityScanBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_scan is invalid. Received: " + tag);
      }
      case  12: {
        if ("layout/activity_setting_0".equals(tag)) {
          return new ActivitySettingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_setting is invalid. Received: " + tag);
      }
      case  13: {
        if ("layout/activity_sleep_detail_0".equals(tag)) {
          return new ActivitySleepDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_sleep_detail is invalid. Received: " + tag);
      }
      case  14: {
        if ("layout/activity_sleep_gauge_0".equals(tag)) {
          return new ActivitySleepGaugeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_sleep_gauge is invalid. Received: " + tag);
      }
      case  15: {
        if ("layout/activity_sleep_report_0".equals(tag)) {
          return new ActivitySleepReportBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_sleep_report is invalid. Received: " + tag);
      }
      case  16: {
        if ("layout/activity_sleep_report2_0".equals(tag)) {
          return new ActivitySleepReport2BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_sleep_report2 is invalid. Received: " + tag);
      }
      case  17: {
        if ("layout/activity_splsh_0".equals(tag)) {
          return new ActivitySplshBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_splsh is invalid. Received: " + tag);
      }
      case  18: {
        if ("layout/activity_video_manage_0".equals(tag)) {
          return new ActivityVideoManageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_video_manage is invalid. Received: " + tag);
      }
      case  19: {
        if ("layout/activity_video_play_0".equals(tag)) {
          return new ActivityVideoPlayBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_video_play is invalid. Received: " + tag);
      }
      case  20: {
        if ("layout/activity_vip_privileges_0".equals(tag)) {
          return new ActivityVipPrivilegesBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_vip_privileges is invalid. Received: " + tag);
      }
      case  21: {
        if ("layout/activity_vip_renew_0".equals(tag)) {
          return new ActivityVipRenewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_vip_renew is invalid. Received: " + tag);
      }
      case  22: {
        if ("layout/activity_web_0".equals(tag)) {
          return new ActivityWebBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_web is invalid. Received: " + tag);
      }
      case  23: {
        if ("layout/dialog_ai_0".equals(tag)) {
          return new DialogAiBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_ai is invalid. Received: " + tag);
      }
      case  24: {
        if ("layout/dialog_bottomsheet_wifiput_0".equals(tag)) {
          return new DialogBottomsheetWifiputBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_bottomsheet_wifiput is invalid. Received: " + tag);
      }
      case  25: {
        if ("layout/dialog_currency_center_0".equals(tag)) {
          return new DialogCurrencyCenterBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_currency_center is invalid. Received: " + tag);
      }
      case  26: {
        if ("layout/dialog_currency_play_0".equals(tag)) {
          return new DialogCurrencyPlayBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_currency_play is invalid. Received: " + tag);
      }
      case  27: {
        if ("layout/dialog_currency_up_ver_0".equals(tag)) {
          return new DialogCurrencyUpVerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_currency_up_ver is invalid. Received: " + tag);
      }
      case  28: {
        if ("layout/dialog_share_0".equals(tag)) {
          return new DialogShareBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_share is invalid. Received: " + tag);
      }
      case  29: {
        if ("layout/dialog_user_ass_layout_0".equals(tag)) {
          return new DialogUserAssLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_user_ass_layout is invalid. Received: " + tag);
      }
      case  30: {
        if ("layout/dialog_vip_content_0".equals(tag)) {
          return new DialogVipContentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_vip_content is invalid. Received: " + tag);
      }
      case  31: {
        if ("layout/dialog_wifi_0".equals(tag)) {
          return new DialogWifiBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_wifi is invalid. Received: " + tag);
      }
      case  32: {
        if ("layout/fragment_blue_connect_0".equals(tag)) {
          return new FragmentBlueConnectBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_blue_connect is invalid. Received: " + tag);
      }
      case  33: {
        if ("layout/fragment_blue_step_1_0".equals(tag)) {
          return new FragmentBlueStep1BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_blue_step_1 is invalid. Received: " + tag);
      }
      case  34: {
        if ("layout/fragment_blue_step_2_0".equals(tag)) {
          return new FragmentBlueStep2BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_blue_step_2 is invalid. Received: " + tag);
      }
      case  35: {
        if ("layout/fragment_blue_step_complete_0".equals(tag)) {
          return new FragmentBlueStepCompleteBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_blue_step_complete is invalid. Received: " + tag);
      }
      case  36: {
        if ("layout/fragment_find_0".equals(tag)) {
          return new FragmentFindBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_find is invalid. Received: " + tag);
      }
      case  37: {
        if ("layout/fragment_home_0".equals(tag)) {
          return new FragmentHomeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
      }
      case  38: {
        if ("layout/fragment_main_0".equals(tag)) {
          return new FragmentMainBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_main is invalid. Received: " + tag);
      }
      case  39: {
        if ("layout/fragment_my_0".equals(tag)) {
          return new FragmentMyBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_my is invalid. Received: " + tag);
      }
      case  40: {
        if ("layout/fragment_sleep_report_0".equals(tag)) {
          return new FragmentSleepReportBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_sleep_report is invalid. Received: " + tag);
      }
      case  41: {
        if ("layout/fragment_wifi_connect_0".equals(tag)) {
          return new FragmentWifiConnectBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_wifi_connect is invalid. Received: " + tag);
      }
      case  42: {
        if ("layout/include_report_layout_0".equals(tag)) {
          return new IncludeReportLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for include_report_layout is invalid. Received: " + tag);
      }
      case  43: {
        if ("layout/item_add_devices_0".equals(tag)) {
          return new ItemAddDevicesBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_add_devices is invalid. Received: " + tag);
      }
      case  44: {
        if ("layout/item_ai_0".equals(tag)) {
          return new ItemAiBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_ai is invalid. Received: " + tag);
      }
      case  45: {
        if ("layout/item_ai_progress_0".equals(tag)) {
          return new ItemAiProgressBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_ai_progress is invalid. Received: " + tag);
      }
      case  46: {
        if ("layout/item_ai_top_0".equals(tag)) {
          return new ItemAiTopBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_ai_top is invalid. Received: " + tag);
      }
      case  47: {
        if ("layout/item_find_layout_0".equals(tag)) {
          return new ItemFindLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_find_layout is invalid. Received: " + tag);
      }
      case  48: {
        if ("layout/item_home_ai_0".equals(tag)) {
          return new ItemHomeAiBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_home_ai is invalid. Received: " + tag);
      }
      case  49: {
        if ("layout/item_home_device_0".equals(tag)) {
          return new ItemHomeDeviceBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_home_device is invalid. Received: " + tag);
      }
      // 50 is the last id this method takes, since (50-1)/50 = 0. The next layout in alphabetical
      // order, item_my_device, starts the second method at 51.
      case  50: {
        if ("layout/item_home_report_0".equals(tag)) {
          return new ItemHomeReportBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_home_report is invalid. Received: " + tag);
      }
    }
    // getDataBinder sends only ids 1 to 50 here, and each of those has a case above. This return
    // is reached only when some other value is passed in.
    return null;
  }

  // Case labels are the localized ids stored in layoutIds (51..64).
  final private ViewDataBinding bindSecondLayoutGroup(DataBindingComponent component, View view,
      int localizedLayoutId, Object tag) {
    // Handles the second block with the same exact-tag rule. If layoutIds gains ids 65 to 100
    // without matching cases here, those ids still route to this method and fall through to null.
    switch(localizedLayoutId) {
      // Ids follow alphabetical order. Inserting a layout name that sorts earlier and renumbering
      // the rest shifts layouts across the 50/51 boundary, and each shifted layout's case must
      // then move to the other method.
      case  51: {
        if ("layout/item_my_device_0".equals(tag)) {
          return new ItemMyDeviceBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_my_device is invalid. Received: " + tag);
      }
      case  52: {
        if ("layout/item_my_top_0".equals(tag)) {
          return new ItemMyTopBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_my_top is invalid. Received: " + tag);
      }
      case  53: {
        if ("layout/item_report_layout_0".equals(tag)) {
          return new ItemReportLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_report_layout is invalid. Received: " + tag);
      }
      case  54: {
        if ("layout/item_sleep_log_0".equals(tag)) {
          return new ItemSleepLogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_sleep_log is invalid. Received: " + tag);
      }
      case  55: {
        if ("layout/item_sleep_log2_0".equals(tag)) {
          return new ItemSleepLog2BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_sleep_log2 is invalid. Received: " + tag);
      }
      case  56: {
        if ("layout/item_sleep_time_trends_0".equals(tag)) {
          return new ItemSleepTimeTrendsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_sleep_time_trends is invalid. Received: " + tag);
      }
      case  57: {
        if ("layout/item_video_info_0".equals(tag)) {
          return new ItemVideoInfoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_video_info is invalid. Received: " + tag);
      }
      case  58: {
        if ("layout/item_vip_grid_card_0".equals(tag)) {
          return new ItemVipGridCardBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_vip_grid_card is invalid. Received: " + tag);
      }
      case  59: {
        if ("layout/item_vip_grid_show_0".equals(tag)) {
          return new ItemVipGridShowBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_vip_grid_show is invalid. Received: " + tag);
      }
      case  60: {
        if ("layout/item_vip_privileges_0".equals(tag)) {
          return new ItemVipPrivilegesBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_vip_privileges is invalid. Received: " + tag);
      }
      case  61: {
        if ("layout/item_wifi_0".equals(tag)) {
          return new ItemWifiBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_wifi is invalid. Received: " + tag);
      }
      case  62: {
        if ("layout/list_currency_item_my_0".equals(tag)) {
          return new ListCurrencyItemMyBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_currency_item_my is invalid. Received: " + tag);
      }
      case  63: {
        if ("layout/progress_layout_0".equals(tag)) {
          return new ProgressLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for progress_layout is invalid. Received: " + tag);
      }
      // A layout added after this one would take 65, and it still belongs in this method because
      // (65-1)/50 = 1.
      case  64: {
        if ("layout/video_adjust_layout_0".equals(tag)) {
          return new VideoAdjustLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for video_adjust_layout is invalid. Received: " + tag);
      }
    }
    // Not reached from getDataBinder, because every id it routes here, 51 to 64, has a case above.
    return null;
  }

  /**
   * Overload for a layout given as an array of views. It returns null for a null or empty array
   * and for a layout missing from layoutIds. For a known layout it checks only the first view's
   * tag and throws RuntimeException when that tag is null. No binding is built in this method, so
   * every call that does not throw returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Checked before views[0] is read below, so an empty array returns null instead of raising
    // ArrayIndexOutOfBoundsException.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same resource-id-to-dense-id lookup as the single-view overload; 0 means the layout is not
    // listed.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // There is no switch here, so a known layout whose first view is tagged also ends at this
    // null.
    return null;
  }

  /**
   * Reverses the tag checks in the group methods. The tag "layout/item_wifi_0" becomes
   * R.layout.item_wifi, which getDataBinder maps to dense id 61 and the second group. It returns 0
   * for a null tag or a tag not in the table, so 0 means no layout of this module.
   */
  @Override
  public int getLayoutId(String tag) {
    // Returning before InnerLayoutIdLookup is touched means a null tag does not cause that class's
    // table to be built.
    if (tag == null) {
      return 0;
    }
    // The first read of InnerLayoutIdLookup.sKeys runs that nested class's static block. The
    // 64-entry map is therefore built on the first non-null lookup, not when this class loads.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The ternary avoids unboxing a null Integer, which would throw NullPointerException for an
    // unknown tag.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the property name for an integer id. SparseArray.get yields null for a missing key, so
   * ids other than 0 to 23 give null: 20 gives "loginViewModel", while 24 or -1 gives null.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // InnerBrLookup is initialised on its first use here, so its table is built on the first call
    // to this method.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Builds a new list on each call holding two mappers in a fixed order: the base adapters mapper
   * first and the architecture package mapper second. Nothing is cached, so each call also creates
   * new instances of both, and changes a caller makes to the returned list do not reach later
   * calls.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 2 matches the two mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    // The fully qualified name is needed because, inside this class's body, the simple name
    // DataBinderMapperImpl refers to this class itself.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    // Mapper of the com.velrimex.architecture module. It is a separate class from this one, even
    // though both share a simple name.
    result.add(new com.velrimex.architecture.DataBinderMapperImpl());
    return result;
  }

  /**
   * Maps integer ids to property names, and only convertBrIdToString reads it. Because it is a
   * nested class, its table is built when first read rather than together with the outer class.
   */
  private static class InnerBrLookup {
    /**
     * Capacity 25 leaves room for the 24 entries below. Their keys are 0 to 23 with no gaps.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(25);

    static {
      // Key 0 holds "_all" and the other names start at 1. Keys must stay unique, because
      // SparseArray.put with a repeated key replaces the earlier name.
      sKeys.put(0, "_all");
      sKeys.put(1, "aiProgress");
      sKeys.put(2, "aiItemData");
      sKeys.put(3, "reportSingle");
      sKeys.put(4, "deviceData");
      sKeys.put(5, "reportData");
      sKeys.put(6, "video");
      sKeys.put(7, "reportStepData");
      sKeys.put(8, "userInfoData");
      sKeys.put(9, "mineData");
      sKeys.put(10, "wifiData");
      sKeys.put(11, "vipGridData");
      sKeys.put(12, "vipCardData");
      sKeys.put(13, "videoDetailData");
      sKeys.put(14, "videoInfoData");
      sKeys.put(15, "sleepTrends");
      sKeys.put(16, "addDeviceData");
      sKeys.put(17, "aiData");
      sKeys.put(18, "reportStepDataIn");
      sKeys.put(19, "miniMapData");
      sKeys.put(20, "loginViewModel");
      sKeys.put(21, "aiTopData");
      sKeys.put(22, "trendsData");
      // 23 is the highest key, so convertBrIdToString returns null for 24 and above.
      sKeys.put(23, "findData");
    }
  }

  /**
   * Maps tag strings to R.layout ids, and only getLayoutId reads it. Each key must match the
   * string its layout's case compares against. Otherwise a tag found here would yield a layout id
   * whose case then rejects that same tag with IllegalArgumentException when passed to
   * getDataBinder.
   */
  private static class InnerLayoutIdLookup {
    /**
     * With HashMap's default load factor of 0.75, a capacity of 64 sets the resize threshold at
     * 48. The 49th put therefore doubles the table to 128 buckets while the static block runs.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(64);

    static {
      // Each value uses the fully qualified R of this package, the same R that layoutIds uses
      // unqualified, so every resolved id is a key layoutIds holds. Example:
      // "layout/activity_ai_0" gives R.layout.activity_ai, which layoutIds maps to 1 and the first
      // group.
      sKeys.put("layout/activity_ai_0", com.velrimex.sleepspace.R.layout.activity_ai);
      sKeys.put("layout/activity_ai_set_0", com.velrimex.sleepspace.R.layout.activity_ai_set);
      sKeys.put("layout/activity_blue_0", com.velrimex.sleepspace.R.layout.activity_blue);
      sKeys.put("layout/activity_devices_detail_0", com.velrimex.sleepspace.R.layout.activity_devices_detail);
      sKeys.put("layout/activity_exchange_code_0", com.velrimex.sleepspace.R.layout.activity_exchange_code);
      sKeys.put("layout/activity_feed_back_0", com.velrimex.sleepspace.R.layout.activity_feed_back);
      sKeys.put("layout/activity_login_0", com.velrimex.sleepspace.R.layout.activity_login);
      sKeys.put("layout/activity_modify_nick_0", com.velrimex.sleepspace.R.layout.activity_modify_nick);
      sKeys.put("layout/activity_personal_data_0", com.velrimex.sleepspace.R.layout.activity_personal_data);
      sKeys.put("layout/activity_questionnaire_ass_0", com.velrimex.sleepspace.R.layout.activity_questionnaire_ass);
      sKeys.put("layout/activity_scan_0", com.velrimex.sleepspace.R.layout.activity_scan);
      sKeys.put("layout/activity_setting_0", com.velrimex.sleepspace.R.layout.activity_setting);
      sKeys.put("layout/activity_sleep_detail_0", com.velrimex.sleepspace.R.layout.activity_sleep_detail);
      sKeys.put("layout/activity_sleep_gauge_0", com.velrimex.sleepspace.R.layout.activity_sleep_gauge);
      sKeys.put("layout/activity_sleep_report_0", com.velrimex.sleepspace.R.layout.activity_sleep_report);
      sKeys.put("layout/activity_sleep_report2_0", com.velrimex.sleepspace.R.layout.activity_sleep_report2);
      sKeys.put("layout/activity_splsh_0", com.velrimex.sleepspace.R.layout.activity_splsh);
      sKeys.put("layout/activity_video_manage_0", com.velrimex.sleepspace.R.layout.activity_video_manage);
      sKeys.put("layout/activity_video_play_0", com.velrimex.sleepspace.R.layout.activity_video_play);
      sKeys.put("layout/activity_vip_privileges_0", com.velrimex.sleepspace.R.layout.activity_vip_privileges);
      sKeys.put("layout/activity_vip_renew_0", com.velrimex.sleepspace.R.layout.activity_vip_renew);
      sKeys.put("layout/activity_web_0", com.velrimex.sleepspace.R.layout.activity_web);
      sKeys.put("layout/dialog_ai_0", com.velrimex.sleepspace.R.layout.dialog_ai);
      sKeys.put("layout/dialog_bottomsheet_wifiput_0", com.velrimex.sleepspace.R.layout.dialog_bottomsheet_wifiput);
      sKeys.put("layout/dialog_currency_center_0", com.velrimex.sleepspace.R.layout.dialog_currency_center);
      sKeys.put("layout/dialog_currency_play_0", com.velrimex.sleepspace.R.layout.dialog_currency_play);
      sKeys.put("layout/dialog_currency_up_ver_0", com.velrimex.sleepspace.R.layout.dialog_currency_up_ver);
      sKeys.put("layout/dialog_share_0", com.velrimex.sleepspace.R.layout.dialog_share);
      sKeys.put("layout/dialog_user_ass_layout_0", com.velrimex.sleepspace.R.layout.dialog_user_ass_layout);
      sKeys.put("layout/dialog_vip_content_0", com.velrimex.sleepspace.R.layout.dialog_vip_content);
      sKeys.put("layout/dialog_wifi_0", com.velrimex.sleepspace.R.layout.dialog_wifi);
      sKeys.put("layout/fragment_blue_connect_0", com.velrimex.sleepspace.R.layout.fragment_blue_connect);
      sKeys.put("layout/fragment_blue_step_1_0", com.velrimex.sleepspace.R.layout.fragment_blue_step_1);
      sKeys.put("layout/fragment_blue_step_2_0", com.velrimex.sleepspace.R.layout.fragment_blue_step_2);
      sKeys.put("layout/fragment_blue_step_complete_0", com.velrimex.sleepspace.R.layout.fragment_blue_step_complete);
      sKeys.put("layout/fragment_find_0", com.velrimex.sleepspace.R.layout.fragment_find);
      sKeys.put("layout/fragment_home_0", com.velrimex.sleepspace.R.layout.fragment_home);
      sKeys.put("layout/fragment_main_0", com.velrimex.sleepspace.R.layout.fragment_main);
      sKeys.put("layout/fragment_my_0", com.velrimex.sleepspace.R.layout.fragment_my);
      sKeys.put("layout/fragment_sleep_report_0", com.velrimex.sleepspace.R.layout.fragment_sleep_report);
      sKeys.put("layout/fragment_wifi_connect_0", com.velrimex.sleepspace.R.layout.fragment_wifi_connect);
      sKeys.put("layout/include_report_layout_0", com.velrimex.sleepspace.R.layout.include_report_layout);
      sKeys.put("layout/item_add_devices_0", com.velrimex.sleepspace.R.layout.item_add_devices);
      sKeys.put("layout/item_ai_0", com.velrimex.sleepspace.R.layout.item_ai);
      sKeys.put("layout/item_ai_progress_0", com.velrimex.sleepspace.R.layout.item_ai_progress);
      sKeys.put("layout/item_ai_top_0", com.velrimex.sleepspace.R.layout.item_ai_top);
      sKeys.put("layout/item_find_layout_0", com.velrimex.sleepspace.R.layout.item_find_layout);
      sKeys.put("layout/item_home_ai_0", com.velrimex.sleepspace.R.layout.item_home_ai);
      sKeys.put("layout/item_home_device_0", com.velrimex.sleepspace.R.layout.item_home_device);
      sKeys.put("layout/item_home_report_0", com.velrimex.sleepspace.R.layout.item_home_report);
      sKeys.put("layout/item_my_device_0", com.velrimex.sleepspace.R.layout.item_my_device);
      sKeys.put("layout/item_my_top_0", com.velrimex.sleepspace.R.layout.item_my_top);
      sKeys.put("layout/item_report_layout_0", com.velrimex.sleepspace.R.layout.item_report_layout);
      sKeys.put("layout/item_sleep_log_0", com.velrimex.sleepspace.R.layout.item_sleep_log);
      sKeys.put("layout/item_sleep_log2_0", com.velrimex.sleepspace.R.layout.item_sleep_log2);
      sKeys.put("layout/item_sleep_time_trends_0", com.velrimex.sleepspace.R.layout.item_sleep_time_trends);
      sKeys.put("layout/item_video_info_0", com.velrimex.sleepspace.R.layout.item_video_info);
      sKeys.put("layout/item_vip_grid_card_0", com.velrimex.sleepspace.R.layout.item_vip_grid_card);
      sKeys.put("layout/item_vip_grid_show_0", com.velrimex.sleepspace.R.layout.item_vip_grid_show);
      sKeys.put("layout/item_vip_privileges_0", com.velrimex.sleepspace.R.layout.item_vip_privileges);
      sKeys.put("layout/item_wifi_0", com.velrimex.sleepspace.R.layout.item_wifi);
      sKeys.put("layout/list_currency_item_my_0", com.velrimex.sleepspace.R.layout.list_currency_item_my);
      sKeys.put("layout/progress_layout_0", com.velrimex.sleepspace.R.layout.progress_layout);
      // The 64 tags here match the 64 cases in the two group methods one to one, in the same
      // alphabetical order. So every tag getLayoutId resolves has a case in getDataBinder that
      // accepts it.
      sKeys.put("layout/video_adjust_layout_0", com.velrimex.sleepspace.R.layout.video_adjust_layout);
    }
  }
}
