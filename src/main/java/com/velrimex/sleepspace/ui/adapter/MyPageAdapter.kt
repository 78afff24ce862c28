/*
 * Backs a multi-type list for an account page. Type 1 is the account header, type 2 is the device
 * card, and type 3 is a nested menu list built from MineGridBean. convertItem binds each row by
 * its view type and keeps the header and device bindings in fields, so refreshAccount and
 * updateDeviceInfo can push new data into them later. Menu, header and device-add actions first go
 * through checkLogin. Buy and bind clicks are forwarded to listeners that the host sets through
 * buyDevice and bindDevice.
 */
package com.velrimex.sleepspace.ui.adapter

import android.annotation.SuppressLint
import android.view.View
import android.view.View.OnClickListener
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.velrimex.architecture.adapter.SimpleBindingAdapter
import com.velrimex.architecture.app.ToastUtils
import com.velrimex.sleepspace.R
import com.velrimex.sleepspace.bean.MineGridBean
import com.velrimex.sleepspace.bean.ShareBean
import com.velrimex.sleepspace.bean.db.DeviceInfoBean
import com.velrimex.sleepspace.data.SleepRepository
import com.velrimex.sleepspace.databinding.ItemMyDeviceBinding
import com.velrimex.sleepspace.databinding.ItemMyTopBinding
import com.velrimex.sleepspace.databinding.ListCurrencyItemMyBinding
import com.velrimex.sleepspace.net.entity.Data
import com.velrimex.sleepspace.ui.adapter.item.ItemTypeWrapper
import com.velrimex.sleepspace.ui.dialog.DialogFactory
import com.velrimex.sleepspace.ui.dialog.ShareDialog
import com.velrimex.sleepspace.util.LoadingHelper
import com.velrimex.sleepspace.util.Router
import com.velrimex.sleepspace.view.margin
import com.velrimex.sleepspace.viewModel.ShareViewModel

class MyPageAdapter(data: MutableList<ItemTypeWrapper>,private val activity: FragmentActivity) : BaseMultiItemQuickAdapter<ItemTypeWrapper, BaseViewHolder>(data) {
    /**
     * Supplies the login state, user info and sleep entity that the header and the menu click
     * handlers read.
     */
    private val repository = SleepRepository(activity)
    /**
     * Assigned when the type 1 row is bound. Because it is lateinit, reading it from outside
     * before then throws.
     */
    lateinit var accountBinding:ItemMyTopBinding
    private lateinit var deviceBinding:ItemMyDeviceBinding
    /**
     * Replaced with a new instance every time the type 3 row is bound.
     */
    private lateinit var adapter:SimpleBindingAdapter<MineGridBean, ListCurrencyItemMyBinding>
    /**
     * Both listeners are read at click time, so they may be set before or after the rows are
     * bound. While a listener is null, its click does nothing.
     */
    private var buyDeviceListener:OnClickListener?=null
    private var bindDeviceListener:OnClickListener?=null

    init {
        // These type numbers must match the item types carried by the ItemTypeWrapper entries, or
        // a row has no layout to inflate.
        addItemType(1,R.layout.item_my_top)
        addItemType(2,R.layout.item_my_device)
        addItemType(3,R.layout.item_recycler)
    }

    override fun convert(helper: BaseViewHolder, item: ItemTypeWrapper?) {
        convertItem(helper,item)
    }

