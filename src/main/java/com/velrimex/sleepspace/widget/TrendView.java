/*
 * Draws a trend curve of TrendDataBean new-values across a plot rectangle, with an optional
 * sleep-onset marker and label. setData copies the list under a lock, computes the max and min
 * into valueRange, and requests a redraw. onMeasure sizes plotRect. onDraw copies the list again
 * and builds a Path whose y positions come from valueToY, which scales each value between the min
 * and the max. Touch events only record coordinates and a touching flag, then request redraws.
 */
package com.velrimex.sleepspace.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;

import com.velrimex.sleepspace.bean.TrendDataBean;

import java.util.ArrayList;
import java.util.List;

public class TrendView extends TrendChartBaseView {
    //将dp转化为px（像素）
    public int dpToPx(float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 1.5 dp at density 2.75 is 4.125,
        // which becomes 4.
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * These initializers run after the superclass constructor, so getContext() is already set when
     * dpToPx reads it.
     */
    private final float leftInset = dpToPx(1);//左边的边界
    private final float strokeWidth = dpToPx(1);//曲线的宽度
    private final float topInset = dpToPx(10);//上边的边界
    private final float circleRadius = dpToPx(15);
    private final float bottomInset = dpToPx(32);// 下边的边界 用于存放标签
    private final float smallGap = dpToPx(5);
    private final float labelGap = dpToPx(3);
    private final float topPadding = dpToPx(5);
    private final float halfStroke = dpToPx(0.5f);

    private final int backgroundColor = Color.parseColor("#FEFEFE");
    private final int accentColor = Color.parseColor("#06C5C2");
    private final int gridColor = Color.parseColor("#06C5C2");
    private final int lineColor = Color.parseColor("#06C5C2");
    private float pointSpacing = 0;//每个点之间的间距


    /**
     * Holds the max at [0] and the min at [1]. These starting values mark that no data has been
     * set, and drawTrendLine skips drawing while they remain.
     */
    private float[] valueRange = {Float.MIN_VALUE, Float.MAX_VALUE, Float.MIN_VALUE};

    private int viewWidth;//view的宽度
    private int viewHeight;//view的高度

    private float midY;//绘制区域中间线的Y坐标的值

    private float touchY;//触摸点的Y坐标
    private float touchX;//触摸点的X坐标
    private boolean touching;

    private RectF plotRect;//绘制区域

    private List<TrendDataBean> dataList = new ArrayList<>();//数据源

    List<TrendDataBean> data;

    public TrendView(Context context) {
        super(context);
    }

    public TrendView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TrendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }




