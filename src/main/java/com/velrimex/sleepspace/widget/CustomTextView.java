package com.velrimex.sleepspace.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** Placeholder: the owner of this class replaces it with the real one. */
public class CustomTextView extends TextView {
    public CustomTextView(Context context) { super(context); }
    public CustomTextView(Context context, AttributeSet attrs) { super(context, attrs); }
}
