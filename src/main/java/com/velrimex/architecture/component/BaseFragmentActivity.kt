/*
 * Base for activities that host fragments. On create it joins ActivityStack, gets ARouter-injected
 * fields and locks the screen to portrait. On destroy it leaves the stack. It applies the status
 * bar mode on every start and turns off drag-to-go-back.
 */
package com.velrimex.architecture.component

import android.content.pm.ActivityInfo
import android.os.Bundle
import com.alibaba.android.arouter.launcher.ARouter
import com.qmuiteam.qmui.arch.QMUIFragmentActivity
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.velrimex.architecture.app.ActivityStack
import org.greenrobot.eventbus.EventBus

abstract class BaseFragmentActivity : QMUIFragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // These run before super.onCreate, so both are done before the superclass creates or
        // restores any hosted fragments.
        ActivityStack.instance.push(this)
        ARouter.getInstance().inject(this)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)
    }

    override fun onStart() {
        applyStatusBarMode(true)
        super.onStart()
    }
    override fun canDragBack(): Boolean {
        return false
    }
    protected open fun applyStatusBarMode(isDarkMode: Boolean) {
        if (isDarkMode) {
            QMUIStatusBarHelper.setStatusBarLightMode(this)
        } else {
            QMUIStatusBarHelper.setStatusBarDarkMode(this)
        }
    }

    override fun onDestroy() {
        ActivityStack.instance.remove(this)
        super.onDestroy()
    }

    open fun register(subscriber: Any) {
        val eventBus = EventBus.getDefault()
        // EventBus throws when the same subscriber registers twice, so registration is skipped if
        // the subscriber is already registered.
        if (!eventBus.isRegistered(subscriber)) {
            eventBus.register(subscriber)
        }
    }

    fun unregister(subscriber: Any) {
        EventBus.getDefault().unregister(subscriber)
    }
}
