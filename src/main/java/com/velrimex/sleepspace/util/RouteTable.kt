/*
 * Feeds ARouter its route, provider and interceptor tables in two steps placed around
 * ARouter.init. registerServices hands class names to ARouter's private register method, so the
 * loader sees ARouter's own tables and the nested Providers and Interceptors classes.
 * registerRoutes then adds one route group holding every page. degradeRoute builds the same
 * RouteMeta for Providers, keyed by the DegradeService name, and for the route group, keyed by its
 * path, so both lookups reach LostRouteHandler.
 */
package com.velrimex.sleepspace.util

import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.service.DegradeService
import com.alibaba.android.arouter.facade.template.IInterceptor
import com.alibaba.android.arouter.facade.template.IInterceptorGroup
import com.alibaba.android.arouter.facade.template.IProviderGroup
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.alibaba.android.arouter.launcher.ARouter
import com.velrimex.sleepspace.interceptor.LoginInterceptor
import com.velrimex.sleepspace.ui.activity.*

import app.degrade.LostRouteHandler

/**
 * The app's route table. No route table is generated at build time and ARouter's scan of the dex finds
 * none, so the app hands ARouter its routes itself: the lost-route handler and the interceptor where
 * ARouter's loader asks for them (before init, as its register plugin would), and the pages through
 * ARouter's addRouteGroup once it is running.
 */
object RouteTable {

    private const val GROUP = "app"
    private const val DEGRADE_PATH = "/app/degrade"

    /** ARouter's own services and the app's degrade service and interceptor; call before ARouter.init. */
    fun registerServices() {
        // register is private in LogisticsCenter, so it is found by reflection and made
        // accessible; it takes a class name and loads that class as a root, provider or
        // interceptor table.
        val register = LogisticsCenter::class.java.getDeclaredMethod("register", String::class.java)
        register.isAccessible = true
        listOf(
            "com.alibaba.android.arouter.routes.ARouter\$\$Root\$\$arouterapi",
            "com.alibaba.android.arouter.routes.ARouter\$\$Providers\$\$arouterapi",
            Providers::class.java.name,
            Interceptors::class.java.name
        ).forEach { register.invoke(null, it) }
    }

    /** Every page the app navigates to, with the degrade service's route; call after ARouter.init. */
    fun registerRoutes() {
        // The lambda receives ARouter's route map and fills it; a later put for the same path
        // replaces an earlier one.
        ARouter.getInstance().addRouteGroup(IRouteGroup { atlas ->
            mapOf(
                "/app/webActivity" to WebActivity::class.java,
                "/app/ai" to AiSetActivity::class.java,
                "/app/exchangeCode" to ExchangeActivity::class.java,
                "/app/blueConnect" to BlueConnectActivity::class.java,
                "/app/videoManage" to VideosManageActivity::class.java,
                "/app/modifyNickDevice" to SetDeviceNickActivity::class.java,
                "/app/feedBackSub" to FeedBackActivity::class.java,
                "/app/videoPlayDetail" to VideoPlayActivity::class.java,
                "/app/vipRenew" to VipRenewActivity::class.java,
                "/app/vipPrivileges" to VipPrivilegesActivity::class.java,
                "/app/loginVer" to LoginActivity::class.java,
                "/app/scan" to QRScanActivity::class.java,
                "/app/report" to SleepReportActivity::class.java,
                "/app/reportDetail" to SleepReportDetailActivity::class.java,
                "/app/sleepReportTrends" to SleepReportTrendsActivity::class.java,
                "/app/devicesDetail" to DevicesDetailActivity::class.java,
                "/app/userSetting" to SettingActivity::class.java,
                "/app/personalData" to PersonalDataActivity::class.java,
            ).forEach { (path, page) ->
                atlas[path] = RouteMeta.build(RouteType.ACTIVITY, page, path, GROUP, null, -1, Int.MIN_VALUE)
            }
            // Lets a lookup by path reach the handler, as well as a lookup by DegradeService name.
            atlas[DEGRADE_PATH] = degradeRoute()
        })
    }

    private fun degradeRoute() =
        RouteMeta.build(RouteType.PROVIDER, LostRouteHandler::class.java, DEGRADE_PATH, GROUP, null, -1, Int.MIN_VALUE)

    /** Where ARouter asks for a DegradeService. */
    class Providers : IProviderGroup {
        override fun loadInto(providers: MutableMap<String, RouteMeta>) {
            // Keyed by the interface's full name, which is how ARouter finds a provider asked for
            // by type.
            providers[DegradeService::class.java.name] = degradeRoute()
        }
    }

    /** Where ARouter's interceptor service asks for interceptors. */
    class Interceptors : IInterceptorGroup {
        override fun loadInto(interceptors: MutableMap<Int, Class<out IInterceptor>>) {
            // The key is the interceptor's priority.
            interceptors[1] = LoginInterceptor::class.java
        }
    }
}
