package com.dueeeke.videoplayer.controller;

import android.view.View;

import com.dueeeke.videocontroller.StandardVideoController;

/**
 * Stand-in for DKPlayer's IControlComponent (not served): a view laid over the video that follows
 * the controller's play state, visibility, screen mode and progress.
 */
public interface IControlComponent {

    void attach(StandardVideoController controller);

    View getView();

    /**
     * Empty default bodies here; in DKPlayer every callback is abstract.
     */
    default void onVisibilityChanged(boolean isVisible) {
    }

    default void onPlayStateChanged(int playState) {
    }

    default void onScreenChanged(boolean fullScreen) {
    }

    default void setProgress(int duration, int position) {
    }
}
