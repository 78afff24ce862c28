/*
 * Creates QMUIDialog instances from data-bound layouts and wires their buttons to small listener
 * classes. Each method inflates a layout with DataBindingUtil, passes its root to DialogBuilder
 * and creates the dialog with the full-screen theme. The button listeners mostly run the caller's
 * callback and then dismiss a dialog. The user-agreement flow chains two dialogs: its disagree
 * button opens a confirm dialog that buildDialog builds without showing. That dialog's buttons
 * also close the agreement dialog, and the agreeing paths store AgreeUserAgreement = 1 in
 * PreferencesStore.
 */
package com.velrimex.sleepspace.ui.dialog

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import androidx.databinding.DataBindingUtil
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.velrimex.architecture.app.StringUtils
import com.velrimex.sleepspace.R
import com.velrimex.sleepspace.databinding.DialogCurrencyCenterBinding
import com.velrimex.sleepspace.databinding.DialogCurrencyPlayBinding
import com.velrimex.sleepspace.databinding.DialogUserAssLayoutBinding
import com.velrimex.sleepspace.util.PreferencesStore
import com.velrimex.sleepspace.util.RepeatClickGuard
import com.velrimex.sleepspace.util.Router

/**
 * Keeps only the Context used for inflation and string lookup. Each call creates a new dialog, so
 * dialogs from earlier calls are never reused.
 */
class DialogFactory(private val context: Context) {

    private val helper = RepeatClickGuard()


    /**
     * Shows the dialog at once and returns it, so the caller can dismiss it later. Null button
     * texts fall back to the cancel and confirm string resources.
     */
    fun showConfirmDialog(
        text: String,
        cancelText: String?,
        confirmText: String?,
        cancelListener: View.OnClickListener,
        listener: View.OnClickListener,
        style: Int
    ): QMUIDialog {
        return buildDialog(text,cancelText, confirmText, cancelListener,listener,style,true)
    }

    /**
     * When showDialog is false, the dialog is only built, which lets the agreement flow hold a
     * dialog and show it on demand.
     */
    private fun buildDialog(
        text: String,
        cancelText: String?,
        confirmText: String?,
        cancelListener: View.OnClickListener,
        listener: View.OnClickListener,
        style: Int,
        showDialog: Boolean
    ): QMUIDialog {
        val builder = DialogBuilder(context)
        val binding = DataBindingUtil.inflate<DialogCurrencyCenterBinding>(
            LayoutInflater.from(context),
            R.layout.dialog_currency_center,
            null,
            false
        )
        builder.setView(binding.root)
        val dialog = builder.create(R.style.DialogFullTheme)
        dialog.window?.setWindowAnimations(R.style.dialogWindowAnim)
        // Each fallback string is loaded only when its text is null. For example, cancelText =
        // null with confirmText = "绑定" gives the cancel string resource on the first button and
        // "绑定" on the second.
        var noStr = ""
        if (cancelText == null) {
            noStr = context.getString(R.string.cancel)
        }
        var okStr = ""
        if (confirmText == null) {
            okStr = context.getString(R.string.confirm)
        }
        binding.dialogText.text = text
        binding.dialogBtn1.text = cancelText ?: noStr
        // Both buttons run the caller's listener first and dismiss the dialog afterwards, so the
        // callback still sees the dialog open.
        binding.dialogBtn1.setOnClickListener(CallbackDismissListener(cancelListener, dialog))
        binding.dialogBtn2.text = confirmText ?: okStr
        binding.dialogBtn2.setOnClickListener(SecondCallbackDismissListener(listener, dialog))
        // Styles 1, 2 and 3 each pick a confirm-button background, and 5 reuses the style-3
        // background. Any other value keeps the background from the layout.
        when (style) {
            2 -> binding.dialogBtn2.setBackgroundResource(R.drawable.button_dialog_ok2_bg)
            1 -> binding.dialogBtn2.setBackgroundResource(R.drawable.button_dialog_ok_bg)
            3 -> binding.dialogBtn2.setBackgroundResource(R.drawable.button_dialog_ok3_bg)
            5 -> {
                binding.dialogBtn2.setBackgroundResource(R.drawable.button_dialog_ok3_bg)

            }
        }

        // Style 5 also turns off cancelling, so only the two buttons close this dialog.
        if (style == 5) {
            dialog.setCancelable(false)
        }
        if (showDialog) {
            dialog.show()
        }
        return dialog
    }

    /**
     * Shown at once and cancelable. The play view runs playListener and then dismisses, while the
     * cancel view only dismisses.
     */
    fun showPlayDialog(playListener: View.OnClickListener): QMUIDialog {
        val builder = DialogBuilder(context)
        val binding = DataBindingUtil.inflate<DialogCurrencyPlayBinding>(
            LayoutInflater.from(context),
            R.layout.dialog_currency_play,
            null,
            false
        )
        builder.setView(binding.root)
        val dialog = builder.create(R.style.DialogFullTheme)
        dialog.window?.setWindowAnimations(R.style.dialogWindowAnim)
        binding.devicePlayView.setOnClickListener(PlayCallbackDismissListener(playListener, dialog))
        binding.cancelView.setOnClickListener(DismissListener(dialog))
        dialog.setCancelable(true)
        dialog.show()
        return dialog
    }

