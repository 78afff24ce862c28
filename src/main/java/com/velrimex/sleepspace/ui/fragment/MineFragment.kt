/*
 * Shows the account page as a list of three sections through MyPageAdapter, with a settings button
 * in the top bar and row actions for binding and buying a device. When the page becomes visible
 * and the user is logged in, device info is requested from the view model. handleDeviceInfo then
 * pushes that info, or an empty bean, into the adapter. A logged-out event received by the
 * subscriber clears the device info and hides the VIP badge. The subscription is registered when
 * the view is ready and dropped in onDestroyView.
 */
package com.velrimex.sleepspace.ui.fragment

import android.util.Log
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velrimex.architecture.message.BooleanFlag
import com.velrimex.sleepspace.R
import com.velrimex.sleepspace.bean.db.DeviceInfoBean
import com.velrimex.sleepspace.bean.db.DeviceMyInfoBean
import com.velrimex.sleepspace.databinding.FragmentMyBinding
import com.velrimex.sleepspace.net.entity.Data
import com.velrimex.sleepspace.ui.adapter.MyPageAdapter
import com.velrimex.sleepspace.ui.adapter.item.ItemTypeWrapper
import com.velrimex.sleepspace.ui.base.BaseUIFragment
import com.velrimex.sleepspace.util.DeviceNavigator
import com.velrimex.sleepspace.util.LoadingHelper
import com.velrimex.sleepspace.util.Router
import com.velrimex.sleepspace.viewModel.UserInfoViewModel
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MineFragment : BaseUIFragment<UserInfoViewModel, FragmentMyBinding>() {

    private val items: MutableList<ItemTypeWrapper> = ArrayList()
    override val contentLayoutId: Int
        get() = R.layout.fragment_my

    override fun onViewReady(view: View) {
        // Paired with unregister in onDestroyView, so onLoginStateChanged only receives events
        // between those two points.
        register(this)
        val title = getString(R.string.title_mine)
        setLeftText(title)
        addRightButton(
            R.drawable.ic_setting,
            R.id.topbar_right2,
            MineFragment.SettingClickListener
        )
        val recyclerView = bindingView.recyclerView
        // The list outlives the view, so a new view starts it again.
        items.clear()
        items.add(ItemTypeWrapper(1))
        items.add(ItemTypeWrapper(2))
        items.add(ItemTypeWrapper(3))
        recyclerView.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        myAdapter = MyPageAdapter(items, activity!!)
        recyclerView.adapter = myAdapter
        myAdapter.bindDevice(BlueConnectClickListener)
        myAdapter.buyDevice(object : View.OnClickListener {
            override fun onClick(v: View?) {
                DeviceNavigator.openTaobao(context)
            }
        })
        isLoggedIn()
        super.onViewReady(view)
    }

    private lateinit var myAdapter: MyPageAdapter
    override fun onFirstVisible() {
        if (isLoggedIn()) loadData()
        super.onFirstVisible()
    }

    private fun loadData() {
        observeDeviceInfo()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginStateChanged(event: BooleanFlag) {
        if (!event.flag) {
            myAdapter.updateDeviceInfo(DeviceInfoBean())
            myAdapter.accountBinding.userVipImage.visibility = View.GONE
        }
    }

    /**
     * This can be called before onViewReady has assigned myAdapter, hence the isInitialized check.
     * Every transition to visible while logged in requests device info again, in addition to the
     * request from onFirstVisible.
     */
    override fun trackPageVisibility(visible: Boolean) {
        Log.e("TAG", "MineFragment isVisible()" + visible)
        if (visible) {
            if (::myAdapter.isInitialized) myAdapter.refreshAccount()
            if (isLoggedIn()) loadData()
        }
        super.trackPageVisibility(visible)
    }

    private fun observeDeviceInfo() {
        // Each call observes a new LiveData with the fragment as lifecycle owner, so results are
        // delivered only while the fragment is at least started.
        viewModel.loadDeviceMyInfo().observe(this) { result: Data<DeviceMyInfoBean> ->
            handleDeviceInfo(
                result
            )
        }
    }

    /**
     * On success with no deviceMap, the adapter is reset to an empty DeviceInfoBean; otherwise the
     * map is marked with bindDeviceSize 1 before display. A failure whose messageError is
     * DEVICE_NOT_BIND also resets it, and other failures leave the shown info as it was. The
     * loading dialog is dismissed in every case.
     */
    private fun handleDeviceInfo(data: Data<DeviceMyInfoBean>) {
        if (data.success) {
            if (data.mData?.deviceMap == null) {
                myAdapter.updateDeviceInfo(DeviceInfoBean())
            } else {
                val deviceMap = data.mData!!.deviceMap!!
                deviceMap.bindDeviceSize = 1
                myAdapter.updateDeviceInfo(deviceMap)
            }
            myAdapter.refreshAccount()
        } else {
            if (data.mException!!.messageError == "DEVICE_NOT_BIND") {
                myAdapter.updateDeviceInfo(DeviceInfoBean())
            }
        }
        LoadingHelper.dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        unregister(this)
    }

    /**
     * Stateless singletons, so one instance serves every view the fragment creates.
     */
    private object SettingClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            Router.navigate("/app/userSetting")
        }
    }

    private object BlueConnectClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            Router.navigate("/app/blueConnect")
        }
    }
}
