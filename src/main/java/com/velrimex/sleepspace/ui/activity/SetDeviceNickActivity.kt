/*
 * Lets the user rename a device. The top bar's cancel text closes the screen, and its done text
 * shows the loading overlay and sends the name field to DevicesViewModel.renameDevice. The
 * observer toasts the result, finishes only on success, and dismisses the overlay in both cases.
 */
package com.velrimex.sleepspace.ui.activity

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import com.velrimex.architecture.app.ToastUtils
import com.velrimex.sleepspace.R
import com.velrimex.sleepspace.databinding.ActivityModifyNickBinding
import com.velrimex.sleepspace.ui.base.BaseUIActivity
import com.velrimex.sleepspace.util.LoadingHelper
import com.velrimex.sleepspace.viewModel.DevicesViewModel

class SetDeviceNickActivity : BaseUIActivity<DevicesViewModel, ActivityModifyNickBinding>() {
    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_modify_nick)
        setTitle("设置名字")
        addLeftTextButton(getString(R.string.cancel),
            R.id.topbar_left1, View.OnClickListener { finish() })
        addRightTextButton("完成",
            R.id.topbar_right1, View.OnClickListener {
                LoadingHelper.showLoading(this)
                submitDeviceName()
            })
        super.onCreate(savedInstanceState)
    }

    private fun submitDeviceName() {
        // The text is sent exactly as typed, with no trimming or empty check here. A failure keeps
        // the screen open for another try.
        viewModel.renameDevice(binding.nickName.text.toString()).observe(this, Observer {
            if (it.success) {
                ToastUtils.showLong("修改成功")
                finish()
            } else {
                ToastUtils.showLong("修改错误")
            }
            LoadingHelper.dismiss()
        })
    }
}
