/*
 * Base for chart views: each constructor creates the shared paint, sets the view to use no
 * offscreen layer, and then calls the subclass's initPaint hook.
 */
package com.velrimex.sleepspace.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public abstract class TrendChartBaseView extends View {

    public Paint paint;

    public TrendChartBaseView(Context context) {
        super(context);

        //初始化
        paint = new Paint();
        setLayerType(View.LAYER_TYPE_NONE, null);
        initPaint();
    }

    public TrendChartBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);

        paint = new Paint();
        setLayerType(View.LAYER_TYPE_NONE, null);
        initPaint();
    }

    public TrendChartBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        paint = new Paint();
        setLayerType(View.LAYER_TYPE_NONE, null);
        initPaint();
    }

    /**
     * This runs from the base constructor, before the subclass's field initializers, so it must
     * not rely on subclass fields.
     */
    protected abstract void initPaint();

    /**
     * Clears every earlier setting and restores anti-aliasing and the stroke style; callers set
     * the colour and width after this.
     */
    public void resetPaint(){
        if (paint == null){
            paint = new Paint();
        }else {
            paint.reset();
        }
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
    }
}
