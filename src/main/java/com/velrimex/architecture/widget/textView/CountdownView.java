package com.velrimex.architecture.widget.textView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** Placeholder: the owner of this class replaces it with the real one. */
public class CountdownView extends TextView {
    public CountdownView(Context context) { super(context); }
    public CountdownView(Context context, AttributeSet attrs) { super(context, attrs); }
}
