/*
 * A QMUI frame layout that draws a rounded, tinted shadow. That styling is set up only in the
 * two-argument constructor used by XML inflation, and the other constructors leave it out.
 */
package com.velrimex.sleepspace.widget

import android.content.Context
import android.util.AttributeSet
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.layout.QMUIFrameLayout
import com.velrimex.sleepspace.R

class ShadowFrameLayout : QMUIFrameLayout {
    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        val ta = context!!.obtainStyledAttributes(attrs, R.styleable.ShadowFrameLayout)
        // Defaults to 7 when unset, and the value is later used as the corner radius in dp.
        val shadowSideType = ta.getInt(R.styleable.ShadowFrameLayout_shadowSideType, 0x00000007)
        ta.recycle()
        // The literal is a Long, so toInt keeps the same ARGB bits.
        val shadowColor = 0xffdae6ef.toInt()
        val shadowOffset = QMUIDisplayHelper.dp2px(context, 3)
        setRadiusAndShadow(QMUIDisplayHelper.dp2px(context, shadowSideType), shadowOffset, 85f)
        setShadowColor(shadowColor)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
}
