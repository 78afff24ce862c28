/*
 * Signs a user in either with a phone number and SMS code or through WeChat, where a first-time
 * WeChat account must also bind a phone number. The WeChat login comes back as an EventBus
 * MessagePair tagged bindWx. Its content is kept in wxBindToken and sent to loginWeixin. A
 * NOT_REGISTERED reply sets bindPhoneRequired. After that, a completed code logs in with the kept
 * token instead of plain SMS login, and the back and close actions ask before leaving.
 */
package com.velrimex.sleepspace.ui.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Observer
import com.velrimex.architecture.app.StringUtils
import com.velrimex.architecture.app.ToastUtils
import com.velrimex.architecture.message.MessagePair
import com.velrimex.architecture.widget.vcedittext.VerificationCodeCallbacks
import com.velrimex.sleepspace.R
import com.velrimex.sleepspace.databinding.ActivityLoginBinding
import com.velrimex.sleepspace.ui.base.BaseUIActivity
import com.velrimex.sleepspace.ui.dialog.DialogFactory
import com.velrimex.sleepspace.util.LoadingHelper
import com.velrimex.sleepspace.util.logDebug
import com.velrimex.sleepspace.util.WeChatShare
import com.velrimex.sleepspace.viewModel.LoginViewModel
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LoginActivity : BaseUIActivity<LoginViewModel, ActivityLoginBinding>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_login)
        hideTopBar()
        setBarBackgroundColor(R.color.white)
        // This pairs with unregister in onDestroy. While registered, bindWxMessageEvent receives
        // MessagePair events on the main thread.
        register(this)
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        unregister(this)
        super.onDestroy()
    }

    /**
     * Becomes true only after WeChat login reports NOT_REGISTERED, and nothing in this class
     * clears it. It picks which login runs when a code is completed and makes back and close ask
     * before leaving.
     */
    private var bindPhoneRequired = false
    /**
     * Holds the content of the last bindWx event and stays empty until that event arrives. This is
     * what loginByWxToken sends.
     */
    private var wxBindToken = ""

    override fun onContentReady() {
        binding.viewModel = viewModel
        binding.wChatLogin.setOnClickListener {
            WeChatShare.shareLogin(this)
        }
        binding.verCodeEdit.setOnVerificationCodeChangedListener(object :
            VerificationCodeCallbacks.OnVerificationCodeChangedListener {
            override fun onCodeChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            // The overlay shown here is dismissed by the observer of whichever login call runs.
            override fun onInputCompleted(s: CharSequence) {
                LoadingHelper.showLoading(this@LoginActivity)
                if (bindPhoneRequired) {
                    loginByWxToken()
                } else {
                    loginBySms()
                }
            }
        })

        // The countdown starts only after a successful send inside sendVerifyCode. An invalid
        // number or a failed send leaves it not started.
        binding.countdownView.setOnClickListener {
            if (checkPhoneInput()) {
                sendVerifyCode()
            }
        }

        binding.imageView.setOnClickListener {
            if (bindPhoneRequired) {
                showBindPhoneDialog()
            } else {
                finish()
            }
        }

        super.onContentReady()
    }

    // 微信登录的时候 因为没有手机号 发起短信验证不绑定的话
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun bindWxMessageEvent(event: MessagePair) {
        if (event.message == "bindWx") {
            this.wxBindToken = event.content
            loginByWxCode(event.content)
        }
    }

    override fun onBackPressed() {
        if (bindPhoneRequired) {
            showBindPhoneDialog()
        } else {
            super.onBackPressed()
        }
    }

    private fun loginBySms() {
        viewModel.loginWithSms().observe(this, Observer { result ->
            if (result.success) {
                ToastUtils.showLong("登录成功")
                hideKeyboard()
                closeActivity()
                logDebug(result.mData.toString())
            } else {
                ToastUtils.showLong(result.mException?.messageError)
            }
            LoadingHelper.dismiss()
        })
    }

    private fun loginByWxCode(wxToken: String) {
        viewModel.loginWeixin(wxToken).observe(this, Observer {
            if (it.success) {
                ToastUtils.showLong("登录成功")
                closeActivity()
            } else {
                // String?.equals returns false for a null message. So any failure other than
                // NOT_REGISTERED changes nothing here and shows no toast.
                if (it.mException?.messageError.equals("NOT_REGISTERED")) {
                    // 需要绑定手机号
                    bindPhoneRequired = true
                    // INVISIBLE keeps the button's space in the layout, while an invisible view
                    // receives no further clicks.
                    binding.wChatLogin.visibility = View.INVISIBLE
                    ToastUtils.showLong("请绑定手机号")
                }
            }
        })
    }

    private fun loginByWxToken() {
        viewModel.loginByWeixin(wxBindToken).observe(this, Observer {
            if (it.success) {
                ToastUtils.showLong("登录成功")
                closeActivity()
            } else {
                ToastUtils.showLong(it.mException?.messageError)
            }
            LoadingHelper.dismiss()
        })
    }


    private fun sendVerifyCode() {
        LoadingHelper.showLoading(this)
        // On success the code entry area verLayout is made visible, so the code can be typed after
        // it is sent.
        viewModel.sendLoginCode().observe(this, Observer {
            if (it.success) {
                binding.countdownView.startCountdown()
                binding.verLayout.visibility = View.VISIBLE
                ToastUtils.showLong("发送成功")
            } else {
                ToastUtils.showLong("发送失败")
            }
            LoadingHelper.dismiss()
        })
    }

    private fun closeActivity() {
        finish()
    }

    /**
     * Empty is checked before format, so a blank number gets its own message. TextUtils.isEmpty
     * also treats null as empty.
     */
    private fun checkPhoneInput(): Boolean {
        if (TextUtils.isEmpty(viewModel.getMobile().get())) {
            ToastUtils.showLong("请输入手机号")
            return false
        }
        if (!StringUtils.isPhoneNumber(viewModel.getMobile().get())) {
            ToastUtils.showLong("手机号格式错误")
            return false
        }
        return true
    }

    /**
     * The cancel choice finishes the activity and abandons the unbound WeChat login. The continue
     * choice has an empty listener, which leaves the user here to finish binding.
     */
    private fun showBindPhoneDialog() {
        DialogFactory(this).showConfirmDialog(
            "首次微信登录需绑定手机号，\n返回将登录失败，是否继续绑定手机号",
            "返回",
            "继续",
            cancelListener = View.OnClickListener {
                finish()
            },
            View.OnClickListener { },
            2
        )
    }
}
