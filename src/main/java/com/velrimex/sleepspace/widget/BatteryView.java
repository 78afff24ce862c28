package com.velrimex.sleepspace.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** Placeholder: the owner of this class replaces it with the real one. */
public class BatteryView extends View {
    public BatteryView(Context context) { super(context); }
    public BatteryView(Context context, AttributeSet attrs) { super(context, attrs); }
}
