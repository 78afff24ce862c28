/*
 * Tracks one vertical drag as offset and applies it as translationY to both the content and the
 * header, which sits headerHeight above the content. onInterceptTouchEvent takes the gesture from
 * the content only at its scroll edge. onTouchEvent then moves offset, and release chooses between
 * refresh, load-more and snapping back. While refreshing, every touch goes to the content until
 * finishRefreshing clears the flag and animates offset back to 0.
 */
package com.velrimex.architecture.widget.springview.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.velrimex.architecture.widget.springview.container.SpringHeader;

/**
 * Pull-to-refresh container around one scrolling view (its child in the layout). Pulling down at
 * the top past the header's height and letting go calls the listener's onRefresh and keeps the
 * header showing until finishRefreshing; with the footer enabled, pulling up at the bottom does
 * the same with onLoadMore. The header follows the content as it moves (Type.FOLLOW).
 */
public class SpringView extends FrameLayout {

  /**
   * Both methods are called from release after refreshing is set; finishRefreshing must follow, or
   * this view ignores touches from then on.
   */
  public interface Listener {
    void onRefresh();

    void onLoadMore();
  }

  public enum Type {
    FOLLOW
  }

  /**
   * Minimum travel in pixels before a drag counts as a pull.
   */
  private final int touchSlop;
  /**
   * 60 dp in pixels; it is both the header's height and the pull distance that triggers a refresh
   * or load-more.
   */
  private final int headerHeight;
  private Listener listener;
  private SpringHeader header;
  private Type type = Type.FOLLOW;
  private boolean enableFooter = true;
  private View content;
  private float downY;
  private float lastY;
  /**
   * Current displacement of the content: positive when pulled down, negative when pulled up.
   */
  private float offset;
  private boolean refreshing;
  private ValueAnimator animator;

  public SpringView(Context context) {
    this(context, null);
  }

  public SpringView(Context context, AttributeSet attrs) {
    super(context, attrs);
    touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    headerHeight = (int) (60 * getResources().getDisplayMetrics().density);
  }

  public void setListener(Listener listener) {
    this.listener = listener;
  }

  public void setHeader(SpringHeader header) {
    if (this.header != null) {
      removeView(this.header);
    }
    this.header = header;
    addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight, Gravity.TOP));
    moveTo(offset);
  }

  public void setType(Type type) {
    this.type = type;
  }

  public void setEnableFooter(boolean enableFooter) {
    this.enableFooter = enableFooter;
  }

  /**
   * Ends a refresh or load-more: the header goes back out of sight.
   */
  public void finishRefreshing() {
    refreshing = false;
    if (header != null) {
      header.onFinish();
    }
    animateTo(0);
  }

  /**
   * Finds the first child that isn't the header once, then caches it.
   */
  private View content() {
    if (content == null) {
      for (int i = 0; i < getChildCount(); i++) {
        if (getChildAt(i) != header) {
          content = getChildAt(i);
          break;
        }
      }
    }
    return content;
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    View content = content();
    if (content == null || refreshing) {
      return false;
    }
    switch (ev.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        downY = lastY = ev.getY();
        break;
      case MotionEvent.ACTION_MOVE:
        float dy = ev.getY() - downY;
        // canScrollVertically(-1) returning false means the content is already at its top.
        boolean pullDown = dy > touchSlop && header != null && !content.canScrollVertically(-1);
        boolean pullUp = dy < -touchSlop && enableFooter && !content.canScrollVertically(1);
        if (pullDown || pullUp) {
          // Moving lastY here makes the pull start from zero instead of jumping by the slop
          // already travelled.
          lastY = ev.getY();
          return true;
        }
        break;
      default:
        break;
    }
    return false;
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    if (refreshing) {
      return false;
    }
    switch (ev.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        downY = lastY = ev.getY();
        return true;
      case MotionEvent.ACTION_MOVE:
        // Adds half the finger travel, so the content lags behind the finger; for example, a 40 px
        // move adds 20.
        float next = offset + (ev.getY() - lastY) / 2;
        lastY = ev.getY();
        if (header == null) {
          next = Math.min(next, 0);
        }
        if (!enableFooter) {
          next = Math.max(next, 0);
        }
        moveTo(next);
        if (header != null && offset > 0) {
          header.onPull(offset >= headerHeight);
        }
        return true;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        release();
        return true;
      default:
        return super.onTouchEvent(ev);
    }
  }

  private void release() {
    // For example, density 2 gives a headerHeight of 120, so after the halving the finger must
    // travel at least 240 px.
    if (offset >= headerHeight && header != null) {
      refreshing = true;
      header.onRefreshing();
      animateTo(headerHeight);
      if (listener != null) {
        listener.onRefresh();
      }
    } else if (offset <= -headerHeight && enableFooter) {
      refreshing = true;
      // There is no footer view; the content simply rests headerHeight above its normal place.
      animateTo(-headerHeight);
      if (listener != null) {
        listener.onLoadMore();
      }
    } else {
      animateTo(0);
    }
  }

  private void animateTo(float target) {
    // Any running animation is cancelled so that two animators never both call moveTo.
    if (animator != null) {
      animator.cancel();
    }
    animator = ValueAnimator.ofFloat(offset, target);
    animator.setDuration(200);
    animator.addUpdateListener(animation -> moveTo((Float) animation.getAnimatedValue()));
    animator.start();
  }

  /**
   * At offset 0 the header sits fully above the top edge; at offset headerHeight it is fully in
   * view.
   */
  private void moveTo(float offset) {
    this.offset = offset;
    View content = content();
    if (content != null) {
      content.setTranslationY(offset);
    }
    if (header != null) {
      header.setTranslationY(offset - headerHeight);
    }
  }
}
