package com.dueeeke.videocontroller.component;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.dueeeke.videocontroller.StandardVideoController;
import com.dueeeke.videoplayer.controller.IControlComponent;
import com.dueeeke.videoplayer.player.VideoView;

/**
 * Stand-in for DKPlayer's PrepareView (not served): the cover picture (the view with id "thumb")
 * and a play sign before playback, a spinner while preparing; gone once the video plays.
 */
public class PrepareView extends FrameLayout implements IControlComponent {

    private final ImageView mStartPlay;
    private final ProgressBar mLoading;

    public PrepareView(Context context) {
        super(context);
        ImageView thumb = new ImageView(context);
        thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int thumbId = getResources().getIdentifier("thumb", "id", context.getPackageName());
        if (thumbId != 0) thumb.setId(thumbId);
        addView(thumb, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mStartPlay = new ImageView(context);
        mStartPlay.setImageResource(android.R.drawable.ic_media_play);
        addView(mStartPlay, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mLoading = new ProgressBar(context);
        mLoading.setVisibility(GONE);
        addView(mLoading, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    @Override
    public void attach(StandardVideoController controller) {
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPlayStateChanged(int playState) {
        boolean idle = playState == VideoView.STATE_IDLE;
        boolean preparing = playState == VideoView.STATE_PREPARING;
        setVisibility(idle || preparing ? VISIBLE : GONE);
        mStartPlay.setVisibility(idle ? VISIBLE : GONE);
        mLoading.setVisibility(preparing ? VISIBLE : GONE);
    }
}
