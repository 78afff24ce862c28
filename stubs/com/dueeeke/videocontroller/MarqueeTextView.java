package com.dueeeke.videocontroller;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** Placeholder: the owner of this class replaces it with the real one. */
public class MarqueeTextView extends TextView {
    public MarqueeTextView(Context context) { super(context); }
    public MarqueeTextView(Context context, AttributeSet attrs) { super(context, attrs); }
}
