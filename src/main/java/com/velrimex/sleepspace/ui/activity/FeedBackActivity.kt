/*
 * Collects free-text feedback and submits it through UserInfoViewModel, closing the screen on
 * success. Once content is ready, the submit button's listener reads the message field. It shows
 * the loading overlay, and the observer on the returned LiveData reports the outcome and hides the
 * overlay.
 */
package com.velrimex.sleepspace.ui.activity

import android.os.Bundle
import androidx.lifecycle.Observer
import com.velrimex.architecture.app.ToastUtils
import com.velrimex.sleepspace.R
import com.velrimex.sleepspace.databinding.ActivityFeedBackBinding
import com.velrimex.sleepspace.ui.base.BaseUIActivity
import com.velrimex.sleepspace.util.LoadingHelper
import com.velrimex.sleepspace.viewModel.UserInfoViewModel

class FeedBackActivity : BaseUIActivity<UserInfoViewModel, ActivityFeedBackBinding>() {
    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_feed_back)
        setTitle(getString(R.string.userFeedBack))
        addBackButton()
        super.onCreate(savedInstanceState)
    }

    override fun onContentReady() {
        binding.submitButton.setOnClickListener {
            submitFeedback(binding.message.text.toString())
        }
        super.onContentReady()
    }

    private fun submitFeedback(content: String) {
        LoadingHelper.showLoading(this)
        // Every emission ends with LoadingHelper.dismiss, whether it succeeds or fails, which
        // pairs with the showLoading above. On success the text carried in mData is shown before
        // the activity finishes.
        viewModel.submitFeedback(content).observe(this, Observer {
            if (it.success) {
                ToastUtils.showLong(it.mData!!)
                finish()
            } else {
                ToastUtils.showLong("提交失败")
            }
            LoadingHelper.dismiss()
        })
    }
}
