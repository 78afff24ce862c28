/*
 * Draws a line chart. addSeries stores each series and, when that series sets a new maximum,
 * rebuilds the y tick values; setLabels supplies the x tick values and the axis labels. Each
 * onDraw runs drawAxes, which computes the pixel steps xStep and yStep from the current size, and
 * then drawSeries, which reads those steps to place points. A one-second animator posted from the
 * constructor moves animProgress from 0 to 1, and drawSeries clips to that fraction of the width
 * so the series reveal left to right. setLabels must be called before a series triggers a draw,
 * because drawAxes reads xValues once y ticks exist.
 */
package com.velrimex.sleepspace.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

//折线图
public class TableView extends View {

    /**
     * Number of y ticks, zero included, so the maximum is spread over tickCount - 1 gaps.
     */
    private int tickCount = 8;

    private int topMargin;
    private int bottomMargin;
    private int leftMargin;

    private String xLabel;
    private String yLabel;


    private List<SeriesData> segments;

    private Paint gridPaint;
    private Paint textPaint;
    private Paint linePaint;

    /**
     * Largest value seen over all added series; it never drops below 0, and the ticks are rebuilt
     * only when a new series reaches it.
     */
    private float maxValue;
    private float[] yValues;
    private float[] xValues;

    /**
     * Pixel spacing between x columns and between y ticks, written by drawAxes and read by
     * drawSeries in the same draw pass.
     */
    private int xStep;
    private int yStep;

    /**
     * Reveal fraction from 0 to 1, written by the animator on each frame.
     */
    private float animProgress;


    public TableView(Context context) {
        this(context, null);
    }

    public TableView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();

