/*
 * Builds the settings screen as one grouped list whose rows open help pages, feedback, a support
 * phone call, a cache-clear dialog, a version check and an about page, plus a logout button.
 * Settings data is requested in onCreate, before the rows exist, so the support-phone row is
 * filled when it is created and again when the data arrives. The version check compares the fixed
 * "1.0.5" with the server's version. If the server is newer it either opens the returned link in a
 * browser or starts an in-app APK download, whose callbacks reach this class as its
 * OnDownloadListener. The cache size is computed asynchronously and blanked after a successful
 * wipe.
 */
package com.velrimex.sleepspace.ui.activity

import android.Manifest
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import com.azhon.appupdate.listener.OnDownloadListener
import com.azhon.appupdate.manager.DownloadManager
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView
import com.velrimex.architecture.app.ToastUtils
import com.velrimex.rxpermissions2.RxPermissions
import com.velrimex.sleepspace.R
import com.velrimex.sleepspace.bean.SettingBean
import com.velrimex.sleepspace.databinding.ActivitySettingBinding
import com.velrimex.sleepspace.databinding.DialogCurrencyUpVerBinding
import com.velrimex.sleepspace.net.entity.Data
import com.velrimex.sleepspace.ui.base.BaseUIActivity
import com.velrimex.sleepspace.ui.dialog.DialogBuilder
import com.velrimex.sleepspace.ui.dialog.DialogFactory
import com.velrimex.sleepspace.util.AppCacheSizer
import com.velrimex.sleepspace.util.DensityUtil
import com.velrimex.sleepspace.util.FileCleaner
import com.velrimex.sleepspace.util.LoadingHelper
import com.velrimex.sleepspace.util.logDebug
import com.velrimex.sleepspace.util.Router
import com.velrimex.sleepspace.viewModel.SettingViewModel
import io.reactivex.functions.Consumer
import java.io.File
import java.text.DecimalFormat

