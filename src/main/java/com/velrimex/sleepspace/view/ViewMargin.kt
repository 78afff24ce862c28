/*
 * Holds one process-wide flag with its setter and a Runnable that clears it. Also provides a View
 * extension that sets some or all of the four margins and reapplies the layout params.
 */
package com.velrimex.sleepspace.view

import android.view.View
import android.view.ViewGroup

/**
 * One flag shared by the whole process. Running resetTask sets it back to false.
 */
private var flag = false
/**
 * 重置标记的任务
 */
private val resetTask = Runnable { flag = false }

/**
 * 设置标记
 * @param value Boolean
 */
fun setFlag(value: Boolean) {
    // The value stays until the next setFlag or until resetTask runs, wherever that Runnable is
    // posted.
    flag = value
}

/**
 * 设置view的margin值
 * @param leftMargin Int //左边值
 * @param topMargin Int////上边值
 * @param rightMargin Int///右边值
 * @param bottomMargin Int////下边值
 * @return View
 */
fun View.margin(leftMargin: Int, topMargin: Int, rightMargin: Int, bottomMargin: Int): View {
    // Throws if the view has no layout params or they are not MarginLayoutParams.
    val layoutParams = layoutParams as ViewGroup.MarginLayoutParams
    //分别进行赋值
    if (leftMargin != Int.MAX_VALUE) {
        // Int.MAX_VALUE means keep the current margin: margin(Int.MAX_VALUE, 16, Int.MAX_VALUE,
        // Int.MAX_VALUE) changes only the top margin.
        layoutParams.leftMargin = leftMargin
    }
    if (topMargin != Int.MAX_VALUE) {
        layoutParams.topMargin = topMargin
    }
    if (rightMargin != Int.MAX_VALUE) {
        layoutParams.rightMargin = rightMargin
    }
    if (bottomMargin != Int.MAX_VALUE) {
        // After the four checks, the params are set back on the view so it is laid out again with
        // the new margins.
        layoutParams.bottomMargin = bottomMargin
    }
    //赋值
    this.layoutParams = layoutParams
    // Returns the same view so calls can be chained.
    return this
}
