package com.dueeeke.videocontroller;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.dueeeke.videocontroller.component.GestureView;
import com.dueeeke.videoplayer.controller.IControlComponent;
import com.dueeeke.videoplayer.player.VideoView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for DKPlayer's StandardVideoController (not served): lays its components over the
 * VideoView and keeps them in step with it. A tap shows or hides the controls (they hide again
 * after 4 s of playing), a double tap plays or pauses, and a sideways drag seeks when position
 * changes are allowed.
 */
public class StandardVideoController extends FrameLayout {

    private static final int HIDE_DELAY_MS = 4000;

    private final List<IControlComponent> mComponents = new ArrayList<>();
    private final ProgressBar mLoading;
    private final GestureDetector mGestureDetector;
    private VideoView<?> mVideoView;
    private boolean mShowing;
    private boolean mEnableOrientation = true;
    private boolean mCanChangePosition = true;
    private boolean mSliding;
    private long mSlideStart;
    private long mSlidePosition;
    private int mPlayState;

    private final Runnable mHideRunnable = this::hide;
    private final Runnable mProgressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            if (mVideoView != null && mVideoView.isPlaying()) postDelayed(this, 1000);
        }
    };

    public StandardVideoController(Context context) {
        this(context, null);
    }

    public StandardVideoController(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLoading = new ProgressBar(context);
        mLoading.setVisibility(GONE);
        addView(mLoading, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mShowing) hide();
                else show();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (mVideoView != null) mVideoView.togglePlay();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // A mostly vertical drag that does not continue a seek is left unhandled in this
                // stub, unlike DKPlayer, whose gesture controller turns vertical drags into
                // brightness or volume changes.
                if (e1 == null || !mCanChangePosition || mVideoView == null || mVideoView.getDuration() <= 0
                        || (!mSliding && Math.abs(dx) < Math.abs(dy))) return false;
                slideTo(e2.getX() - e1.getX());
                return true;
            }
        });
    }

    /** With orientation on, full screen turns the activity to landscape and back. */
    public void setEnableOrientation(boolean enableOrientation) {
        mEnableOrientation = enableOrientation;
    }

    public void setCanChangePosition(boolean canChangePosition) {
        mCanChangePosition = canChangePosition;
    }

    public void addControlComponent(IControlComponent... components) {
        for (IControlComponent component : components) {
            mComponents.add(component);
            component.attach(this);
            addView(component.getView());
        }
    }

    public VideoView<?> getVideoView() {
        return mVideoView;
    }

    public void setMediaPlayer(VideoView<?> videoView) {
        mVideoView = videoView;
    }

    public void setPlayState(int playState) {
        mPlayState = playState;
        mLoading.setVisibility(playState == VideoView.STATE_BUFFERING ? VISIBLE : GONE);
        for (IControlComponent component : mComponents) component.onPlayStateChanged(playState);
        removeCallbacks(mProgressRunnable);
        if (playState == VideoView.STATE_PLAYING) {
            post(mProgressRunnable);
            show();
        } else if (playState == VideoView.STATE_IDLE || playState == VideoView.STATE_ERROR
                || playState == VideoView.STATE_PLAYBACK_COMPLETED) {
            hide();
        } else {
            updateProgress();
            if (playState == VideoView.STATE_PAUSED) show();
        }
    }

    public void onScreenChanged(boolean fullScreen) {
        Activity activity = getContext() instanceof Activity ? (Activity) getContext() : null;
        if (mEnableOrientation && activity != null) {
            activity.setRequestedOrientation(fullScreen ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                    : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        for (IControlComponent component : mComponents) component.onScreenChanged(fullScreen);
    }

    public void show() {
        if (mPlayState == VideoView.STATE_IDLE || mPlayState == VideoView.STATE_ERROR) return;
        mShowing = true;
        for (IControlComponent component : mComponents) component.onVisibilityChanged(true);
        removeCallbacks(mHideRunnable);
        if (mPlayState == VideoView.STATE_PLAYING) postDelayed(mHideRunnable, HIDE_DELAY_MS);
    }

    public void hide() {
        mShowing = false;
        removeCallbacks(mHideRunnable);
        for (IControlComponent component : mComponents) component.onVisibilityChanged(false);
    }

    /** Keeps the controls up a while longer, e.g. while a control is used. */
    public void keepShowing() {
        if (mShowing) show();
    }

    private void updateProgress() {
        if (mVideoView == null) return;
        int duration = (int) mVideoView.getDuration();
        int position = (int) mVideoView.getCurrentPosition();
        for (IControlComponent component : mComponents) component.setProgress(duration, position);
    }

    /** A drag across the whole width seeks over at most 2 minutes. */
    private void slideTo(float deltaX) {
        long duration = mVideoView.getDuration();
        if (!mSliding) mSlideStart = mVideoView.getCurrentPosition();
        mSliding = true;
        mSlidePosition = Math.max(0, Math.min(duration, mSlideStart + (long) (deltaX / getWidth() * 120_000)));
        for (IControlComponent component : mComponents) {
            if (component instanceof GestureView) ((GestureView) component).onPositionChange(mSlidePosition, duration);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = mGestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (mSliding && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            mSliding = false;
            mVideoView.seekTo(mSlidePosition);
            for (IControlComponent component : mComponents) {
                if (component instanceof GestureView) ((GestureView) component).onStopSlide();
            }
        }
        return handled || super.onTouchEvent(event);
    }
}