    /**
     * With null cancel text, the cancel button gets the cancel string resource, and style 2 picks
     * its confirm background.
     */
    fun showBindDevice(bindDeviceListener: View.OnClickListener) {
        // Cancel only dismisses. Confirm runs bindDeviceListener and then dismisses.
        showConfirmDialog("当前账号未绑定设备,是否立即绑定", null, "绑定", EmptyClickListener, DelegatingClickListener(bindDeviceListener), 2)
    }

    /*
    用户协议
     */
    fun showUserAgreementDialog(
        agreeListener: View.OnClickListener?,
        confirmListener: View.OnClickListener?,
        disagreeListener: View.OnClickListener?
    ) {
        // Builds the agreement dialog first, because the unshown confirm dialog below needs a
        // reference to it.
        val agreementBuilder = DialogBuilder(context)
        val binding = DataBindingUtil.inflate<DialogUserAssLayoutBinding>(
            LayoutInflater.from(context),
            R.layout.dialog_user_ass_layout,
            null,
            false
        )
        agreementBuilder.setView(binding.root)
        val agreementDialog = agreementBuilder.create(R.style.DialogFullTheme)
        // Each button here is wrapped twice. A tap first runs the agreement listener, which calls
        // the caller's callback and dismisses agreementDialog, and then the buildDialog wrapper
        // dismisses this dialog. The confirm path also stores the agreement flag before closing.
        val disagreeDialog = buildDialog(
            "若您不同意本隐私政策，笑睡将无法\n为您提供优质的服务",
            "暂不同意", "同意协议",
            AgreeDismissListener(disagreeListener, agreementDialog),
            AgreeTrackDismissListener(confirmListener, agreementDialog), 2, false
        )
        val agreementText = SpannableString(
            StringUtils
                .toHalfWidth("请您仔细阅读!《笑睡用户服务协议》，仔细了解笑睡所提供的服务形式、服务内容、用户使用规则、数据流量消耗条款、免责声明条款等具体内容，以及您所享有的相关权利及实现途径。")
        )
        val privacyText =
            SpannableString(StringUtils.toHalfWidth("请您仔细阅读《隐私政策》，详细了解我们手机、使用、存储、披露您个人信息的情况，以及您所享有的相关权利及实现途径。"))
        val userAgreementSpan = UserAgreementSpan()
        // The offsets are taken from the unconverted literal, so they assume toHalfWidth keeps
        // character positions. The title "《笑睡用户服务协议》" is 10 characters and starts after the
        // 7-character "请您仔细阅读!", so the span covers 7 to 17.
        agreementText.setSpan(
            userAgreementSpan,
            "请您仔细阅读!《笑睡用户服务协议》，仔细了解笑睡所提供的服务形式、服务内容、用户使用规则、数据流量消耗条款、免责声明条款等具体内容，以及您所享有的相关权利及实现途径。".indexOf(
                "《笑睡用户服务协议》"
            ),
            "请您仔细阅读!《笑睡用户服务协议》，仔细了解笑睡所提供的服务形式、服务内容、用户使用规则、数据流量消耗条款、免责声明条款等具体内容，以及您所享有的相关权利及实现途径。".indexOf(
                "《笑睡用户服务协议》"
            ) + 10, Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )

        val privacyPolicySpan = PrivacyPolicySpan()
        // "《隐私政策》" is 6 characters and starts after the 6-character "请您仔细阅读", so both spans on
        // this text cover 6 to 12.
        privacyText.setSpan(
            privacyPolicySpan,
            "请您仔细阅读《隐私政策》，详细了解我们手机、使用、存储、披露您个人信息的情况，以及您所享有的相关权利及实现途径。".indexOf(
                "《隐私政策》"
            ),
            "请您仔细阅读《隐私政策》，详细了解我们手机、使用、存储、披露您个人信息的情况，以及您所享有的相关权利及实现途径。".indexOf(
                "《隐私政策》"
            ) + 6, Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        // The colour span covers the same range as the clickable span, but with exclusive bounds,
        // so text inserted at its edges would not turn blue.
        agreementText.setSpan(


            ForegroundColorSpan(Color.BLUE),
            "请您仔细阅读!《笑睡用户服务协议》，仔细了解笑睡所提供的服务形式、服务内容、用户使用规则、数据流量消耗条款、免责声明条款等具体内容，以及您所享有的相关权利及实现途径。".indexOf(
                "《笑睡用户服务协议》"
            ),
            "请您仔细阅读!《笑睡用户服务协议》，仔细了解笑睡所提供的服务形式、服务内容、用户使用规则、数据流量消耗条款、免责声明条款等具体内容，以及您所享有的相关权利及实现途径。".indexOf(
                "《笑睡用户服务协议》"
            ) + 10,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        privacyText.setSpan(


            ForegroundColorSpan(Color.BLUE),
            "请您仔细阅读《隐私政策》，详细了解我们手机、使用、存储、披露您个人信息的情况，以及您所享有的相关权利及实现途径。".indexOf(
                "《隐私政策》"
            ),
            "请您仔细阅读《隐私政策》，详细了解我们手机、使用、存储、披露您个人信息的情况，以及您所享有的相关权利及实现途径。".indexOf(
                "《隐私政策》"
            ) + 6,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        binding.tvDialogConnect1.text = StringUtils
            .toHalfWidth("欢迎您使用笑睡产品。")
        binding.tvDialogConnect2.text = agreementText
        binding.tvDialogConnect3.text = privacyText
        binding.tvDialogConnect4.text =
            StringUtils.toHalfWidth("如您已阅读、理解并同意上述协议的全部内容，请点击下方按钮开始接受我们的服务。")
        // A ClickableSpan receives taps only when the TextView uses LinkMovementMethod, so both
        // link-bearing views need this.
        binding.tvDialogConnect2.movementMethod = LinkMovementMethod.getInstance()
        binding.tvDialogConnect3.movementMethod = LinkMovementMethod.getInstance()
        binding.agreeButton.setOnClickListener(AgreeDismissTrackListener(agreeListener, agreementDialog))
        // Disagreeing leaves the agreement dialog open underneath and shows the prepared confirm
        // dialog on top.
        binding.disagreeButton.setOnClickListener(ShowDialogListener(disagreeDialog))

        // The agreement dialog is not cancelable, so it closes only through the agree button or
        // one of the confirm dialog's buttons.
        agreementDialog.setCancelable(false)
        agreementDialog.show()
    }

    /**
     * A tap opens the web activity route and passes the agreement page address as the webUrl
     * extra.
     */
    class UserAgreementSpan : ClickableSpan() {
        override fun onClick(view: View) {
            Router.navigate("/app/webActivity", "webUrl", "https://app.example/h5/Agreement")
        }
    }

    /**
     * Same as the agreement span, but passes the privacy-policy page address.
     */
    class PrivacyPolicySpan : ClickableSpan() {
        override fun onClick(view: View) {
            Router.navigate("/app/webActivity", "webUrl", "https://app.example/h5/PrivacyPolicy")
        }
    }

    /**
     * Runs the optional callback, dismisses, and only then stores the agreement flag. A callback
     * that reads the preference will not yet see the value 1.
     */
    private class AgreeDismissTrackListener(
        private val listener: View.OnClickListener?,
        private val dialog: QMUIDialog
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            listener?.onClick(view)
            dialog.dismiss()
            PreferencesStore.putInt("AgreeUserAgreement", 1)
        }
    }

    private class ShowDialogListener(private val dialog: QMUIDialog) : View.OnClickListener {
        override fun onClick(view: View) {
            dialog.show()
        }
    }

    /**
     * The callback may be null. The dialog is dismissed either way and no flag is stored.
     */
    private class AgreeDismissListener(
        private val listener: View.OnClickListener?,
        private val dialog: QMUIDialog
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            listener?.onClick(view)
            dialog.dismiss()
        }
    }

    /**
     * Stores the flag before dismissing, so dismiss handlers already see AgreeUserAgreement = 1.
     */
    private class AgreeTrackDismissListener(
        private val listener: View.OnClickListener?,
        private val dialog: QMUIDialog
    ) : View.OnClickListener {

        override fun onClick(view: View) {
            listener?.onClick(view)
            PreferencesStore.putInt("AgreeUserAgreement", 1)
            dialog.dismiss()
        }
    }

    private class CallbackDismissListener(
        private val listener: View.OnClickListener,
        private val dialog: QMUIDialog
    ) : View.OnClickListener {

        override fun onClick(view: View) {
            listener.onClick(view)
            dialog.dismiss()
        }
    }


    /**
     * Accepts a nullable view and forwards it unchanged to the wrapped listener.
     */
    private class SecondCallbackDismissListener(
        private val listener: View.OnClickListener,
        private val dialog: QMUIDialog
    ) : View.OnClickListener {

        override fun onClick(view: View?) {
            listener.onClick(view)
            dialog.dismiss()
        }
    }

    private class PlayCallbackDismissListener(
        private val listener: View.OnClickListener,
        private val dialog: QMUIDialog
    ) : View.OnClickListener {

        override fun onClick(view: View) {
            listener.onClick(view)
            dialog.dismiss()
        }
    }

    private class DismissListener(private val dialog: QMUIDialog) : View.OnClickListener {
        override fun onClick(view: View) {
            dialog.dismiss()
        }
    }

    /**
     * Forwards the click without dismissing. In the bind prompt, the buildDialog wrapper does the
     * dismiss after this runs.
     */
    private class DelegatingClickListener(private val listener: View.OnClickListener) : View.OnClickListener {
        override fun onClick(view: View) {
            listener.onClick(view)
        }
    }

    /**
     * A single shared no-op listener. Used as the bind prompt's cancel callback, so that button
     * only dismisses the dialog.
     */
    private object EmptyClickListener : View.OnClickListener {
        override fun onClick(view: View) {}
    }
}
