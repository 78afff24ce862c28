/*
 * Opens one fixed product page: inside a specific installed app through an explicit activity when
 * its package is found, and otherwise through a plain VIEW intent that the system resolves.
 */
package com.velrimex.sleepspace.util

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.velrimex.architecture.app.ToastUtils

object DeviceNavigator {
    
    fun openTaobao(context: Context?) {
        // A null context returns without doing anything.
        if (null == context) {
            return
        }
        val hasTaobao = isPackageInstalled(context, "com.taobao.taobao")
        if (hasTaobao) {
            ToastUtils.showLong("启动淘宝中~")
            val taobao = Intent()
            taobao.action = "android.intent.action.VIEW"
            val url =
                "https://item.taobao.com/item.htm?spm=a2159r.13376460.0.0&sp_tk=4oK0M05HdjF3dUQ5WXnigrQ=&cpp=1&id=610755596364&sourceType=item"
            taobao.data = Uri.parse(url)
            // An explicit component skips intent resolution; if that activity cannot be started,
            // startActivity throws.
            taobao.setClassName(
                "com.taobao.taobao",
                "com.taobao.tao.detail.activity.DetailActivity"
            )
            // No FLAG_ACTIVITY_NEW_TASK is set, so callers should pass an Activity context.
            context.startActivity(taobao)
        } else {
            // With no component set, any app that handles the URL may open it.
            val taobao_web = Intent()
            taobao_web.action = "android.intent.action.VIEW"
            val url =
                "https://item.taobao.com/item.htm?spm=a2159r.13376460.0.0&sp_tk=4oK0M05HdjF3dUQ5WXnigrQ=&cpp=1&id=610755596364&sourceType=item"
            taobao_web.data = Uri.parse(url)
            context.startActivity(taobao_web)
        }
    }

    /**
     * Scans the installed packages linearly and compares names case-insensitively; a null or blank
     * name gives false, and only packages visible to this app are listed.
     */
    private fun isPackageInstalled(context: Context, packageName: String?): Boolean {
        var found = true
        if (packageName.isNullOrBlank()) {
            found = false
        } else {
            val packageManager = context.packageManager
            val info = packageManager.getInstalledPackages(0)
            found = false
            for (i in info.indices) {
                if (packageName.equals(info[i].packageName, ignoreCase = true)) {
                    found = true
                    break
                }
            }
        }
        return found
    }

}
