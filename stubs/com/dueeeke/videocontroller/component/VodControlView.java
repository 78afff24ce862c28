package com.dueeeke.videocontroller.component;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dueeeke.videocontroller.StandardVideoController;
import com.dueeeke.videoplayer.controller.IControlComponent;
import com.dueeeke.videoplayer.player.VideoView;

import java.util.Locale;

/**
 * Stand-in for DKPlayer's VodControlView (not served): the bottom bar shown with the controls
 * (play/pause, position, seek bar, duration, full screen), and, while the controls are hidden, a
 * thin progress line unless showBottomProgress(false).
 */
public class VodControlView extends FrameLayout implements IControlComponent {

    private final LinearLayout mBar;
    private final ImageView mPlay;
    private final TextView mCurrTime;
    private final SeekBar mSeekBar;
    private final TextView mTotalTime;
    private final ProgressBar mBottomProgress;
    private StandardVideoController mController;
    private boolean mShowBottomProgress = true;
    private boolean mDragging;
    private boolean mActive;

    public VodControlView(Context context) {
        super(context);
        mBar = new LinearLayout(context);
        mBar.setGravity(Gravity.CENTER_VERTICAL);
        mBar.setBackgroundColor(0x66000000);
        mBar.setClickable(true);
        mBar.setVisibility(GONE);
        addView(mBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        mPlay = new ImageView(context);
        mPlay.setImageResource(android.R.drawable.ic_media_play);
        mPlay.setOnClickListener(v -> {
            mController.getVideoView().togglePlay();
            mController.keepShowing();
        });
        mBar.addView(mPlay);
        mCurrTime = addTime();
        mSeekBar = new SeekBar(context);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) mCurrTime.setText(stringForTime(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mDragging = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mDragging = false;
                mController.getVideoView().seekTo(seekBar.getProgress());
                mController.keepShowing();
            }
        });
        mBar.addView(mSeekBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mTotalTime = addTime();
        ImageView fullScreen = new ImageView(context);
        fullScreen.setImageResource(android.R.drawable.ic_menu_zoom);
        fullScreen.setOnClickListener(v -> mController.getVideoView().toggleFullScreen());
        mBar.addView(fullScreen);
        mBottomProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        mBottomProgress.setVisibility(GONE);
        addView(mBottomProgress, new LayoutParams(LayoutParams.MATCH_PARENT, 6, Gravity.BOTTOM));
    }

    private TextView addTime() {
        TextView time = new TextView(getContext());
        time.setTextColor(Color.WHITE);
        time.setText(stringForTime(0));
        mBar.addView(time);
        return time;
    }

    public void showBottomProgress(boolean showBottomProgress) {
        mShowBottomProgress = showBottomProgress;
    }

    @Override
    public void attach(StandardVideoController controller) {
        mController = controller;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onVisibilityChanged(boolean isVisible) {
        mBar.setVisibility(isVisible && mActive ? VISIBLE : GONE);
        mBottomProgress.setVisibility(!isVisible && mActive && mShowBottomProgress ? VISIBLE : GONE);
    }

    @Override
    public void onPlayStateChanged(int playState) {
        mActive = playState != VideoView.STATE_IDLE && playState != VideoView.STATE_PREPARING
                && playState != VideoView.STATE_ERROR && playState != VideoView.STATE_PLAYBACK_COMPLETED;
        mPlay.setImageResource(playState == VideoView.STATE_PLAYING ? android.R.drawable.ic_media_pause
                : android.R.drawable.ic_media_play);
        if (!mActive) {
            mBar.setVisibility(GONE);
            mBottomProgress.setVisibility(GONE);
        }
    }

    @Override
    public void setProgress(int duration, int position) {
        if (mDragging) return;
        mSeekBar.setMax(duration);
        mSeekBar.setProgress(position);
        mBottomProgress.setMax(duration);
        mBottomProgress.setProgress(position);
        mCurrTime.setText(stringForTime(position));
        mTotalTime.setText(stringForTime(duration));
    }

    static String stringForTime(long ms) {
        long seconds = ms / 1000;
        return seconds >= 3600
                ? String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
                : String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
