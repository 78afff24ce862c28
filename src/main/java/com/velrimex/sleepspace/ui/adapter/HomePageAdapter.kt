/*
 * Builds the home screen list from typed entries, inflating one layout per item type and wiring
 * each bound view to routes, dialogs or callbacks that the host sets. Each bind stores the bound
 * banner, device and report views in lateinit fields, so the later update methods can push banner
 * pages, device state and report data into views already on screen. Until a view is bound, these
 * updates only store data, and bindItem applies it at the next bind. The style, AI and report
 * items are shown or hidden by inserting or removing entries in the data list at fixed positions.
 * Every click that needs a signed-in user goes through checkLogin first.
 */
package com.velrimex.sleepspace.ui.adapter

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ms.banner.Banner
import com.velrimex.architecture.adapter.SimpleBindingAdapter
import com.velrimex.architecture.app.DateUtils
import com.velrimex.sleepspace.R
import com.velrimex.sleepspace.bean.AiProgressBean
import com.velrimex.sleepspace.bean.AidProgrammeBean
import com.velrimex.sleepspace.bean.BannerBean
import com.velrimex.sleepspace.bean.SleepReportStepBean
import com.velrimex.sleepspace.bean.db.DeviceInfoBean
import com.velrimex.sleepspace.data.SleepRepository
import com.velrimex.sleepspace.databinding.ItemAiProgressBinding
import com.velrimex.sleepspace.databinding.ItemHomeAiBinding
import com.velrimex.sleepspace.databinding.ItemHomeReportBinding
import com.velrimex.sleepspace.databinding.ItemMyDeviceBinding
import com.velrimex.sleepspace.ui.adapter.item.ItemTypeEntity
import com.velrimex.sleepspace.ui.dialog.DialogFactory
import com.velrimex.sleepspace.util.DeviceNavigator
import com.velrimex.sleepspace.util.PreferencesStore
import com.velrimex.sleepspace.util.Router

/**
 * 首页列表适配器
 *
 * Item types: 1 banner, 2 my device, 3 style, 5 report, 6 AI.
 */
