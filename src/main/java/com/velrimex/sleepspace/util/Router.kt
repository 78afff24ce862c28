/*
 * Wraps ARouter navigation in overloads that pass no extra, a Parcelable, a String or an Int
 * extra; each first asks one shared RepeatClickGuard about the path and skips navigation when
 * checkRepeat returns true.
 */
package com.velrimex.sleepspace.util

import android.os.Parcelable

import com.alibaba.android.arouter.launcher.ARouter

object Router{

    /**
     * One guard serves every overload, so repeats are judged by path, whatever extra is passed.
     */
    private var repeatClickGuard = RepeatClickGuard()
    private var CLICK_INTERVAL = 1200

    /**
     * 简单跳转
     */
    fun navigate(path: String) {
        if (repeatClickGuard.checkRepeat(path, CLICK_INTERVAL)) {
            return
        }
        ARouter.getInstance().build(path).navigation()
    }

    /**
     * 携带Parcelable对象跳转
     */
    fun navigate(path: String, key: String, obj: Parcelable?) {
        if (repeatClickGuard.checkRepeat(path, CLICK_INTERVAL)) {
            return
        }
        // The key names the extra that the destination reads.
        ARouter.getInstance().build(path)
            .withParcelable(key, obj)
            .navigation()
    }

    fun navigate(path: String, key: String, value: String) {
        if (repeatClickGuard.checkRepeat(path, CLICK_INTERVAL)) {
            return
        }
        ARouter.getInstance().build(path)
            .withString(key, value)
            .navigation()
    }

    fun navigate(path: String, key: String, value: Int) {
        if (repeatClickGuard.checkRepeat(path, CLICK_INTERVAL)) {
            return
        }
        ARouter.getInstance().build(path)
            .withInt(key, value)
            .navigation()
    }

    
}
