/*
 * Shows a full-screen camera QR scanner built on CaptureHelper and displays each decoded result as
 * a toast. The helper is created in onContentReady and wired to the surface, viewfinder and flash
 * views. This activity's resume, pause, destroy and touch events are then forwarded to it.
 */
package com.velrimex.sleepspace.ui.activity

import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.Toast
import com.king.zxing.CaptureHelper
import com.king.zxing.OnCaptureCallback
import com.velrimex.sleepspace.R
import com.velrimex.sleepspace.databinding.ActivityScanBinding
import com.velrimex.sleepspace.ui.base.BaseUIActivity
import com.velrimex.sleepspace.util.StatusBarHelper
import com.velrimex.sleepspace.viewModel.UserInfoViewModel

class QRScanActivity : BaseUIActivity<UserInfoViewModel, ActivityScanBinding>(),
    OnCaptureCallback {

    private var scanner: CaptureHelper? = null
    /**
     * Passed to continuousScan when the helper is configured, and nothing in this class changes
     * it.
     */
    private var continuousScanEnabled = false

    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_scan)
        hideTopBar()
        setBarBackgroundColor(R.color.colorTransparent)
        // 设置透明状态栏
        setTransparentBackground()
        // binding is used here, before super.onCreate, so setContentView must already have
        // created the binding.
        StatusBarHelper.setTopBar(this, binding.topBar, 0.2f)
        super.onCreate(savedInstanceState)
    }

    override fun onContentReady() {

        val surfaceView = binding.surfaceView
        val viewfinderView = binding.viewfinderView
        val ivFlash = binding.ivFlash
        // The flash view is hidden but is still handed to CaptureHelper below.
        ivFlash.visibility = View.INVISIBLE

        binding.backButton.setOnClickListener {
            onBackPressed()
        }

        scanner = CaptureHelper(this, surfaceView, viewfinderView, ivFlash)
        // The callback is set and the helper's onCreate is called before its options are chained.
        scanner!!.setOnCaptureCallback(this)
        scanner!!.onCreate()
        scanner!!.playBeep(true).fullScreenScan(true).vibrate(true).supportVerticalCode(true).continuousScan(continuousScanEnabled)
    }

    /**
     * Shows the raw text, which may be null, in a short toast and returns true to the helper.
     */
    override fun onResultCallback(rawResult: String?): Boolean {
        Toast.makeText(this, rawResult, Toast.LENGTH_SHORT).show()
        return true
    }

    override fun onResume() {
        // The ?. call does nothing while scanner has not been created yet, and the same holds for
        // the other forwarded calls.
        scanner?.onResume()
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
        scanner?.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        scanner?.onDestroy()
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        scanner?.onTouchEvent(event)
        return super.onTouchEvent(event)
    }
}
