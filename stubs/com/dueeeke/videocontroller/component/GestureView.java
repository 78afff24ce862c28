package com.dueeeke.videocontroller.component;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dueeeke.videocontroller.StandardVideoController;
import com.dueeeke.videoplayer.controller.IControlComponent;

/**
 * Stand-in for DKPlayer's GestureView (not served): shows the target position while the
 * controller's sideways drag seeks.
 */
public class GestureView extends FrameLayout implements IControlComponent {

    private final TextView mPosition;

    public GestureView(Context context) {
        super(context);
        mPosition = new TextView(context);
        mPosition.setTextColor(Color.WHITE);
        mPosition.setBackgroundColor(0x99000000);
        mPosition.setPadding(24, 12, 24, 12);
        mPosition.setVisibility(GONE);
        addView(mPosition, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    @Override
    public void attach(StandardVideoController controller) {
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * Only the seek position is shown in this stub; DKPlayer's GestureView also shows brightness
     * and volume while those are dragged.
     */
    public void onPositionChange(long position, long duration) {
        mPosition.setText(VodControlView.stringForTime(position) + " / " + VodControlView.stringForTime(duration));
        mPosition.setVisibility(VISIBLE);
    }

    public void onStopSlide() {
        mPosition.setVisibility(GONE);
    }
}
