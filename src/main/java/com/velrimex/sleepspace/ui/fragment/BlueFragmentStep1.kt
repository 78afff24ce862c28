/*
 * First step of device pairing. The next button asks for coarse and fine location permission and
 * moves on to the second step only when the emitted result is true. Otherwise it shows a dialog
 * that can either dismiss itself or open location settings. The close button finishes the host
 * activity, and drag-back is refused.
 */
package com.velrimex.sleepspace.ui.fragment

import android.Manifest
import android.view.View
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.velrimex.architecture.component.viewModel.NoViewModel
import com.velrimex.rxpermissions2.RxPermissions
import com.velrimex.sleepspace.R
import com.velrimex.sleepspace.bean.VideoContentBean
import com.velrimex.sleepspace.databinding.FragmentBlueStep1Binding
import com.velrimex.sleepspace.ui.base.BaseUIFragment
import com.velrimex.sleepspace.util.LocationSettingsOpener
import java.util.ArrayList

/**
 * 蓝牙配置开始
 */
class BlueFragmentStep1 : BaseUIFragment<NoViewModel, FragmentBlueStep1Binding>() {

    private val videoContents: List<VideoContentBean> = ArrayList()

    override fun onViewReady(view: View) {
        setTitle("设备配对")
        addRightButton(R.drawable.ic_close_white, R.id.topbar_left1, View.OnClickListener {
            activity?.finish()
        })
        setTopBarBackground(R.color.background_3)
        bindingView.nextButton.setOnClickListener {
            // A new request is made on every tap, and the Boolean it emits picks the branch below.
            RxPermissions(this).request(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
            ).subscribe { permission ->
                if(permission){
                    startFragment(BlueFragmentStep2())
                }else{
                    // The first action only dismisses. The second dismisses and then opens
                    // location settings, so the user can grant access and tap next again.
                    QMUIDialog.MessageDialogBuilder(context).setTitle("需要开启蓝牙相关权限才可以正常使用").addAction(
                        "取消"
                    ) { dialog: QMUIDialog, index: Int -> dialog.dismiss() }.addAction(
                        "去开启"
                    ) { dialog, index ->
                        dialog.dismiss();
                        // context!! throws if the fragment detached before the action was tapped.
                        LocationSettingsOpener(context!!).open()
                    }.show()
                }
            }
        }
        super.onViewReady(view)
    }

    override fun canDragBack(): Boolean {
        return false
    }

    override val contentLayoutId: Int get() {
        return R.layout.fragment_blue_step_1
    }
}