    @Override
    protected void initPaint() {

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);//左右
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);//上下

        plotRect = new RectF(//矩形的区域
                leftInset,//左
                topPadding,//上
                viewWidth,//右
                viewHeight - bottomInset //下
        );

        midY = plotRect.top + plotRect.height() / 2;//中间线的Y坐标系的值
        try {
            // Precedence makes this the width divided by the count, plus one pixel: 300 px over 60
            // points gives 6.
            pointSpacing = plotRect.width() / dataList.size()+ 1;//每个点之间的间距
        } catch (Exception e) {
            pointSpacing = plotRect.width();
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {

        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawTrendLine(canvas);

        if(touching) {

        }else {

        }


    }
    /**
     * Index of the point to mark; 0 means no marker, so the first point cannot be marked. Setting
     * it does not trigger a redraw by itself.
     */
    private int sleepingIndex = 0;

    public void setSleepingPoint(int index) {
        sleepingIndex = index;
    }

    //绘制曲线
    private void drawTrendLine(Canvas canvas) {
        // Nothing is drawn until setData has replaced the starting range.
        if (valueRange[0] == Float.MIN_VALUE || valueRange[1] == Float.MAX_VALUE) return;
        if (dataList.size() <= 0) return;


        // The curve is stroked with the shared paint, which is reset here and given the line width
        // and colour.
        resetPaint();

        paint.setStrokeWidth(strokeWidth);
        paint.setColor(lineColor);

        Path path = new Path();

        // Loops over a copy, taken under the same lock as setData's clear and refill, so setData
        // cannot change the list during the copy or the loop.
        List<TrendDataBean> dataList;
        synchronized (this.dataList) {
            dataList = new ArrayList<>(this.dataList);//克隆一份数据
        }
        // The spacing follows the data drawn: data set after the last measure has another count.
        pointSpacing = plotRect.width() / dataList.size() + 1;

        //绘制曲线
        for (int i = 0; i < dataList.size(); i++) {
            TrendDataBean trendDataBean = dataList.get(i);
            //moveTo(float x,float y) 开始x（第一个坐标点的x）,y（第一个坐标点的y）
            if (i == 0) {
                // The first point starts the path at the plot's left edge; each later point joins
                // it at steps of pointSpacing.
                path.moveTo(
                        plotRect.left,//x坐标系
                        plotRect.bottom - valueToY(trendDataBean.getNewValue())//y坐标系
                );
            } else {
                //创建画笔
                Paint paint = new Paint();
                paint.setColor(Color.BLACK);
                //设置空心画线
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(10);
                path.lineTo(
                        plotRect.left + pointSpacing * i,
                        plotRect.bottom - valueToY(trendDataBean.getNewValue())
                );
            }


            // The marker is a 10 px filled circle on the point, with the label centred beneath it,
            // halfway down the bottom inset.
            if(sleepingIndex != 0 && i == sleepingIndex) {
                float x = plotRect.left + pointSpacing * i;
                float y = plotRect.bottom - valueToY(trendDataBean.getNewValue());
                Paint markerPaint = new Paint();
                markerPaint.setColor(lineColor);
                markerPaint.setStrokeWidth(5);
                canvas.drawCircle(x, y, 10, markerPaint);

                float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                        14, getResources().getDisplayMetrics());
                TextPaint timePaint = new TextPaint();
                timePaint.setColor(lineColor);
                timePaint.setTextSize(textSize);
                Rect rect = new Rect();
                timePaint.getTextBounds("入睡点", 0, "入睡点".length(), rect);

                canvas.drawText("入睡点",
                        x - timePaint.measureText("入睡点") / 2,
                        plotRect.bottom + bottomInset / 2,
                        timePaint
                );
            }

        }

        Log.e("drawLines","drawLines");

        canvas.drawPath(path, paint);
        //绘制结束 抬笔 moveTo（）-起点，lineTo（）-终点
    }

    //设置数据(根据dataList)
    public void setData(List<TrendDataBean> data) {
        // Null or empty input is ignored, so the previous data stays on screen.
        if (data == null) {
            return;
        }
        if (data.size() <= 0) return;
        this.data= data;
        synchronized (dataList) {
            dataList.clear();
            dataList.addAll(data);
        }

        valueRange = computeRange(dataList);
        // postInvalidate lets this method be called from a thread other than the UI thread.
        postInvalidate();
    }

    //将数值映射为距绘制区域底部的高度
    private float valueToY(float v) {
        // Maps the span from min to max onto the plot height: with min 40, max 80 and a 200 px
        // plot, 60 maps to 100 px above the bottom. Values above the max, a zero-height plot and
        // flat data all map to 0, the bottom.
        final float range = valueRange[0] - valueRange[1];
        if (v > valueRange[0]) return 0;
        if (plotRect.height() == 0) return 0;
        if (range <= 0) return 0;
        return (v - valueRange[1]) / range * plotRect.height();
    }

    //搜索出最高点和最低点
    private float[] computeRange(List<TrendDataBean> data) {
        // The max starts at -Float.MAX_VALUE, the most negative float, because Float.MIN_VALUE is
        // the smallest positive float; any real value replaces both starting bounds.
        float[] range = new float[]{-Float.MAX_VALUE, Float.MAX_VALUE, Float.MIN_VALUE};
        if (data == null || data.size() < 1) return range;
        for (int i = 0; i < data.size(); i++) {
            TrendDataBean value = data.get(i);
            range[0] = Math.max(range[0], value.getNewValue());
            range[1] = Math.min(range[1], value.getNewValue());
        }
        return range;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        touchX = event.getX();
        touchY = event.getY();

        // Down, move, up and cancel are consumed by returning true, so the view keeps receiving
        // the rest of the gesture; other actions go to the base handling.
        if (action == MotionEvent.ACTION_DOWN) {
            touching = true;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touching = false;
            postInvalidate();
        } else if (action == MotionEvent.ACTION_MOVE) {
            postInvalidate();
        } else {
            return super.onTouchEvent(event);
        }
        return true;
    }
}
