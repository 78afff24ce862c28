/*
 * Custom view that draws a battery gauge from two values, a level and a colour. Each setter clamps
 * or stores its value and calls invalidate to redraw. onDraw works out every size from the screen
 * density at draw time: a stroke one dp thick, a cap two strokes wide at the right, and a fill
 * whose width scales with the level.
 */
package com.velrimex.sleepspace.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 电池电量: a battery outline with its cap on the right, filled from the left to the power level
 * (0-100) in the set colour.
 */
public class BatteryView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * Starts full until setPower is called.
     */
    private int power = 100;
    private int color = Color.GRAY;

    public BatteryView(Context context) {
        super(context);
    }

    public BatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BatteryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Levels outside 0-100 are clamped.
     */
    public void setPower(int power) {
        // 150 becomes 100 and -5 becomes 0.
        this.power = Math.max(0, Math.min(100, power));
        invalidate();
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // One dp in pixels, for example 2 on a density-2 screen.
        float stroke = getResources().getDisplayMetrics().density;
        float capWidth = stroke * 2;
        // The body's width leaves room for the cap at the right edge.
        float width = getWidth() - capWidth;
        float height = getHeight();
        paint.setColor(color);
        // outline
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        // Inset by half a stroke so the whole line stays inside the body.
        rect.set(stroke / 2, stroke / 2, width - stroke / 2, height - stroke / 2);
        canvas.drawRoundRect(rect, stroke * 2, stroke * 2, paint);
        // cap
        paint.setStyle(Paint.Style.FILL);
        // The cap spans the middle half of the height and touches the body's right edge.
        rect.set(width, height / 4, width + capWidth, height * 3 / 4);
        canvas.drawRect(rect, paint);
        // level, inside the outline with a one-stroke gap
        float inset = stroke * 2;
        // On a 100 by 40 pixel view at density 2: stroke 2, cap 4, width 96, inset 4, so a full
        // fill is 88 and power 50 gives 44.
        float levelWidth = (width - inset * 2) * power / 100f;
        // Power 0 gives width 0, so nothing is drawn; a view too small for the insets gives a
        // negative width and is skipped too.
        if (levelWidth > 0) {
            rect.set(inset, inset, inset + levelWidth, height - inset);
            canvas.drawRect(rect, paint);
        }
    }
}
