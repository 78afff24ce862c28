/*
 * Runs app-wide setup when the process starts, before any activity, by initialising libraries in a
 * fixed sequence inside onCreate. First it registers the application with ApplicationHolder,
 * copies the stored token into SharedData and publishes the instance. Then it sets up swipe-back,
 * routing, the video player with an ExoPlayer-based factory, screen-size adaptation, logging and
 * analytics with crash capture. MultiDex is installed earlier, in attachBaseContext, and
 * super.onCreate runs only after all of this.
 */
package com.velrimex.sleepspace

import android.app.Application
import android.content.Context
import androidx.multidex.MultiDex
import cn.jiguang.analytics.android.api.JAnalyticsInterface
import com.alibaba.android.arouter.launcher.ARouter
import com.dueeeke.videoplayer.exo.ExoMediaPlayerFactory
import com.dueeeke.videoplayer.player.VideoViewConfig
import com.dueeeke.videoplayer.player.VideoViewManager
import com.qmuiteam.qmui.arch.QMUISwipeBackActivityManager
import com.velrimex.architecture.app.ApplicationHolder
import com.velrimex.architecture.app.SharedData
import com.velrimex.sleepspace.data.SleepRepository
import com.velrimex.sleepspace.util.RouteTable
import com.velrimex.sleepspace.util.initLogger
import me.jessyan.autosize.AutoSize
import me.jessyan.autosize.AutoSizeConfig

class MyApp : Application() {
    override fun onCreate() {
        ApplicationHolder.init(this)
        // Copies the stored token into SharedData.token once, at launch.
        SharedData.token = SleepRepository(this).token
        // MyApp.instance stays null until this line runs, so code that reads it earlier gets null.
        instance = this
        QMUISwipeBackActivityManager.init(this)
        //路由初始化
        RouteTable.registerServices()
        // ARouter.init runs after RouteTable.registerServices and before
        // RouteTable.registerRoutes, so reordering these three calls changes when each
        // registration happens relative to it.
        ARouter.init(this)
        RouteTable.registerRoutes()
        //video初始化
        VideoViewManager.setConfig(
            VideoViewConfig.newBuilder()
                .setLogEnabled(false) //Log开关
                .setPlayerFactory(ExoMediaPlayerFactory.create())
                .build()
        )

        //用于多进程中屏幕适配
        AutoSize.initCompatMultiProcess(this)
        // The adaptation settings are applied after AutoSize.initCompatMultiProcess, which must
        // run first.
        AutoSizeConfig.getInstance()
            .setUseDeviceSize(true) //使用设备尺寸                      如果没有特殊需求就不需要改动
            .setBaseOnWidth(true) //是否基于宽度进行适配                如果没有特殊需求就不需要改动
            .setLog(true) //是否打印参数调整日志                      如果没有特殊需求就不需要改动
            .setCustomFragment(false) //自定义 Fragment 的适配参数, 由于这个需求是比较少见的, 所以须要使用者手动开启. 如果没有这个需求建议不开启
            .setExcludeFontScale(true)
        initLogger(false, "AppLog")
        initAnalytics()
        // The framework's onCreate is deferred until every library above is set up.
        super.onCreate()
    }

    private fun initAnalytics() {
        JAnalyticsInterface.init(this)
        // 初始化异常捕获功能
        JAnalyticsInterface.initCrashHandler(this)
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Android calls attachBaseContext before onCreate, so the secondary dex files are already
        // loadable when the setup above runs.
        MultiDex.install(this)
    }

    companion object {
        @Volatile
        var instance: MyApp? = null
    }
}
