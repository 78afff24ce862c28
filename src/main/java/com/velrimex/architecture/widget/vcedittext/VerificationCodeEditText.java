package com.velrimex.architecture.widget.vcedittext;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/** Placeholder: the owner of this class replaces it with the real one. */
public class VerificationCodeEditText extends EditText {
    public VerificationCodeEditText(Context context) { super(context); }
    public VerificationCodeEditText(Context context, AttributeSet attrs) { super(context, attrs); }
}
