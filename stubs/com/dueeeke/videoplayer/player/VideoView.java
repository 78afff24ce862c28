package com.dueeeke.videoplayer.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Placeholder: the owner of this class replaces it with the real one. */
public class VideoView extends FrameLayout {
    public VideoView(Context context) { super(context); }
    public VideoView(Context context, AttributeSet attrs) { super(context, attrs); }
}
