/*
 * Gives a QMUI relative layout the same shadow styling as ShadowFrameLayout, again only through
 * the two-argument constructor used for XML inflation.
 */
package com.velrimex.sleepspace.widget

import android.content.Context
import android.util.AttributeSet
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.layout.QMUIRelativeLayout
import com.velrimex.sleepspace.R

class ShadowRelativeLayout : QMUIRelativeLayout {
    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        // Reads the ShadowFrameLayout attribute set, so both widgets share one XML attribute.
        val ta = context!!.obtainStyledAttributes(attrs, R.styleable.ShadowFrameLayout)
        val shadowSideType = ta.getInt(R.styleable.ShadowFrameLayout_shadowSideType, 0x00000007)
        ta.recycle()
        val shadowColor = 0xffdae6ef.toInt()
        val shadowOffset = QMUIDisplayHelper.dp2px(context, 3)
        // The corner radius is shadowSideType in dp, 7 by default, and the shadow offset is a
        // fixed 3dp.
        setRadiusAndShadow(QMUIDisplayHelper.dp2px(context, shadowSideType), shadowOffset, 85f)
        setShadowColor(shadowColor)
    }
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
}
