package com.velrimex.architecture.widget.springview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Placeholder: the owner of this class replaces it with the real one. */
public class SpringView extends FrameLayout {
    public SpringView(Context context) { super(context); }
    public SpringView(Context context, AttributeSet attrs) { super(context, attrs); }
}
