/*
 * Frames a subclass screen inside a shared layout with a top bar and a loading stub, and gives the
 * subclass its own layout binding plus, when a class is resolved, a view model. Calling
 * setContentView builds the frame, nests the subclass layout in its container, shows the frame,
 * inflates the loading view, then resolves the view model, swaps loading for content and calls
 * onContentReady. The top bar helpers work on the frame binding, so they need setContentView to
 * have run.
 */
package com.velrimex.architecture.component;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import com.alibaba.android.arouter.launcher.ARouter;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.velrimex.architecture.R;
import com.velrimex.architecture.app.ViewModelClassFinder;
import com.velrimex.architecture.databinding.ActivityBaseBinding;

public abstract class BaseToolbarActivity<VM extends ViewModel, SV extends ViewDataBinding> extends InitializationActivity {
  protected VM viewModel;
  protected SV binding;
  private ActivityBaseBinding activityBinding;
  private View loadingView;
  private View placeholderView;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Injection runs before super.onCreate, so injected fields are already set when the parent's
    // onCreate and any subclass code after its super call run.
    ARouter.getInstance().inject(this);
    super.onCreate(savedInstanceState);
  }

  @Override
  public void setContentView(int resId) {
    activityBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.activity_base, null, false);

    // Inflating with no parent leaves the root without the layout params written in its XML, so it
    // is given full-size RelativeLayout params to match the container it joins.
    binding = DataBindingUtil.inflate(LayoutInflater.from(this), resId, null, false);
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    binding.getRoot().setLayoutParams(params);
    ((RelativeLayout) activityBinding.getRoot().findViewById(R.id.container)).addView(binding.getRoot());
    super.setContentView(activityBinding.getRoot());

    // This lookup only works once the frame is the content view; the inflated loading view stays
    // visible until showContent hides it.
    ViewStub vsLoading = findViewById(R.id.vs_loading);
    loadingView = vsLoading.inflate();

    // Content starts hidden and showContent below makes it visible again, so when this method
    // returns the loading view is gone and the content shows.
    binding.getRoot().setVisibility(View.GONE);
    activityBinding.topbar.setBottomDividerAlpha(0);

    // The view model is set before onContentReady, so the hook can use it; it stays null when no
    // class is found.
    initViewModel();
    showContent();
    onContentReady();
  }

  // Creates the view model from the class resolved for this activity, if any
  private void initViewModel() {
    Class<? extends ViewModel> viewModelClass = ViewModelClassFinder.getViewModelClass(this);
    if (viewModelClass != null) {
      viewModel = (VM) ViewModelProviders.of(this).get(viewModelClass);
    }
  }

  /**
   * Gives the container full-size params with no top margin, so it fills the space the hidden top
   * bar leaves.
   */
  protected void hideTopBar() {
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    params.topMargin = 0;
    activityBinding.container.setLayoutParams(params);
    activityBinding.topbar.setVisibility(View.GONE);
  }

  protected void setBarBackgroundColor(int resColor) {
    activityBinding.topbar.setBackgroundColor(ContextCompat.getColor(this, resColor));
    activityBinding.topbarBg.setBackgroundColor(ContextCompat.getColor(this, resColor));
  }

  protected void setTransparentBackground() {
    activityBinding.windowInsetLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.colorTransparent));
  }

  @Override
  public void setTitle(CharSequence title) {
    activityBinding.topbar.setTitle(title.toString()).getPaint().setFakeBoldText(true);
  }

  @Override
  public void setTitle(int titleId) {
    activityBinding.topbar.setTitle(getString(titleId)).getPaint().setFakeBoldText(true);
  }

  protected void addBackButton() {
    setLeftBackIcon(R.drawable.ic_black_back_left);
  }

  protected void setLeftBackIcon(int icon) {
    activityBinding.topbar.addLeftImageButton(icon, com.qmuiteam.qmui.R.id.qmui_topbar_item_left_back).setOnClickListener(this::onBackClicked);
  }

  /**
   * The exit animation is set right after finish() so it applies to this activity's closing.
   */
  private void onBackClicked(View view) {
    finish();
    overridePendingTransition(R.anim.slide_still, R.anim.slide_out_right);
  }

  protected void addLeftBackBtn(View.OnClickListener listener) {
    activityBinding.topbar.addLeftImageButton(R.drawable.ic_black_back_left, com.qmuiteam.qmui.R.id.qmui_topbar_item_left_back)
          .setOnClickListener(listener);
  }

  protected void addRightImageButton(int resId, int position, View.OnClickListener listener) {
    activityBinding.topbar.addRightImageButton(resId, position)
          .setOnClickListener(listener);
  }

  protected Button addRightTextButton(String text, int position, View.OnClickListener listener) {
    Button button = activityBinding.topbar.addRightTextButton(text, position);
    button.setOnClickListener(listener);
    return button;
  }

  protected Button addLeftTextButton(String text, int position, View.OnClickListener listener) {
    Button button = activityBinding.topbar.addLeftTextButton(text, position);
    button.setOnClickListener(listener);
    return button;
  }

  protected Button createRightTextButton(String text, int position) {
    return activityBinding.topbar.addRightTextButton(text, position);
  }

  @Override
  protected int getTopInset() {
    return QMUIDisplayHelper.dp2px(this, 100);
  }

  @Override
  protected int resolveStatusBarHeight(Context context, int backgroundAlpha, int statusBarAlpha) {
    return super.resolveStatusBarHeight(context, backgroundAlpha, statusBarAlpha);
  }

  protected void onContentReady() {
  }

  /**
   * Requires setContentView to have run, since binding is read without a null check; the loading
   * and placeholder views are checked for null.
   */
  protected void showContent() {
    if (loadingView != null && loadingView.getVisibility() != View.GONE) {
      loadingView.setVisibility(View.GONE);
    }
    if (placeholderView != null) {
      placeholderView.setVisibility(View.GONE);
    }
    if (binding.getRoot().getVisibility() != View.VISIBLE) {
      binding.getRoot().setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void onDestroy() {
    // The keyboard is hidden before super.onDestroy, while the focused view can still be read;
    // failures are printed rather than thrown so destruction goes on.
    hideKeyboard();
    super.onDestroy();
  }

  protected void hideKeyboard() {
    try {
      View view = getCurrentFocus();
      if (view != null) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
