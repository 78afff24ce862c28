/*
 * Screen that takes a phone number and a code, checks them locally, and submits them through
 * UserInfoViewModel.bindPhone; it closes on success. The click listener is attached in onCreate
 * before super.onCreate runs. submit keeps the loading overlay up until the result arrives.
 */
package com.velrimex.sleepspace.ui.activity

import android.os.Bundle
import com.velrimex.architecture.app.StringUtils
import com.velrimex.architecture.app.ToastUtils
import com.velrimex.sleepspace.R
import com.velrimex.sleepspace.databinding.ActivityExchangeCodeBinding
import com.velrimex.sleepspace.ui.base.BaseUIActivity
import com.velrimex.sleepspace.util.LoadingHelper
import com.velrimex.sleepspace.viewModel.UserInfoViewModel

class ExchangeActivity : BaseUIActivity<UserInfoViewModel, ActivityExchangeCodeBinding>() {
    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_exchange_code)
        addBackButton()
        setTitle(R.string.exchangeVip)

        binding.subExchangeCode.setOnClickListener {
            submit()
        }
        super.onCreate(savedInstanceState)
    }


    /**
     * Each failed check returns silently, so nothing is sent; for example, a valid number with a
     * blank code stops at the third check.
     */
    private fun submit() {
        if (StringUtils.isBlank(binding.phone.text.toString())) {
            return
        }
        if (!StringUtils.isPhoneNumber(binding.phone.text.toString())) {
            return
        }
        if (StringUtils.isBlank(binding.code.text.toString())) {
            return
        }
        LoadingHelper.showLoading(this)
        viewModel.bindPhone(
            binding.phone.text.toString(),
            binding.code.text.toString()
        ).observe(this, {
            if (it.success) {
                ToastUtils.showLong("兑换成功!")
                finish()
            } else {
                ToastUtils.showLong("error")
            }
            LoadingHelper.dismiss()
        })
    }
}
