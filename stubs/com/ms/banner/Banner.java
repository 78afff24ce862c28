package com.ms.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Placeholder: the owner of this class replaces it with the real one. */
public class Banner extends FrameLayout {
    public Banner(Context context) { super(context); }
    public Banner(Context context, AttributeSet attrs) { super(context, attrs); }
}
