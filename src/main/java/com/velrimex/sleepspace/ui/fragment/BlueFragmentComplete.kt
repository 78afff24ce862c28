/*
 * Final screen of the device pairing flow. It sets the title and the top bar. Both the close
 * button and the page's button finish the whole host activity rather than stepping back. Drag-back
 * is refused, so a swipe cannot return to the earlier pairing steps.
 */
package com.velrimex.sleepspace.ui.fragment

import android.view.View
import com.velrimex.architecture.component.viewModel.NoViewModel
import com.velrimex.sleepspace.R
import com.velrimex.sleepspace.bean.VideoContentBean
import com.velrimex.sleepspace.databinding.FragmentBlueStepCompleteBinding
import com.velrimex.sleepspace.ui.base.BaseUIFragment
import java.util.ArrayList

/**
 * 蓝牙配置完成
 */
class BlueFragmentComplete : BaseUIFragment<NoViewModel, FragmentBlueStepCompleteBinding>() {

    override fun onViewReady(view: View) {
        setTitle("设备配对")
        addRightButton(R.drawable.ic_close_white, R.id.topbar_left1, View.OnClickListener {
            // The null-safe call means a click that arrives after detaching does nothing.
            activity?.finish()
        })
        setTopBarBackground(R.color.background_3)
        bindingView.button.setOnClickListener {
            activity?.finish()
        }
        super.onViewReady(view)
    }

    private val videoContents: List<VideoContentBean> = ArrayList()

    override fun canDragBack(): Boolean {
        return false
    }

    override val contentLayoutId: Int get() {
        return R.layout.fragment_blue_step_complete
    }
}
