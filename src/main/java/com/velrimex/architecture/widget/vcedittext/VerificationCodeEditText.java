/*
 * The constructor reads vcet_figures, restricts input to the number keyboard and caps the length
 * at figures. onTextChanged forwards every change to the listener and also calls onInputCompleted
 * when an insert fills the field.
 */
package com.velrimex.architecture.widget.vcedittext;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.velrimex.architecture.R;

/**
 * Field for an SMS code of vcet_figures digits (6 unless the layout says otherwise): takes digits
 * only, no more than that, and tells its listener when the last one is typed.
 */
public class VerificationCodeEditText extends AppCompatEditText implements VerificationCodeCallbacks {
  private int figures = 6;
  private OnVerificationCodeChangedListener listener;

  public VerificationCodeEditText(Context context) {
    this(context, null);
  }

  public VerificationCodeEditText(Context context, AttributeSet attrs) {
    // Passing editTextStyle instead of 0 keeps the default EditText look.
    this(context, attrs, android.R.attr.editTextStyle);
  }

  public VerificationCodeEditText(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VerificationCodeEditText);
    figures = a.getInt(R.styleable.VerificationCodeEditText_vcet_figures, figures);
    a.recycle();
    setInputType(InputType.TYPE_CLASS_NUMBER);
    // setFilters replaces any filters set earlier, including one from android:maxLength.
    setFilters(new InputFilter[] {new InputFilter.LengthFilter(figures)});
  }

  @Override
  public void setOnVerificationCodeChangedListener(OnVerificationCodeChangedListener listener) {
    this.listener = listener;
  }

  @Override
  protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
    super.onTextChanged(text, start, lengthBefore, lengthAfter);
    // This check also covers the calls made by the super constructor, which run before a listener
    // can be set.
    if (listener == null) {
      return;
    }
    listener.onCodeChanged(text, start, lengthBefore, lengthAfter);
    // lengthAfter > 0 means something was inserted, such as typing the sixth of 6 digits;
    // deletions never report completion.
    if (text.length() == figures && lengthAfter > 0) {
      listener.onInputCompleted(text);
    }
  }
}
