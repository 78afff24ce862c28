/*
 * Runs the home screen: a pull-to-refresh SpringView wraps a RecyclerView, and HomePageAdapter
 * draws the report, banner, device, AI programme and style sections. Data comes from
 * UserInfoViewModel as LiveData on first visibility, on each later return to visibility and on
 * pull-down. Each result stops the refresh header, passes data to the adapter and switches its
 * sections on or off. Clicks wired into the adapter lead to scanning, device pairing, a web page,
 * video detail or deleting the programme. homeAdapter is lateinit and is set in initRecyclerView
 * during onViewReady, and every later callback depends on that order.
 */
package com.velrimex.sleepspace.ui.fragment

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import com.velrimex.architecture.app.TimeUtil
import com.velrimex.architecture.app.ToastUtils
import com.velrimex.architecture.widget.springview.container.SpringHeader
import com.velrimex.architecture.widget.springview.widget.SpringView
import com.velrimex.rxpermissions2.RxPermissions
import com.velrimex.sleepspace.R
import com.velrimex.sleepspace.bean.AiProgressBean
import com.velrimex.sleepspace.bean.db.DeviceInfoBean
import com.velrimex.sleepspace.data.SleepRepository
import com.velrimex.sleepspace.databinding.FragmentHomeBinding
import com.velrimex.sleepspace.ui.adapter.HomePageAdapter
import com.velrimex.sleepspace.ui.adapter.item.ItemTypeEntity
import com.velrimex.sleepspace.ui.base.BaseUIFragment
import com.velrimex.sleepspace.ui.dialog.DialogFactory
import com.velrimex.sleepspace.ui.dialog.VipContentDialog
import com.velrimex.sleepspace.util.DeviceNavigator
import com.velrimex.sleepspace.util.EventTracker
import com.velrimex.sleepspace.util.LoadingHelper
import com.velrimex.sleepspace.util.RepeatClickGuard
import com.velrimex.sleepspace.util.Router
import com.velrimex.sleepspace.viewModel.UserInfoViewModel

/**
 * 首页 Fragment
 */
class HomeFragment : BaseUIFragment<UserInfoViewModel, FragmentHomeBinding>() {
    /**
     * Set once in initRecyclerView. Load results and click handlers all use this instance, which
     * holds section visibility, the current programme and the AI progress list.
     */
    private lateinit var homeAdapter: HomePageAdapter

    /**
     * Shared by the web-page and device-binding clicks. When checkRepeat(view) returns true, the
     * handler returns early and does not navigate.
     */
    private val throttle = RepeatClickGuard()

    /**
     * Called first in every load callback, whether it succeeded or failed, so the pull-down header
     * is always released.
     */
    private fun finishRefreshing() {
        bindingView.springview.finishRefreshing()
    }

    /**
     * 初始化视图
     */
    override fun onViewReady(view: View) {
        //添加右侧的扫码按钮
        addRightButton(R.drawable.ic_scan_home, R.id.topbar_right2) {
            // 埋点，首页点击扫码
            EventTracker.countEvent(activity, "home_click_scan")
            // Navigation to the scanner happens only inside the permission callback, never
            // directly from the click.
            scanWithPermission()
        }
        val springView = bindingView.springview
        springView.setType(SpringView.Type.FOLLOW)
        // onRefresh starts the same request as first visibility. Its result callback closes the
        // header.
        springView.setListener(object : SpringView.Listener {
            override fun onRefresh() {
                refreshData()
            }

            override fun onLoadMore() {
                // 未启用加载更多
            }
        })
        springView.setHeader(SpringHeader(context))
        // With the footer disabled, onLoadMore is never called, so only pull-to-refresh reloads
        // data.
        springView.setEnableFooter(false)
        initRecyclerView()

        // super runs last, so homeAdapter is already assigned when the base class continues.
        super.onViewReady(view)
    }

    override fun onFirstVisible() {
        setLeftText("首页")
        // Only the first load comes from here. Later loads come from trackPageVisibility and
        // pull-down.
        refreshData()
        super.onFirstVisible()
    }

