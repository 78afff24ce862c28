/*
 * Holds one float value for a trend chart point, and getData, called on any instance, builds a
 * fixed list of 21 sample points. The instance it is called on is neither read nor changed.
 */
package com.velrimex.sleepspace.bean

import java.util.ArrayList

class TrendDataBean {


    var newValue: Float = 0f

    constructor() {}

    constructor(newValue: Float) {
        this.newValue = newValue
    }

    /**
     * 创造虚拟数据
     */
    fun getData(): ArrayList<TrendDataBean> {
        // List order is the point order; the final value, 100f, is the largest in the series.
        val datas = ArrayList<TrendDataBean>()
        datas.add( TrendDataBean(10f))
        datas.add( TrendDataBean(20f))
        datas.add( TrendDataBean(30f))
        datas.add( TrendDataBean(50f))
        datas.add( TrendDataBean(20f))
        datas.add( TrendDataBean(40f))
        datas.add( TrendDataBean(30f))
        datas.add( TrendDataBean(20f ))
        datas.add( TrendDataBean(30f) )
        datas.add( TrendDataBean(40f) )
        datas.add( TrendDataBean(10f) )
        datas.add( TrendDataBean(30f) )
        datas.add( TrendDataBean(20f) )
        datas.add( TrendDataBean(60f) )
        datas.add( TrendDataBean(20f) )
        datas.add( TrendDataBean(30f) )
        datas.add( TrendDataBean(40f) )
        datas.add( TrendDataBean(20f) )
        datas.add( TrendDataBean(50f) )
        datas.add( TrendDataBean(30f) )
        datas.add( TrendDataBean(100f) )
        return datas
    }
}
