/*
 * Swaps the end compound drawable in and out as focus and text change, keeping the other three
 * drawables as they are. A touch released over that drawable's area clears the text.
 */
package com.velrimex.architecture.widget.editText;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

/**
 * EditText with a clear icon at its end, shown while it has focus and text; tapping the icon
 * empties it. The icon is the layout's drawableRight, or the platform's clear icon.
 */
public class ClearEditText extends AppCompatEditText {
  private Drawable clearIcon;

  public ClearEditText(Context context) {
    super(context);
    init();
  }

  public ClearEditText(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  private void init() {
    // Index 2 is the right-hand drawable in the left, top, right, bottom array.
    clearIcon = getCompoundDrawables()[2];
    if (clearIcon == null) {
      clearIcon = ContextCompat.getDrawable(getContext(), android.R.drawable.ic_menu_close_clear_cancel);
    }
    // setCompoundDrawables draws each drawable with its own bounds, so the bounds must be set
    // first.
    clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
    updateClearIcon();
  }

  private void updateClearIcon() {
    // The super constructor can fire onTextChanged before init has run, while clearIcon is still
    // null.
    if (clearIcon == null) {
      return;
    }
    boolean visible = hasFocus() && getText() != null && getText().length() > 0;
    Drawable[] drawables = getCompoundDrawables();
    // setCompoundDrawables is called only when the shown state differs from the wanted one.
    if ((drawables[2] != null) != visible) {
      setCompoundDrawables(drawables[0], drawables[1], visible ? clearIcon : null, drawables[3]);
    }
  }

  @Override
  protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
    super.onTextChanged(text, start, lengthBefore, lengthAfter);
    updateClearIcon();
  }

  @Override
  protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
    super.onFocusChanged(focused, direction, previouslyFocusedRect);
    updateClearIcon();
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // The hit area runs from the icon's left edge to the view's right edge. For example, width
    // 300, right padding 10 and icon width 48 give x from 242 upward.
    if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
        && event.getX() >= getWidth() - getPaddingRight() - clearIcon.getBounds().width()) {
      setText("");
      return true;
    }
    return super.onTouchEvent(event);
  }
}