class HomePageAdapter(data: List<ItemTypeEntity>, fragment: Fragment) : com.chad.library.adapter.base.BaseMultiItemQuickAdapter<ItemTypeEntity, com.chad.library.adapter.base.BaseViewHolder>(
    data
) {

    /**
     * Created only when a type 6 item binds. Reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var aiAdapter: SimpleBindingAdapter<AiProgressBean, ItemAiProgressBinding>

    /**
     * These lateinit views are replaced on each bind, so they always point at the most recently
     * bound holder.
     */
    private lateinit var banner: com.ms.banner.Banner
    private lateinit var reportBinding: ItemHomeReportBinding
    private lateinit var deviceBinding: ItemMyDeviceBinding

    /**
     * Kept by setReportData so that a later bind of the report item can draw the stored report.
     */
    private lateinit var reportData: SleepReportStepBean

    /**
     * The host assigns these. A null listener makes the matching button do nothing.
     */
    var deleteAiOnClick: View.OnClickListener? = null
    var refreshAiOnClick: View.OnClickListener? = null
    var playAiOnClick: View.OnClickListener? = null
    var playBannerOnClick: View.OnClickListener? = null
    var aidProgramme: AidProgrammeBean? = null

    private var bindDeviceOnClick: View.OnClickListener? = null
    private var buyDeviceOnClick: View.OnClickListener? = null

    private var bannerClickListener: BannerClickListener? = null


    /**
     * Stays in step with bannerUrls, so a banner click position indexes the matching bean.
     */
    private val bannerBeans = ArrayList<BannerBean>()

    private val bannerUrls = ArrayList<String>()

    /**
     * Built from fragment.context!!, so creating the adapter with a detached fragment throws
     * NullPointerException.
     */
    private val userSession = SleepRepository(fragment.context!!)

    /**
     * Shared with aiAdapter as its data list, so callers fill this list and then refresh the
     * adapter.
     */
    val aiProgressList = ArrayList<com.velrimex.sleepspace.bean.AiProgressBean>()

    init {
        // Each view type number maps to one layout that convert inflates for entries of that type.
        addItemType(1, R.layout.item_home_banner)
        addItemType(2, R.layout.item_my_device)
        addItemType(3, R.layout.item_home_style_1)
        addItemType(6, R.layout.item_home_ai)
        addItemType(5, R.layout.item_home_report)
    }

    override fun convert(helper: com.chad.library.adapter.base.BaseViewHolder, item: ItemTypeEntity) {
        bindItem(helper, item)
    }

    protected fun bindItem(helper: com.chad.library.adapter.base.BaseViewHolder, item: ItemTypeEntity) {
        when (helper.itemViewType) {
            1 -> {
                banner = helper.getView(R.id.home_banner)
                bannerUrls.addAll(ArrayList())
                // The banner is set up only once. Later binds of an already started banner keep
                // its pages and listener, and setBannerData changes its pages through update.
                if (!banner.isStart()) {
                    banner.setAutoPlay(true)
                        .setPages(bannerUrls, BannerHolderCreator())
                        .setDelayTime(3000)
                        .setOnBannerClickListener(com.ms.banner.listener.OnBannerClickListener { _, position ->
                            if (!checkLogin()) return@OnBannerClickListener
                            if (bannerBeans.isEmpty()) {
                                return@OnBannerClickListener
                            }
                            val bannerBean = bannerBeans[position]
                            // Type 0 hands the bean id to the host listener. Type 1 opens the
                            // bean's bannerUrl in the web route. Type 2 calls DeviceNavigator. Any
                            // other type does nothing.
                            if (bannerBean.type == 0) {
                                bannerClickListener?.onBannerClick(banner, bannerBean.id)
                            } else if (bannerBean.type == 1) {
                                val url = bannerBeans[position].bannerUrl!!
                                Router.navigate("/app/webActivity", "webUrl", url)
                            } else if (bannerBean.type == 2) {
                                DeviceNavigator.openTaobao(mContext)
                            }
                        })
                        .start()
                }
            }
            2 -> {
                // Stores the binding so bindDeviceInfo can fill it later. The bound row opens the
                // device detail route.
                deviceBinding = DataBindingUtil.bind(helper.itemView)!!
                deviceBinding.bindDeviceLayout.setOnClickListener(DevicesDetailClickListener)
                // Buying needs no login, but adding a device checks login and then shows the bind
                // dialog, which forwards to bindDeviceOnClick.
                deviceBinding.addLayout.buyDevicesView.setOnClickListener {
                    buyDeviceOnClick?.onClick(it)
                }
                deviceBinding.addLayout.root.setOnClickListener {
                    if (!checkLogin()) {
                        return@setOnClickListener
                    }
                    DialogFactory(mContext).showBindDevice(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            bindDeviceOnClick?.onClick(v)
                        }
                    })
                }
            }
            3 -> {
                helper.itemView.findViewById<Button>(R.id.set)!!.setOnClickListener(View.OnClickListener {
                    if (!checkLogin()) return@OnClickListener
                    Router.navigate("/app/webActivity", "webUrl", "https://app.example/h5/AISleeping")
                })
            }
            6 -> {
                val aiBinding = DataBindingUtil.bind<ItemHomeAiBinding>(helper.itemView)!!
                val recyclerView = aiBinding.recyclerView2
                recyclerView.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
                // Each bind makes a new aiAdapter over the same aiProgressList, with
                // AiProgressItemBinder styling each day cell.
                aiAdapter = SimpleBindingAdapter(R.layout.item_ai_progress, aiProgressList, 1)
                aiAdapter.setItemClickWithPositionListener(AiProgressItemBinder)
                recyclerView.adapter = aiAdapter

                aiBinding.deleteAi.setOnClickListener { deleteAiOnClick?.onClick(it) }
                aiBinding.refreshAi.setOnClickListener { refreshAiOnClick?.onClick(it) }
                aiBinding.playAi.setOnClickListener { playAiOnClick?.onClick(it) }

                // The programme and list are pushed into the views only after aidProgramme has
                // been assigned. Otherwise the item shows its layout defaults.
                aidProgramme?.let {
                    aiBinding.setAidProgramme(it)
                    aiAdapter.setNewData(aiProgressList)
                }
            }
            5 -> {
                reportBinding = DataBindingUtil.bind(helper.itemView)!!
                helper.itemView.setOnClickListener(ReportClickListener)

                // Draws only when setReportData has stored a report with a start time. A never-set
                // reportData is skipped through isInitialized.
                if (this::reportData.isInitialized && reportData.startRest != null) {
                    reportBinding.includeLay.setStepBean(reportData)
                    // The value returned by getDurationBreakdown is divided by 360 and scaled by
                    // 100. For example, 180 gives 50.
                    val stepValue =
                        (DateUtils.getDurationBreakdown(reportData.startRest, reportData.stopRest).toFloat() / 360 * 100).toInt()
                    reportBinding.includeLay.startRest.text = "${reportData.startRest}入睡 - ${reportData.stopRest}醒来"
                    // Shifts the parsed slot by 270 and wraps values above 360. A slot of 100
                    // gives 370, which becomes 10, while exactly 360 stays 360.
                    var start = DateUtils.parseTimeSlot(reportData.startRest) + 270
                    if (start > 360) {
                        start -= 360
                    }
                    reportBinding.includeLay.progressView.setProgress(stepValue, start)
                }
            }
        }
    }

    fun pauseBanner() {
        if (this::banner.isInitialized) {
            banner.stopAutoPlay()
        }
    }

    /**
     * A null report removes the report item. Otherwise the item is added, periods is set from
     * date, and the report is stored for the next bind.
     */
    fun setReportData(report: SleepReportStepBean?) {

        if (report == null) {
            setReportItemHidden(true)
        } else {
            setReportItemHidden(false)
            report.periods = report.date
            reportData = report
            // Only updates a view that is already bound. It sets the bean and a plain start-end
            // text, while the progress view is redrawn only by bindItem.
            if (this::reportBinding.isInitialized) {
                reportBinding.includeLay.setStepBean(report)
                reportBinding.includeLay.startRest.text = "${report.startRest}-${report.stopRest}"
            }
        }
    }

    fun resumeBanner() {
        if (this::banner.isInitialized) {
            banner.startAutoPlay()
        }
    }

    /**
     * A null list leaves the current banners untouched. bannerBeans and bannerUrls are filled
     * in the same order, so a click position indexes both.
     */
    fun setBannerData(list: List<BannerBean>?) {
        // The beans are replaced before cover URLs are read. A null coverUrl then throws midway,
        // leaving bannerBeans new and bannerUrls old.
        if (list == null) {
            return
        }
        bannerBeans.clear()
        bannerBeans.addAll(list)

        val urls = ArrayList<String>()
        list.forEach {
            val url = it.coverUrl!!
            urls.add(url)
        }
        // When the banner is not bound yet, the URLs wait in bannerUrls, which setPages reads on
        // the first bind.
        if (this::banner.isInitialized) {
            banner.update(urls)
        }
        bannerUrls.clear()
        bannerUrls.addAll(urls)
    }

    /**
     * Does nothing until a device item has been bound. The data is not kept for a later bind.
     */
    fun bindDeviceInfo(data: DeviceInfoBean) {

        if (this::deviceBinding.isInitialized) {
            deviceBinding.deviceInfo = data
            deviceBinding.addLayout.deviceInfo = data
            val top = deviceBinding.top
            // With isShow above 0 the top area is visible. If online contains 在线 and the saved
            // playState is 1, it reopens video detail with the saved videoId, which defaults to 1.
            // In every other case playState is reset to 0.
            top.visibility = if (data.isShow > 0) View.VISIBLE else View.INVISIBLE
            if (data.isShow > 0) {
                if (data.online?.contains("在线") == true) {
                    if (PreferencesStore.getInt("playState", 0) == 1) {
                        Router.navigate("/app/videoPlayDetail", "videoId", PreferencesStore.getInt("videoId", 1))
                    }
                } else {
                    PreferencesStore.putInt("playState", 0)
                }
            } else {
                PreferencesStore.putInt("playState", 0)
            }
        }
    }

    /**
     * Showing the style item first hides the AI item, because both use position 2. The nested call
     * passes true, so the two methods never recurse back into each other.
     */
    fun setStyleItemHidden(hide: Boolean) {
        if (!hide) {
            setAiItemHidden(true)
        }
        if (hide) {
            // Removes only when position 2 really holds a style entry, so repeated hide calls are
            // harmless.
            if (getItemViewType(2) == 3) {
                data.removeAt(2)
            }
        } else {
            // Insertion is skipped when a style entry is already at position 2, which prevents
            // duplicates.
            if (getItemViewType(2) != 3) {
                data.add(2, ItemTypeEntity(3))
            }
        }
        notifyDataSetChanged()
    }

    /**
     * Mirrors setStyleItemHidden. With hide = false it removes a style item at position 2 before
     * inserting the AI item there.
     */
    fun setAiItemHidden(hide: Boolean) {
        if (!hide) {
            setStyleItemHidden(true)
        }
        if (hide) {
            if (getItemViewType(2) == 6) {
                data.removeAt(2)
            }
        } else {
            if (getItemViewType(2) != 6) {
                data.add(2, ItemTypeEntity(6))
            }
        }
        notifyDataSetChanged()
    }

    fun setReportItemHidden(hide: Boolean) {
        if (hide) {
            // Hiding removes index 3 only when it holds a report entry. Showing appends to the end
            // of the list when index 3 is not a report entry.
            if (getItemViewType(3) == 5) {
                data.removeAt(3)
            }
        } else {
            if (getItemViewType(3) != 5) {
                data.add(ItemTypeEntity(5))
            }
        }
        notifyDataSetChanged()
    }

    /**
     * A signed-out user is sent to the login route, and the caller must stop when this returns
     * false.
     */
    private fun checkLogin(): Boolean {
        val isLogin = userSession.isLogin
        if (!isLogin) Router.navigate("/app/loginVer")
        return isLogin
    }

    private object ReportClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            Router.navigate("/app/report")
        }
    }

    private object DevicesDetailClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            Router.navigate("/app/devicesDetail")
        }
    }

    /**
     * A function object given to aiAdapter's setItemClickWithPositionListener. It styles one day
     * cell from its bean and position.
     */
    private object AiProgressItemBinder : (ItemAiProgressBinding, AiProgressBean, Int) -> Unit{
        override fun invoke(binding: ItemAiProgressBinding, itemData: AiProgressBean, itemPosition: Int) {
            // The first cell gets a zero left margin. Other cells keep their layout margins.
            if (itemPosition == 0) {
                val layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                layoutParams.leftMargin = 0
                binding.day.layoutParams = layoutParams
            }
            binding.day.text = itemData.day
            if (itemData.isProceed) {
                binding.day.setBackgroundResource(R.drawable.ic_ai_progress_bg)
            } else {
                binding.day.setBackgroundResource(R.drawable.ic_ai_progress_bg2)
            }
            // 判断是当前日期
            if (itemData.day.toInt() == DateUtils.getDayOfMonth()) {
                binding.day.setBackgroundResource(R.drawable.ic_ai_progress_bg4)
                binding.day.text = "今"
            } else if (itemData.time > DateUtils.now()) {
                binding.day.setBackgroundResource(R.drawable.ic_ai_progress_bg3)
            }
        }
    }

    /**
     * Stored and called from the bind-device dialog once a logged-in user confirms.
     */
    fun bindDevice(click: View.OnClickListener) {
        this.bindDeviceOnClick = click
    }

    fun buyDevice(click: View.OnClickListener) {
        this.buyDeviceOnClick = click
    }

    /**
     * Receives banner clicks of type 0 with the clicked banner view and the bean id.
     */
    fun setBannerClickListener(clickListener: BannerClickListener) {
        this.bannerClickListener = clickListener
    }

    interface BannerClickListener {
        fun onBannerClick(view: View, id: Int)
    }
}
