/*
 * Base for plain activities. After super.onCreate it injects ARouter fields, locks portrait, joins
 * ActivityStack and sets the status bar mode, and on destroy it leaves the stack. Resume and pause
 * report page start and end to JAnalytics, keyed by the subclass's canonical name. The companion
 * holds one main-looper Handler that all subclasses share.
 */
package com.velrimex.architecture.component

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import cn.jiguang.analytics.android.api.JAnalyticsInterface
import com.alibaba.android.arouter.launcher.ARouter
import com.qmuiteam.qmui.arch.QMUIActivity
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.velrimex.architecture.app.ActivityStack
import org.greenrobot.eventbus.EventBus

abstract class InitializationActivity : QMUIActivity() {

    companion object {
        /**
         * Created once, when the companion is first used. Anything posted to it runs on the main
         * thread.
         */
        private val mainHandler = Handler(Looper.getMainLooper())
        fun getHandler(): Handler {
            return mainHandler
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ARouter.getInstance().inject(this)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        ActivityStack.instance.push(this)
        applyStatusBarMode(true)
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onResume() {
        super.onResume()
        // Paired with onPageEnd in onPause. canonicalName is null for anonymous or local
        // subclasses.
        JAnalyticsInterface.onPageStart(applicationContext, javaClass.canonicalName)
    }

    override fun onPause() {
        super.onPause()
        JAnalyticsInterface.onPageEnd(applicationContext, javaClass.canonicalName)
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
        // Guarded because EventBus rejects a second registration of the same subscriber.
        if (!eventBus.isRegistered(subscriber)) {
            eventBus.register(subscriber)
        }
    }

    fun unregister(subscriber: Any) {
        EventBus.getDefault().unregister(subscriber)
    }

    override fun canDragBack(): Boolean {
        return false
    }
}
