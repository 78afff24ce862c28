package com.velrimex.sleepspace.ui.activity

import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.Toast
import com.king.zxing.d_2
import com.king.zxing.i
import com.velrimex.sleepspace.R
import com.velrimex.sleepspace.databinding.ActivityScanBinding
import com.velrimex.sleepspace.ui.base.BaseUIActivity
import com.velrimex.sleepspace.util.StatusBarHelper
import com.velrimex.sleepspace.viewModel.UserInfoViewModel

class QRScanActivity : BaseUIActivity<UserInfoViewModel, ActivityScanBinding>(),
    i {

    /**
     * Null until onContentReady. The lifecycle and touch calls use ?. so they do nothing before
     * then.
     */
    private var scanner: d_2? = null
    private var flashEnabled = false

    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_scan)
        hideTopBar()
        setBarBackgroundColor(R.color.colorTransparent)
        // 设置透明状态栏
        setTransparentBackground()
        // bindingView is used here, before super.onCreate, so setContentView must already have
        // created the binding.
        StatusBarHelper.setTopBar(this, bindingView.topBar, 0.2f)
        super.onCreate(savedInstanceState)
    }

    override fun onContentReady() {

        val surfaceView = bindingView.surfaceView
        val viewfinderView = bindingView.viewfinderView
        val ivFlash = bindingView.ivFlash
        // The flash icon starts invisible and is handed to the scanner below.
        ivFlash.visibility = View.INVISIBLE

        bindingView.backButton.setOnClickListener {
            onBackPressed()
        }

        scanner = d_2(this, surfaceView, viewfinderView, ivFlash)
        scanner!!.a(this)
        scanner!!.a()
        scanner!!.b(true).e(true).c(true).d(true).a(flashEnabled)
    }

    override fun a(rawResult: String?): Boolean {
        Toast.makeText(this, rawResult, Toast.LENGTH_SHORT).show()
        return true
    }

    override fun onResume() {
        // This call runs before super.onResume, while its counterpart in onPause runs after
        // super.onPause, mirroring each other.
        scanner?.b()
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
        scanner?.c()
    }

    override fun onDestroy() {
        super.onDestroy()
        scanner?.d()
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Touches reach the scanner first. The default handling still runs and decides the return
        // value.
        scanner?.a(event)
        return super.onTouchEvent(event)
    }
}
