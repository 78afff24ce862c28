/*
 * Draws a square ring centred in the view's padded area. It paints a full pale background circle,
 * then, when progress is above zero, a coloured arc whose sweep is progress out of 100 of a full
 * turn, and optional text centred on the ring. The setters clamp and store their values and then
 * call invalidate, so onDraw reads only fields. animateProgress feeds setProgress from a
 * ValueAnimator, frame by frame.
 */
package com.velrimex.sleepspace.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 环形进度: a grey ring with an arc of progress (0-100 of a full turn) drawn clockwise from the
 * start angle (canvas degrees: 0 is three o'clock, 270 twelve o'clock), and the state text in the
 * centre.
 */
public class CircleProgressView extends View {

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * Always 0 to 100 after setProgress: 150 is stored as 100, and -5 as 0.
     */
    private int progress;
    /**
     * In canvas degrees. setProgress(int, int) keeps the sign of a negative angle, so -90 stays
     * -90, which drawArc treats the same as 270.
     */
    private int startAngle = 270;
    /**
     * Null draws no text.
     */
    private String stateString;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
        // The ring's width in pixels depends on density: 8 dp is 16 px at density 2, and onDraw
        // insets the oval by half of it.
        ringPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics()));
        textPaint.setColor(Color.parseColor("#333333"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
    }

    /**
     * Runs the arc from 0 up to progress over duration milliseconds.
     */
    public void animateProgress(int progress, int duration) {
        ValueAnimator animator = ValueAnimator.ofInt(0, progress).setDuration(duration);
        // Each frame goes through setProgress, so a target above 100 is clamped and the arc stays
        // full for the rest of the run.
        animator.addUpdateListener(animation -> setProgress((int) animation.getAnimatedValue()));
        animator.start();
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    /**
     * Sets the progress and the angle the arc starts from; angles above 360 wrap.
     */
    public void setProgress(int progress, int startAngle) {
        this.startAngle = startAngle % 360;
        setProgress(progress);
    }

    public void setStateString(String stateString) {
        this.stateString = stateString;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = ringPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        // Worked example: a 200 × 100 view without padding and a 16 px stroke gives size 100, left
        // 50, top 0 and an oval of (58, 8, 142, 92), so the stroke's outer edge touches the
        // square's edges.
        oval.set(left + half, top + half, left + size - half, top + size - half);
        ringPaint.setColor(Color.parseColor("#E8EDF3"));
        canvas.drawArc(oval, 0, 360, false, ringPaint);
        if (progress > 0) {
            ringPaint.setColor(Color.parseColor("#06C5C2"));
            // The sweep is in degrees: progress 25 gives 90, drawn clockwise from startAngle.
            canvas.drawArc(oval, startAngle, progress * 360f / 100, false, ringPaint);
        }
        if (stateString != null) {
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            // Ascent is negative, so subtracting half of ascent plus descent moves the baseline
            // down until the glyphs are centred vertically on the ring.
            canvas.drawText(stateString, oval.centerX(), oval.centerY() - (fm.ascent + fm.descent) / 2, textPaint);
        }
    }
}
