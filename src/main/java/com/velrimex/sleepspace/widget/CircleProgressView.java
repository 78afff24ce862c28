package com.velrimex.sleepspace.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** Placeholder: the owner of this class replaces it with the real one. */
public class CircleProgressView extends View {
    public CircleProgressView(Context context) { super(context); }
    public CircleProgressView(Context context, AttributeSet attrs) { super(context, attrs); }
}