class SettingActivity : BaseUIActivity<SettingViewModel, ActivitySettingBinding>(), OnDownloadListener {
    /**
     * Download link from the latest version response. It is set only when the server version is
     * newer, and the update dialog's button reads it later.
     */
    private var updateUrl = ""
    private lateinit var groupListView: QMUIGroupListView
    private lateinit var downloadManager: DownloadManager
    /**
     * Points at the cache row's detail text so that clearCacheFiles can blank it after a wipe.
     */
    private var cacheSizeView: TextView? = null//缓存大小显示的实体
    private var cacheSize = ""//缓存的大小
    /**
     * Stays null until onContentReady builds the row, so the settings observer can skip the
     * refresh if data arrives first.
     */
    private var serverItem: QMUICommonListItemView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_setting)
        addBackButton()
        setTitle(getString(R.string.setting))
        observeSettingData()
        super.onCreate(savedInstanceState)
    }

    private fun observeSettingData() {
        LoadingHelper.showLoading(this)
        // Each emission dismisses the loading indicator, success or not, and then copies the
        // current customerService into the phone row if that row exists yet.
        viewModel.loadSettings().observe(this) {
            DismissLoadingObserver.onChanged(it)
            serverItem?.setDetailText(viewModel.setting.customerService)
        }
    }

    override fun onContentReady() {
        groupListView = binding.groupListView
        // Insets and thickness converted from dp. Only the first row gets this custom bottom
        // divider.
        val size = DensityUtil.dpToPx(14f)
        val space = DensityUtil.dpToPx(10f)
        val padding = DensityUtil.dpToPx(2f)
        val color = Color.parseColor("#F4F4F4")

        //常见问题
        val itemQuestion = groupListView.createItemView("常见问题")
        itemQuestion.setAccessoryType(ACCESSORY_TYPE_CHEVRON)
        itemQuestion.updateBottomDivider(size, space, padding, color)
        val questionClick = View.OnClickListener {
            openWebPage(viewModel.setting.commonProblems)
        }
        //用户反馈
        val itemFeedBack = groupListView.createItemView("用户反馈")
        itemFeedBack.setAccessoryType(ACCESSORY_TYPE_CHEVRON)
        val feedBackClick = View.OnClickListener {
            Router.navigate("/app/feedBackSub")
        }
        //联系客服
        val itemServer = groupListView.createItemView("联系客服")
        // Reads whatever settings are loaded at this moment. observeSettingData refreshes the row
        // once the request completes.
        itemServer.setDetailText(viewModel.setting.customerService)
        itemServer.setAccessoryType(ACCESSORY_TYPE_CHEVRON)
        serverItem = itemServer
        val callServer = View.OnClickListener {
            callPhone(viewModel.setting.customerService)
        }
        //清除缓存
        val itemCache = groupListView.createItemView("清除缓存")
        itemCache.setDetailText("清除缓存")
        itemCache.setAccessoryType(ACCESSORY_TYPE_CHEVRON)
        cacheSizeView = itemCache.detailTextView
        // Safe to force-unwrap here because the field was assigned on the line above. The detail
        // text set earlier is replaced when the size callback fires.
        calculateCacheSize(cacheSizeView!!)
        val clearCache = View.OnClickListener {
            showClearCacheDialog()
        }
        //版本
        val itemVersion = groupListView.createItemView("版本号")
        // The same literal is used as the installed version in observeVersion, so both must change
        // together.
        itemVersion.setDetailText("1.0.5")
        itemVersion.setAccessoryType(ACCESSORY_TYPE_CHEVRON)
        val versionClick = View.OnClickListener {
            observeVersion()
        }
        //关于我们
        val itemAboutUs = groupListView.createItemView("关于我们")
        itemAboutUs.setAccessoryType(ACCESSORY_TYPE_CHEVRON)
        val aboutUsClick = View.OnClickListener {
            openWebPage(viewModel.setting.aboutUs)
        }
        val builder = QMUIGroupListView.newSection(this).setUseTitleViewForSectionSpace(false)
        // Rows appear in the order they are added, each with its own click handler.
        builder.addItemView(itemQuestion, questionClick)
                .addItemView(itemFeedBack, feedBackClick)
                .addItemView(itemServer, callServer)
                .addItemView(itemCache, clearCache)
                .addItemView(itemVersion, versionClick)
                .addItemView(itemAboutUs, aboutUsClick)
        builder.addTo(groupListView)
        binding.loginOut.setOnClickListener {
            val factory = DialogFactory(this)
            // The cancel button does nothing; logout runs only from the confirm button.
            factory.showConfirmDialog("是否确认退出登录", null, null, LogoutCancelListener,
                    View.OnClickListener { observeLogout() }, 2)
        }
        super.onContentReady()
    }

    override fun onStart() {
        // Checked on every start. The button is only ever hidden here and never shown again by
        // this class.
        if (!isLoggedIn()) {
            binding.loginOut.visibility = View.GONE
        }
        super.onStart()
    }

    private fun observeVersion() {
        viewModel.loadAppVersion().observe(this, Observer {
            if (it.success) {
                val version = it.mData
                version?.let { bean ->
                    val newVersion: String = bean.currentVersion ?: "1.0.0"
                    // A negative result means the server version is newer, e.g. "1.0.5" against
                    // "1.1" gives -1.
                    if (compareVersion("1.0.5", newVersion) < 0) {
                        updateUrl = bean.url ?: ""
                        // Links on this host are opened externally with ACTION_VIEW; any other URL
                        // is downloaded in-app through the update dialog.
                        if (updateUrl.contains("https://www.pgyer.com/")) {
                            val intent = Intent()
                            intent.action = "android.intent.action.VIEW"
                            val contentUrl = Uri.parse(updateUrl)
                            intent.data = contentUrl
                            startActivity(intent)
                        } else {
                            showUpdateDialog("")
                        }
                    } else {
                        ToastUtils.showLong("已经是新版本啦~")
                    }
                }

            } else {
                ToastUtils.showLong("获取数据错误")
            }

        })
    }

    /**
     * The download callbacks only log. Notification, background toast and the jump to the install
     * page are handled by the download manager as configured in showUpdateDialog.
     */
    override fun start() {
        logDebug("upData start")
    }

    override fun downloading(max: Int, progress: Int) {
        logDebug("upData downloading max=$max progress==$progress")
    }

    override fun done(file: File?) {
        logDebug("upData done")
    }

    override fun cancel() {
        logDebug("upData cancel")
    }

    override fun error(e: Exception?) {
        logDebug("upData error" + e?.printStackTrace())
    }

    /**
     * An empty or blank content keeps the layout's default dialog text.
     */
    private fun showUpdateDialog(content: String) {
        val builder = DialogBuilder(this)
        val dialogView = DataBindingUtil.inflate<DialogCurrencyUpVerBinding>(LayoutInflater.from(this), R.layout.dialog_currency_up_ver, null, false)
        builder.setView(dialogView.root)
        val dialog = builder.create(R.style.DialogFullTheme)
        if (content.isNotEmpty() && content.isNotBlank())
            dialogView.content.text = content
        dialogView.dialogBtnUp.setOnClickListener {
            // The manager is obtained only when the user confirms, so downloadManager stays
            // uninitialized until then. Upgrading is optional, and progress is reported back to
            // this activity.
            downloadManager = DownloadManager.getInstance(this)
            val configuration = com.azhon.appupdate.config
                    .UpdateConfiguration()
                    .setEnableLog(true)
                    .setJumpInstallPage(true)
                    .setShowNotification(true)
                    .setShowBgdToast(true)
                    .setForcedUpgrade(false)
                    .setOnDownloadListener(this)
            downloadManager.setApkName("zhuMeng.apk")
                    .setApkUrl(updateUrl)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setConfiguration(configuration).download()
            dialog.dismiss()
        }
        dialog.show()
    }

    private fun callPhone(phone: String?) {
        val rxPermission = RxPermissions(this)
        // The call intent is started only after CALL_PHONE is granted; on denial nothing happens.
        rxPermission.request(Manifest.permission.CALL_PHONE)
                .subscribe(Consumer<Boolean> { granted ->
                    if (granted) {
                        val uri = Uri.parse("tel:$phone")
                        val intent = Intent(Intent.ACTION_CALL, uri)
                        startActivity(intent)
                    }
                })
    }

    /**
     * Does nothing when clicked; it serves as the cancel action for the logout confirmation.
     */
    private object LogoutCancelListener : View.OnClickListener {
        override fun onClick(v: View?) {

        }
    }

    private fun observeLogout() {
        LoadingHelper.showLoading(this)
        viewModel.logout().observe(this, Observer {
            LoadingHelper.dismiss()
            if (it.success) {
                ToastUtils.showLong("退出登录成功!")
                finish()
            } else {
                // A failed response with exception code 1003 is handled like success (toast and
                // finish); any other code shows the failure toast and keeps the screen open.
                when (it.mException?.code!!) {
                    1003 -> {
                        ToastUtils.showLong("退出登录成功!")
                        finish()
                    }
                    else -> {
                        ToastUtils.showLong("退出登录失败!")
                    }

                }
            }
        })
    }


    /**
     * Stateless observer shared by the settings request. It ignores the data and only dismisses
     * the loading indicator.
     */
    private object DismissLoadingObserver : Observer<Data<SettingBean>> {
        override fun onChanged(it: Data<SettingBean>) {
            dismissLoading(it)
        }

        private fun dismissLoading(data: Data<SettingBean>) {
            LoadingHelper.dismiss()
        }
    }

    /**
     * 清理缓存的Dialog
     */
    private fun showClearCacheDialog() {
        val factory = DialogFactory(this)
        // Cache files are removed only from the confirm button; cancel is a no-op.
        factory.showConfirmDialog("是否清除缓存", null, "立即清除", ClearCacheCancelListener,  View.OnClickListener {
            clearCacheFiles()//真正的清除缓存操作
        }, 1)
    }

    private object ClearCacheCancelListener : View.OnClickListener {
        override fun onClick(v: View?) {

        }
    }
    /**
     * 计算缓存
     */
    private fun calculateCacheSize(tv: TextView) {
        // The result arrives through a callback. It reveals the text and stores the same formatted
        // string in cacheSize; the data and total sizes are only logged.
        AppCacheSizer.getInstance().setCallback(object : AppCacheSizer.SizeCallback {
            override fun onSizeResult(cacheSize: Long, dataSize: Long, totalSize: Long) {
                Log.d("","缓存大小: ${formatSize(cacheSize)}" +
                        " 数据大小: ${formatSize(dataSize)}" +
                        " 应用大小: ${formatSize(totalSize)}")
                tv.visibility = View.VISIBLE
                tv.text = formatSize(cacheSize)
                //赋值给缓存
                this@SettingActivity.cacheSize = tv.text.toString()
            }
        }).calculate(this)
    }

    /**
     * 清除缓存文件
     */
    private fun clearCacheFiles() {
        //内部存储
        val success = FileCleaner.clearCache(this)
        // External cache is cleared only when internal clearing succeeded and the storage is
        // mounted. The external result is not checked, so the success toast depends on internal
        // storage alone.
        if (success) {
            //sd卡
            if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                FileCleaner.clearExternalCache(this)
            }
            ToastUtils.showLong("清除成功")
            cacheSize = ""
            // The text is blanked rather than recalculated after clearing.
            cacheSizeView?.text = ""
        } else {
            ToastUtils.showLong("清除失败")
        }
    }

    /**
     * 单位转换
     */
    private fun formatSize(size: Long): String {
        val gb: Long = 1024 * 1024 * 1024//定义GB的计算常量

        val mb: Long = 1024 * 1024//定义MB的计算常量

        val kb: Long = 1024//定义KB的计算常量

        val df = DecimalFormat("#.##")

        // The first unit with a whole-number quotient wins. For example, 1572864 bytes divided by
        // mb gives 1, and 1572864/1048576 formats as "1.5MB".
        return when {
            size / gb > 0 -> df.format(size.toFloat() / gb) + "GB"//如果大于1GB就返回xxGB

            size / mb > 0 -> df.format(size.toFloat() / mb) + "MB"//如果大于1MB就返回xxMB

            // KB uses integer division, so the fraction is dropped: 1536 bytes gives "1KB", not
            // "1.5KB".
            size/ kb > 0 -> (size / kb).toString() + "KB"//如果大于1KB就返回xxKB

            else -> size.toString() + "B"//返回xx字节
        }

    }

    /**
     * 版本比较
     */
    private fun compareVersion(version1: String, version2: String): Int {
        val versionArr1 = version1.split(".")
        val versionArr2 = version2.split(".")
        var idx = 0
        var diff = 0
        // Compares numeric segments left to right. "1.0.5" against "1.1" stops at the second
        // segment with 0 - 1 = -1.
        val minLength = versionArr1.size.coerceAtMost(versionArr2.size)//取最小长度值
        while (idx < minLength) {
            //如果它们具有不同长度的字符串数组，
            //我们要比较数字，例如1.25和1.3
            diff = (if ("" == versionArr1[idx]) 0 else versionArr1[idx].toInt()) - if ("" == versionArr2[idx]) 0 else versionArr2[idx].toInt()//如果有数值不一样的，先取之
            if (diff != 0) break
            idx++
        }
        diff = if (diff != 0) diff else versionArr1.size - versionArr2.size//如果版本号位数不同，则进行比较
        return diff
    }
}
