/*
 * Base binding for the sleep report layout, holding seven views and two bindable inputs: a
 * ReportAllBean and its MiniMapBean. The subclass supplies the views through the constructor and
 * implements both setters, and the getters return whatever value was last stored.
 */
package com.velrimex.sleepspace.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.velrimex.sleepspace.bean.ReportAllBean;
import com.velrimex.sleepspace.widget.CircleProgressView;

public abstract class ActivitySleepReport2Binding extends ViewDataBinding {
  public final TextView averageSleepingTime;

  public final CircleProgressView cpv;

  public final TextView fastSleepData;

  public final TextView minimumSleepingTimeText;

  public final TextView periodsText;

  public final RecyclerView recyclerView;

  public final NestedScrollView scrollView;

  @Bindable
  protected ReportAllBean.MiniMapBean mMiniMap;

  @Bindable
  protected ReportAllBean mReportAll;

  /**
   * The parameter order differs from the field order: the second text view argument goes to
   * periodsText and the third goes to fastSleepData.
   */
  protected ActivitySleepReport2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView averageSleepingTimeText, CircleProgressView circleProgressView, TextView periodsText,
      TextView fastSleepDataText, TextView minimumSleepingTimeText, RecyclerView recyclerView,
      NestedScrollView scrollView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.averageSleepingTime = averageSleepingTimeText;
    this.cpv = circleProgressView;
    this.periodsText = periodsText;
    this.fastSleepData = fastSleepDataText;
    this.minimumSleepingTimeText = minimumSleepingTimeText;
    this.recyclerView = recyclerView;
    this.scrollView = scrollView;
  }

  public abstract void setMiniMap(ReportAllBean.MiniMapBean MiniMap);

  public abstract void setReportAll(ReportAllBean ReportAll);

  public ReportAllBean.MiniMapBean getMiniMap() {
    return mMiniMap;
  }

  public ReportAllBean getReportAll() {
    return mReportAll;
  }
}
