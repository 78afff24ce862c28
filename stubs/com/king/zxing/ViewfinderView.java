package com.king.zxing;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** Placeholder: the owner of this class replaces it with the real one. */
public class ViewfinderView extends View {
    public ViewfinderView(Context context) { super(context); }
    public ViewfinderView(Context context, AttributeSet attrs) { super(context, attrs); }
}
