/*
 * A TextView with nothing of its own: all three constructors pass straight to TextView, so it
 * inflates from XML with or without a style attribute and behaves as a plain TextView.
 */
package com.velrimex.sleepspace.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The device card's figures (usage count, sleeping times, videos): a plain TextView that the
 * binding adapters in DeviceInfoBean fill, with a "0" / "0min" fallback and "min" highlighted.
 */
public class CustomTextView extends TextView {

    public CustomTextView(Context context) {
        super(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