    /**
     * 扫码
     */
    private fun scanWithPermission() {
        // RxPermissions emits one combined boolean for several permissions, true only when all are
        // granted. If any is refused, the dialog offers this app's system settings page.
        RxPermissions(this)
            .request(
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            .subscribe { granted ->
                if (granted) {
                    //授权成功，开启扫码
                    Router.navigate("/app/scan")
                } else {
                    //授权失败，提示并且跳转到权限管理
                    QMUIDialog.MessageDialogBuilder(context)
                        .setTitle("提示")
                        .setMessage("扫描二维码需要开启摄像头权限")
                        .addAction("取消", QMUIDialogAction.ActionListener { dialog, index ->
                            dialog.dismiss()
                        })
                        .addAction("去开启", QMUIDialogAction.ActionListener { dialog, index ->
                            dialog.dismiss()
                            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                            // The package URI makes the settings intent open this app's own
                            // details page.
                            val uri = Uri.fromParts("package", activity!!.packageName, null)
                            intent.data = uri
                            startActivity(intent)
                        }
                        )
                        .show()
                }
            }
    }

    /**
     * 初始化RecyclerView
     */
    private fun initRecyclerView() {
        val recyclerView = bindingView.recyclerView
        // The list starts with two entity types. Later visibility changes go through the adapter's
        // set...Hidden methods, not this list.
        val itemList: MutableList<ItemTypeEntity> = ArrayList()
        itemList.add(ItemTypeEntity(1))
        itemList.add(ItemTypeEntity(2))
        homeAdapter = HomePageAdapter(itemList, this)
        homeAdapter.openLoadAnimation()
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = homeAdapter
        // Hides the base loading view as soon as the adapter is attached, before data arrives.
        // LoadingHelper is dismissed separately after a successful load.
        hideLoading()
        homeAdapter.deleteAiOnClick = View.OnClickListener {
            // The first click listener (cancel) does nothing. Only the second one sends the delete
            // request.
            DialogFactory(context!!).showConfirmDialog("是否删除助眠方案", null, null, View.OnClickListener {

            }, View.OnClickListener {
                viewModel.deleteProgramme().observe(this, Observer { data ->
                    if (data.success) {
                        ToastUtils.showLong("删除成功")
                        // The AI item gives way to the style item only after the server confirms the
                        // deletion; a failed delete leaves the page unchanged.
                        homeAdapter.setStyleItemHidden(false)
                    }
                })
            }, 2)
        }
        homeAdapter.refreshAiOnClick = View.OnClickListener {
            if (throttle.checkRepeat(it))
                return@OnClickListener
            // Opens the web screen with the page address passed as the "webUrl" extra.
            Router.navigate("/app/webActivity", "webUrl", "https://app.example/h5/AISleeping")
        }
        homeAdapter.playAiOnClick = View.OnClickListener {
            // Does nothing when no programme is loaded. Otherwise it plays the content id of the
            // first period.
            homeAdapter.aidProgramme?.apply {
                playVideo(periodList!![0].contentId)
            }
        }
        homeAdapter.setBannerClickListener(object : HomePageAdapter.BannerClickListener {
            override fun onBannerClick(view: View, bannerId: Int) {
                // Banner ids are used directly as video ids and go through the same access check
                // in playVideo as the AI item.
                playVideo(bannerId)
            }
        })
        homeAdapter.bindDevice {
            if (throttle.checkRepeat(it))
                return@bindDevice
            Router.navigate("/app/blueConnect")
        }
        homeAdapter.buyDevice {
            DeviceNavigator.openTaobao(context)
        }
    }

    /**
     * 播放
     */
    private fun playVideo(id: Int) {
        // The loaded detail is not read here. Only the success flag decides whether to navigate,
        // and the screen receives just the id.
        viewModel.loadVideoDetail(id).observe(this, Observer { data ->
            if (data.success) {
                Router.navigate(
                    "/app/videoPlayDetail",
                    "videoId",
                    id
                )
            } else if (data.mException?.code == 1002) {
                val mException = data.mException
                // Error code 1002 opens the VIP dialog, using the exception's object as its
                // content; other failures show their message below.
                if (mException != null && mException.code == 1002) {
                    VipContentDialog.Builder(
                        activity!!,
                        0,
                        data.mException!!.`object`.toString()
                    ).build().show()
                }
            } else {
                // Every failure other than 1002 is reported with the exception's message.
                ToastUtils.showLong(data.mException?.messageError)
            }
        })
    }

    /**
     * 刷新
     */
    private fun refreshData() {
        loadHomeData()
    }

    /**
     * 请求数据
     */
    private fun loadHomeData() {
        // The login flag is read from a new SleepRepository on every load, so a login change shows
        // up on the next refresh.
        viewModel.loadHomeData(SleepRepository(context!!).isLogin).observe(this, Observer { data ->
            finishRefreshing()
            if (data.success) {
                if (data.mData != null) {
                    val bean = data.mData!!
                    homeAdapter.setReportData(bean.reportMap)
                    homeAdapter.setBannerData(bean.bannerList)
                    if (bean.deviceMap != null) {
                        // Any deviceMap counts as bound, so bindDeviceSize is forced to 1. isShow
                        // = 1 is set in both branches.
                        homeAdapter.bindDeviceInfo(bean.deviceMap!!.apply {
                            bindDeviceSize = 1
                            isShow = 1
                        })
                    } else {
                        //默认没有绑定
                        homeAdapter.bindDeviceInfo(DeviceInfoBean().apply {
                            isShow = 1
                        })
                    }
                    // Copies the first period's content, period, latestTime and sleepLength onto
                    // the programme itself, so the adapter can read them from the top level.
                    val programmeMap = bean.programmeMap?.apply {
                        content = periodList!![0].content
                        period = periodList!![0].period
                        latestTime = periodList!![0].latestTime
                        sleepLength = periodList!![0].sleepLength
                    }
                    //初始化ai助眠的方案进度
                    if (bean.programmeAction != null) {
                        val periodDate = bean.programmeAction!!.periodDate!!
                        val periodResult = bean.programmeAction!!.periodResult!!
                        // Dates and results are paired by index. For example, 3 dates and 3
                        // results give three AiProgressBean entries, each holding a day-of-month
                        // label, its result and the raw date. If the lengths differ, the previous
                        // progress list is left as it was.
                        if (periodDate.size == periodResult.size) {
                            homeAdapter.aiProgressList.clear()
                            periodDate.forEachIndexed { index, date ->
                                homeAdapter.aiProgressList.add(
                                    AiProgressBean(
                                        TimeUtil.formatDayOfMonth(date),
                                        periodResult[index],
                                        date
                                    )
                                )
                            }
                        }
                    }
                    // Assigned before the visibility switch, so the AI item already has its
                    // programme when it is shown.
                    homeAdapter.aidProgramme = programmeMap
                    // Exactly one of the two items is shown: the AI item when a programme exists,
                    // the style item when it doesn't.
                    if (programmeMap != null) {
                        homeAdapter.setAiItemHidden(false)
                    } else {
                        homeAdapter.setStyleItemHidden(false)
                    }
                    // Reached only when mData is present. A success with null mData changes no
                    // section and leaves LoadingHelper showing.
                    LoadingHelper.dismiss()
                }
            } else {
                // On a failed request the report item is removed, the style item is shown and the
                // device card falls back to the unbound state.
                homeAdapter.setReportItemHidden(true)
                homeAdapter.setStyleItemHidden(false)
                //默认没有绑定
                homeAdapter.bindDeviceInfo(DeviceInfoBean().apply {
                    isShow = 1
                })
            }
        })
    }

    /**
     * Each return to visibility restarts the banner and reloads the data. Leaving pauses the
     * banner.
     */
    override fun trackPageVisibility(visible: Boolean) {
        if (visible) {
            homeAdapter.resumeBanner()
            refreshData()
        } else {
            homeAdapter.pauseBanner()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Layout resource this screen returns to BaseUIFragment through contentLayoutId.
     */
    override val contentLayoutId: Int get() {
        return R.layout.fragment_home
    }
}