        // Posting defers the animation until the view's message queue runs it, after construction
        // has finished.
        post(new Runnable() {
            @Override
            public void run() {
                startAnimation();
            }
        });

    }

    private void initPaints() {
        segments = new ArrayList<>();

        bottomMargin = dpToPx(20);
        leftMargin = 0;
        topMargin = dpToPx(15);

        gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        gridPaint.setColor(Color.LTGRAY);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        textPaint.setColor(Color.GRAY);
        textPaint.setTextSize(spToPx(12));

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        // A 200 px corner radius rounds the joins between segments, so the polyline is drawn as a
        // smooth curve.
        linePaint.setPathEffect(new CornerPathEffect(200));

    }

    public void setLabels(String xLabel, String yLabel, float[] value) {
        this.xLabel = xLabel;
        this.yLabel = yLabel;
        this.xValues = value;
    }

    public void addSeries(int color, boolean filled, float[] value) {
        segments.add(new SeriesData(color, filled, value));

        // The scan starts at 0, so an all-negative series counts as a maximum of 0.
        float max = 0;
        for (float v : value) {
            max = Math.max(max, v);
        }
        // A smaller maximum fits within the current ticks, so a redraw is all that is needed.
        if(max < maxValue) {
            invalidate();
            return;
        }

        maxValue = max;
        // The gap is rounded up to a multiple of 5. For example, a maximum of 100 gives 100 / 7 ≈
        // 14.29 with mod ≈ 4.29, so the gap becomes 15 and the ticks run 0, 15, … 105.
        float yLabelGap = maxValue / (tickCount - 1);
        // with round to 5
        float mod = yLabelGap % 5;
        if(mod != 0) {
            yLabelGap += 5 - mod;
        }

        yValues = new float[tickCount];
        for (int i = 0; i < tickCount; i++) {
            yValues[i] = i * yLabelGap;
        }

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Axes are drawn first because drawAxes computes the xStep and yStep that drawSeries uses.
        drawAxes(canvas);
        drawSeries(canvas);
    }

    /**
     * One series: its colour, whether it is drawn as a filled area or as a stroked line, and its
     * value array, which is kept by reference rather than copied.
     */
    public static class SeriesData {
        int color;
        boolean filled;
        float[] values;
        public SeriesData(int color, boolean filled, float[] value) {
            this.color = color;
            this.filled = filled;
            this.values = value;
        }
    }

    public void startAnimation() {
        // Each frame stores the fraction and invalidates, so drawSeries re-clips to a wider strip;
        // at 0.5, only the left half of the width shows.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1).setDuration(1000);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                animProgress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });

        valueAnimator.start();

    }

    private void drawAxes(Canvas canvas) {
        if(yValues == null) {
            return;
        }

        // drawY
        Point start = new Point();
        Point end = new Point();
        for (int i = 0; i < 1; i++) {

            int ySize = yValues.length;
            // This is integer division: 280 px of plot height over 8 ticks gives yStep = 280 / 7 =
            // 40.
            int yAreaLength = getHeight() - getPaddingTop() - getPaddingBottom() - bottomMargin - topMargin;
            yStep = yAreaLength / (ySize - 1);


            start.x = getPaddingLeft() + leftMargin;
            // With i = 0, this is the baseline at the bottom of the plot area.
            start.y = getHeight() - getPaddingBottom() - bottomMargin - yStep * i;
            end.x = getRight() - getPaddingRight();
            end.y = start.y;

            canvas.drawLine(start.x, start.y, end.x, end.y, gridPaint);
            if(i == 0) {
                continue;
            }

            String tickText = String.valueOf((int)yValues[i]);
            Paint.FontMetricsInt fm = textPaint.getFontMetricsInt();
            int textHeight = (fm.bottom - fm.top) / 2;
            float baseline = (fm.bottom + textHeight) / 2;
            float textY = start.y + baseline;
            float textX = getPaddingLeft() + leftMargin / 2 - textPaint.measureText(tickText) / 2;
            canvas.drawText(tickText, textX, textY, textPaint);
            Log.e("drawText 3", tickText);


            if (i == ySize - 1) {

                canvas.drawText(this.yLabel, textX, getPaddingTop() + topMargin / 2, textPaint);

            }
        }



        // drawX
        int xSize = xValues.length;
        int xAreaLength = getWidth() - getPaddingLeft() - getPaddingRight() - leftMargin;
        // This is integer division again: a width of 300 px with 7 x values gives xStep = 50.
        xStep = xAreaLength / (xSize - 1);

        for (int i = 0; i < xValues.length; i++) {

            start.x = getPaddingLeft() + leftMargin + xStep * i;
            start.y = getPaddingTop() + topMargin;
            end.x = start.x;
            end.y = getHeight() - bottomMargin - getPaddingBottom();

            // Only the first column draws its vertical line, which serves as the y axis.
            if(i == 0) {
                canvas.drawLine(start.x, start.y, end.x, end.y, gridPaint);
            }

            String tickText = String.valueOf((int)xValues[i]);
            Paint.FontMetricsInt fm = textPaint.getFontMetricsInt();
            float textHeight = (fm.bottom - fm.top) / 2f;
            float baseline = (fm.bottom + textHeight) / 2;
            // Half the font height, averaged with the descent, offsets the baseline so the text
            // sits around the middle of the bottom margin band.
            float textY = getHeight() - getPaddingBottom() - bottomMargin / 2f + baseline;

            float textX = start.x;

            // The first column shows xLabel; the last column shows yLabel, shifted left by 2.35
            // times the width of that column's tick text.
            if(i == 0) {
                Log.e("drawText 2", this.xLabel);
                canvas.drawText(this.xLabel, textX, textY, textPaint);

            } else if (i == xSize - 1) {
                textX = start.x - textPaint.measureText(tickText) * 2.35f;
                Log.e("drawText 1", tickText);
                canvas.drawText(this.yLabel, textX, textY, textPaint);

            }



        }

    }

    private void drawSeries(Canvas canvas) {
        if(yValues == null) {
            return;
        }

        // animate by clip
        RectF rectF = new RectF(leftMargin, getPaddingTop() + topMargin, (getWidth() - getPaddingRight()) * animProgress, (getHeight() - getPaddingBottom() - bottomMargin));
        canvas.clipRect(rectF);

        // Pixel height from the baseline to the top tick, for example 40 × 7 = 280.
        float columnHeight = yStep * (tickCount - 1);

        for (SeriesData seriesData : segments) {
            // One paint is shared by all series, so every property it uses is set again inside the
            // loop.
            linePaint.setColor(seriesData.color);

            Path linePath = new Path();

            // A filled series' path starts at the view's bottom-left corner, so it closes down to
            // the bottom edge; an unfilled one starts at its first plotted point.
            linePath.moveTo(0, getHeight());

            // Values are scaled against the top tick, not against maxValue. A value of 52.5, with
            // ticks up to 105 and a columnHeight of 280, lands 140 px above the baseline.
            float yMax = yValues[tickCount - 1];
            // values[0] is never plotted; values[1] sits at leftMargin, and each later values[i]
            // sits at leftMargin + xStep * i.
            for (int i = 1; i < seriesData.values.length; i++) {
                float y = seriesData.values[i];
                float x = leftMargin + xStep * i;
                if(i == 1) {
                    x = leftMargin;
                }
                y = getHeight() - getPaddingBottom() - bottomMargin - y / yMax * columnHeight;
                // For a line, the first plotted point replaces the corner start with a moveTo, so
                // no segment rises from the corner.
                if (i == 1 && !seriesData.filled) {
                    linePath.moveTo(x, y);
                } else {
                    linePath.lineTo(x, y);
                }
            }

            if (seriesData.filled) {
                linePaint.setStyle(Paint.Style.FILL);
                // Running to the bottom-right corner and closing the path turns the curve into an
                // area bounded by the bottom edge.
                linePath.lineTo(getRight() - getPaddingRight(), getHeight());
                linePath.close();
            } else {
                linePaint.setStyle(Paint.Style.STROKE);
                linePaint.setStrokeWidth(4);
            }


            canvas.drawPath(linePath, linePaint);
        }

    }


    /**
     * The cast truncates, so 20.7 px becomes 20.
     */
    private int dpToPx(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    private int spToPx(float sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
    }

}
