package com.dueeeke.videocontroller.component;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dueeeke.videocontroller.MarqueeTextView;
import com.dueeeke.videocontroller.StandardVideoController;
import com.dueeeke.videoplayer.controller.IControlComponent;

/**
 * Stand-in for DKPlayer's TitleView (not served): the top bar shown with the controls: back (in
 * full screen, leaves it), the title, and the listen and VR buttons whose clicks the screen sets.
 */
public class TitleView extends FrameLayout implements IControlComponent {

    private final LinearLayout mBar;
    private final ImageView mBack;
    private final MarqueeTextView mTitle;
    private final ImageView mListen;
    private final ImageView mVR;
    private StandardVideoController mController;

    public TitleView(Context context) {
        super(context);
        mBar = new LinearLayout(context);
        mBar.setGravity(Gravity.CENTER_VERTICAL);
        mBar.setBackgroundColor(0x66000000);
        mBar.setClickable(true);
        mBar.setVisibility(GONE);
        addView(mBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        mBack = addButton(android.R.drawable.ic_menu_revert);
        mBack.setVisibility(GONE);
        mBack.setOnClickListener(v -> mController.getVideoView().stopFullScreen());
        mTitle = new MarqueeTextView(context);
        mTitle.setTextColor(Color.WHITE);
        mBar.addView(mTitle, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mListen = addButton(android.R.drawable.ic_lock_silent_mode_off);
        mVR = addButton(android.R.drawable.ic_menu_view);
    }

    private ImageView addButton(int icon) {
        ImageView button = new ImageView(getContext());
        button.setImageResource(icon);
        mBar.addView(button, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return button;
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public ImageView getVRBtn() {
        return mVR;
    }

    public ImageView getListenBtn() {
        return mListen;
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
        mBar.setVisibility(isVisible ? VISIBLE : GONE);
    }

    @Override
    public void onScreenChanged(boolean fullScreen) {
        mBack.setVisibility(fullScreen ? VISIBLE : GONE);
    }
}
