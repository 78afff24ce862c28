package com.velrimex.architecture.widget.editText;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/** Placeholder: the owner of this class replaces it with the real one. */
public class ClearEditText extends EditText {
    public ClearEditText(Context context) { super(context); }
    public ClearEditText(Context context, AttributeSet attrs) { super(context, attrs); }
}