    @SuppressLint("CheckResult")
    protected fun convertItem(helper: BaseViewHolder, item: ItemTypeWrapper?) {
        when (helper.itemViewType) {
            3 -> {
                val recyclerView = helper.getView<RecyclerView>(R.id.recyclerView)
                // A new layout manager and adapter are created on each bind, so the menu is
                // rebuilt from MineGridBean.getData whenever this row is rebound.
                recyclerView.layoutManager = LinearLayoutManager(mContext)
                val bean = MineGridBean()
                val dataMine = bean.getData(0,mContext)
                adapter = SimpleBindingAdapter(R.layout.list_currency_item_my,dataMine, 9)
                adapter.setOnItemClickListener { _, _, position ->
                    val mineGridBean = adapter.data[position]
                    // Entries are told apart by their displayed text, compared with localized
                    // strings. An entry whose text matches none of these branches does nothing on
                    // click.
                    when(mineGridBean.text){
                        mContext.getString(R.string.SleepReport)->{
                            if (checkLogin()){
                                Router.navigate("/app/report")
                            }
                        }
                        mContext.getString(R.string.VipCenter)->{
                            if (checkLogin()){
                                // A null or zero vipLevel counts as non-member. For example,
                                // vipLevel 2 opens the privileges screen, while null or 0 opens
                                // the web page.
                                if (repository.userInfo.vipLevel!=null && repository.userInfo.vipLevel!=0){
                                    Router.navigate("/app/vipPrivileges")
                                }else{
                                    Router.navigate("/app/webActivity","webUrl",
                                        "https://app-portal.example/h5/NonMemberCenter")
                                }
                            }
                        }
                        mContext.getString(R.string.SleepScale)->{
                            if (checkLogin()){
                                Router.navigate("/app/webActivity","webUrl",
                                    "https://app-portal.example/h5/SleepScale")
                            }
                        }
                        mContext.getString(R.string.shareFriend)->{
                            if (checkLogin()){
                                // The view model is scoped to the activity, so repeated taps reuse
                                // the same instance.
                                val viewModel = ViewModelProviders.of(activity).get(
                                        ShareViewModel::class.java)
                                // The loading indicator shown here is dismissed in
                                // showShareDialog, whether or not the request succeeded.
                                LoadingHelper.showLoading(activity, false)
                                viewModel.loadShareInfo().observe(activity, object : Observer<Any> {
                                    @SuppressLint("CheckResult")
                                    override fun onChanged(responseEntityData: Any?) {
                                        // The emitted value is cast to Data<ShareBean>, so a value
                                        // of any other type throws ClassCastException here.
                                        showShareDialog(responseEntityData as Data<ShareBean>)
                                    }

                                    private fun showShareDialog(data: Data<ShareBean>) {
                                        // On success the dialog is built from mData; otherwise a
                                        // long toast is shown.
                                        if (data.success){
                                            ShareDialog.Builder(activity,R.drawable.ic_share_normal,data.mData).build().show()
                                        }else{
                                            ToastUtils.showLong("获取数据错误")
                                        }
                                        LoadingHelper.dismiss()
                                    }
                                })
                            }
                        }
                    }
                }
                recyclerView.adapter = adapter
            }

            1 ->{
                // The item view must be a data-binding layout; otherwise bind returns null and the
                // !! throws.
                accountBinding = DataBindingUtil.bind(helper.itemView)!!
                val entity = repository.sleepEntity
                // Only sleepEntity is set on bind; userInfo is filled in when refreshAccount runs.
                accountBinding.sleepEntity = entity
                accountBinding.nameText.visibility = View.GONE
                accountBinding.root.setOnClickListener {
                    if (checkLogin()){
                        Router.navigate("/app/personalData")
                    }
                }
            }
            2 ->{
                deviceBinding = DataBindingUtil.bind(helper.itemView)!!
                // The card and its add layout both start from DeviceInfoBean.data, and
                // updateDeviceInfo later replaces both together.
                deviceBinding.deviceInfo = DeviceInfoBean.data
                deviceBinding.addLayout.deviceInfo = DeviceInfoBean.data

                deviceBinding.addLayout.buyDevices.visibility = View.VISIBLE
                deviceBinding.addLayout.buyDevices.setOnClickListener {
                    buyDeviceListener?.onClick(it)
                }
                //绑定设备
                deviceBinding.addLayout.root.setOnClickListener {
                    if (checkLogin()){
                        // The dialog's click is passed on to bindDeviceListener, so it does
                        // nothing until bindDevice has been called.
                        DialogFactory(mContext).showBindDevice(View.OnClickListener {
                            bindDeviceListener?.onClick(it)
                        })
                    }
                }
                deviceBinding.devicesOperation.visibility = View.GONE
                // The same top margin is applied to both bindDeviceLayout and addTop.
                val top = QMUIDisplayHelper.dpToPx(16)
                deviceBinding.bindDeviceLayout.margin(0,top,0,0)
                deviceBinding.addLayout.addTop.margin(0,top,0,0)

                //查看设备详情
                deviceBinding.bindDeviceLayout.setOnClickListener(DevicesDetailClickListener)
            }
        }
    }

    /**
     * Does nothing until the header row has been bound at least once. After that, it sets both
     * sleepEntity and userInfo from the repository.
     */
    fun refreshAccount(){
        if (::accountBinding.isInitialized){
            accountBinding.sleepEntity = repository.sleepEntity
            accountBinding.userInfo = repository.userInfo
        }
    }

    /**
     * Does nothing until the device row has been bound.
     */
    fun updateDeviceInfo(data:DeviceInfoBean){
        if (::deviceBinding.isInitialized){
            deviceBinding.deviceInfo = data
            deviceBinding.addLayout.deviceInfo = data
        }
    }

    /**
     * Returns the login state. When it is false, this also navigates to the login route, so
     * callers only need to skip their own action.
     */
    private fun checkLogin():Boolean{
        val hasLogin = repository.isLogin
        if (!hasLogin){
           Router.navigate("/app/loginVer")
        }
        return hasLogin
    }
    

    fun bindDevice(click:OnClickListener){
        bindDeviceListener = click
    }

    fun buyDevice(click:OnClickListener){
        buyDeviceListener = click
    }

    /**
     * A single stateless object shared by every bind of the device row.
     */
    private object DevicesDetailClickListener :OnClickListener{
        override fun onClick(v: View?) {
            Router.navigate("/app/devicesDetail")
        }
    }

}
