/*
 * A centred horizontal row holding a spinner and a label, switched between three states by
 * SpringView. onPull updates the label, onRefreshing shows the spinner, and onFinish hides it and
 * resets the label.
 */
package com.velrimex.architecture.widget.springview.container;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velrimex.architecture.R;

/**
 * The pull-to-refresh header of a SpringView: tells the user to pull, to let go, and that the
 * refresh is running (with a spinner).
 */
public class SpringHeader extends LinearLayout {
  private final ProgressBar progressBar;
  private final TextView textView;

  public SpringHeader(Context context) {
    super(context);
    setGravity(Gravity.CENTER);
    progressBar = new ProgressBar(context);
    // 20 dp in pixels; for example, density 3 gives 60.
    int size = (int) (20 * getResources().getDisplayMetrics().density);
    addView(progressBar, new LayoutParams(size, size));
    textView = new TextView(context);
    LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    // Half the spinner size separates the label from the spinner, and the margin stays even while
    // the spinner is gone.
    textParams.leftMargin = size / 2;
    addView(textView, textParams);
    // The header starts in the idle state.
    onFinish();
  }

  /**
   * While pulling: whether letting go now starts the refresh.
   */
  public void onPull(boolean releaseToRefresh) {
    // Only the label changes; the spinner keeps its current visibility.
    textView.setText(releaseToRefresh ? R.string.spring_release : R.string.spring_pull);
  }

  public void onRefreshing() {
    progressBar.setVisibility(VISIBLE);
    textView.setText(R.string.spring_refreshing);
  }

  public void onFinish() {
    progressBar.setVisibility(GONE);
    textView.setText(R.string.spring_pull);
  }
}
