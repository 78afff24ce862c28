package com.velrimex.architecture.widget.image;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** Placeholder: the owner of this class replaces it with the real one. */
public class SimpleImageView extends ImageView {
    public SimpleImageView(Context context) { super(context); }
    public SimpleImageView(Context context, AttributeSet attrs) { super(context, attrs); }
}
