/*
 * startCountdown saves the current text, disables the view and starts a one-second CountDownTimer.
 * stopCountdown, reached on finish or on detach, restores the text and re-enables the view.
 */
package com.velrimex.architecture.widget.textView;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.velrimex.architecture.R;

/**
 * The "get code" button: startCountdown disables it and counts 60 seconds down in its text, then
 * puts the text back and enables it again.
 */
public class CountdownView extends AppCompatTextView {
  private static final int SECONDS = 60;
  private CountDownTimer timer;
  private CharSequence idleText;

  public CountdownView(Context context) {
    super(context);
  }

  public CountdownView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public CountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public void startCountdown() {
    // A second call during a running countdown does nothing.
    if (timer != null) {
      return;
    }
    idleText = getText();
    setEnabled(false);
    timer = new CountDownTimer(SECONDS * 1000L, 1000L) {
      @Override
      public void onTick(long millisUntilFinished) {
        // Rounds up, so 59,950 ms left shows 60 and 1,200 ms left shows 2.
        setText(getContext().getString(R.string.countdown_seconds, (int) ((millisUntilFinished + 999) / 1000)));
      }

      @Override
      public void onFinish() {
        stopCountdown();
      }
    }.start();
  }

  private void stopCountdown() {
    if (timer != null) {
      timer.cancel();
      timer = null;
      setText(idleText);
      setEnabled(true);
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    // Stops the timer so it can't touch a detached view, and restores the text and enabled state
    // in case the view is reused.
    stopCountdown();
    super.onDetachedFromWindow();
  }
}
