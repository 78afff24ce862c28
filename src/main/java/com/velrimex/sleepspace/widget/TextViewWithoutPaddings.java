/*
 * A TextView that sizes itself to the tight pixel bounds of its text and draws the glyphs flush
 * against its top-left corner, dropping padding and the font's ascent and descent space. onMeasure
 * and onDraw both refresh the bounds through calculateTextBounds, which measures the text using
 * the view's text size.
 */
package com.velrimex.sleepspace.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewWithoutPaddings extends TextView {

    private final Paint paint = new Paint();

    private final Rect textBounds = new Rect();

    public TextViewWithoutPaddings(Context context) {
        super(context);
    }

    public TextViewWithoutPaddings(Context context, AttributeSet attrs) {
        super(context,attrs);
    }

    public TextViewWithoutPaddings(Context context, AttributeSet attrs,int defStyle) {
        super(context,attrs,defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = calculateTextBounds();
        // Move the tight text bounds to the origin and shift the text
        // so that it is drawn without the font's extra paddings
        int offsetLeft = textBounds.left;
        int offsetBottom = textBounds.bottom;
        textBounds.offset(-textBounds.left, -textBounds.top);

        paint.setAntiAlias(true);
        paint.setColor(getCurrentTextColor());

        // Trace: bounds of left 2, top -30 and bottom 8 become 0, 0 and 38 after the offset. The
        // baseline lands at y = 30, and the lowest pixel lands at 38, the view's bottom edge.
        canvas.drawText(text, -offsetLeft, textBounds.bottom - offsetBottom, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Super runs first so the TextView's own measuring still happens; its measured size is
        // then replaced by the text bounds.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        calculateTextBounds();

        setMeasuredDimension(textBounds.right - textBounds.left,
                -textBounds.top + textBounds.bottom);
    }

    private String calculateTextBounds() {
        String text = getText().toString();
        int length = text.length();

        paint.setTextSize(getTextSize());
        paint.getTextBounds(text, 0, length, textBounds);

        // Empty text gets a zero width.
        if (length == 0) {
            textBounds.right = textBounds.left;
        }
        return text;
    }
}
