package com.dueeeke.videoplayer.player;

/** Stand-in for DKPlayer's VideoViewManager (not served): holds the app-wide VideoViewConfig. */
public class VideoViewManager {

    private static VideoViewConfig sConfig;

    public static synchronized void setConfig(VideoViewConfig config) {
        sConfig = config;
    }

    public static synchronized VideoViewConfig getConfig() {
        if (sConfig == null) sConfig = VideoViewConfig.newBuilder().build();
        return sConfig;
    }
}
