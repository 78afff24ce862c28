/*
 * Profile screen. The rows are built once in onContentReady and filled by showUserInfo, and each
 * click opens a dialog, a screen or a picker that ends in an update call. Every update's LiveData
 * goes through observeUpdate, which shows a spinner, toasts the result and redraws the rows from
 * viewModel.userInfo. Two results arrive from outside: the WeChat auth code as an event to
 * bindWxMessageEvent, and the avatar upload's outcome as a Message through handler. The avatar
 * path runs from the pick to a cache copy, then OSS credentials, the upload, and finally the icon
 * update.
 */
package com.velrimex.sleepspace.ui.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Message
import android.text.InputType
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.MutableLiveData
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView
import com.velrimex.architecture.app.ToastUtils
import com.velrimex.architecture.message.MessagePair
import com.velrimex.sleepspace.R
import com.velrimex.sleepspace.bean.db.SleepEntity
import com.velrimex.sleepspace.bean.db.UserInfoBean
import com.velrimex.sleepspace.databinding.ActivityPersonalDataBinding
import com.velrimex.sleepspace.net.entity.Data
import com.velrimex.sleepspace.ui.base.BaseUIActivity
import com.velrimex.sleepspace.ui.dialog.DialogFactory
import com.velrimex.sleepspace.util.DensityUtil
import com.velrimex.sleepspace.util.LoadingHelper
import com.velrimex.sleepspace.util.OssUploader
import com.velrimex.sleepspace.util.PersonalDataHandler
import com.velrimex.sleepspace.util.WeChatShare
import com.velrimex.sleepspace.viewModel.UserInfoViewModel
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File

/**
 * 个人资料: the profile from setter/getUserInfo in two group lists. Each row changes its field on
 * the server; the rows are filled again on every resume and after every change.
 */
class PersonalDataActivity : BaseUIActivity<UserInfoViewModel, ActivityPersonalDataBinding>() {
    /**
     * Created with the activity, so it exists before any upload starts.
     */
    private val handler = PersonalDataHandler(this)
    /**
     * These rows are assigned in onContentReady; showUserInfo reads them and would throw if it ran
     * before that.
     */
    private lateinit var avatarView: ImageView
    private lateinit var nickItem: QMUICommonListItemView
    private lateinit var sexItem: QMUICommonListItemView
    private lateinit var ageItem: QMUICommonListItemView
    private lateinit var areaItem: QMUICommonListItemView
    private lateinit var weixinItem: QMUICommonListItemView

    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_personal_data)
        addBackButton()
        setTitle("个人资料")
        // WXEntryActivity posts the WeChat auth code as "bindWx" while this screen exists.
        register(this)
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        // Matches register in onCreate, so no bindWx event reaches a destroyed screen.
        unregister(this)
        super.onDestroy()
    }

    override fun onContentReady() {
        val groupListView = binding.groupListView
        val avatarItem = groupListView.createItemView("头像")
        // The avatar row shows a 40 dp image instead of a chevron.
        avatarItem.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_CUSTOM)
        avatarView = ImageView(this)
        val size = DensityUtil.dpToPx(40f)
        avatarView.layoutParams = ViewGroup.LayoutParams(size, size)
        avatarItem.addAccessoryCustomView(avatarView)
        nickItem = createItem(groupListView, "昵称")
        sexItem = createItem(groupListView, "性别")
        ageItem = createItem(groupListView, "年龄")
        areaItem = createItem(groupListView, "地区")
        QMUIGroupListView.newSection(this)
            .setUseTitleViewForSectionSpace(false)
            .addItemView(avatarItem) { pickAvatar() }
            .addItemView(nickItem) { startActivity(Intent(this, SetNickNameActivity::class.java)) }
            .addItemView(sexItem) { chooseSex() }
            .addItemView(ageItem) {
                // Opens a number-only keyboard; the trimmed text is sent as the age field.
                showInput("年龄", InputType.TYPE_CLASS_NUMBER) { observeUpdate(viewModel.updateUserField("age", it)) }
            }
            .addItemView(areaItem) {
                // The province is asked for first and kept in the closure. The update runs only
                // once the city is also non-blank, so cancelling the second dialog drops the first
                // answer.
                showInput("省份", InputType.TYPE_CLASS_TEXT) { province ->
                    showInput("城市", InputType.TYPE_CLASS_TEXT) { city ->
                        observeUpdate(viewModel.updateUserAddressField("city", city, "province", province))
                    }
                }
            }
            .addTo(groupListView)

        // The WeChat row sits alone in the second group list.
        weixinItem = createItem(binding.groupListView2, "微信")
        QMUIGroupListView.newSection(this)
            .setUseTitleViewForSectionSpace(false)
            .addItemView(weixinItem) { bindOrUnbindWeixin() }
            .addTo(binding.groupListView2)
        super.onContentReady()
    }

    override fun onResume() {
        // Reloading on every resume picks up changes made elsewhere, such as a new nickname from
        // SetNickNameActivity.
        loadUserInfo()
        super.onResume()
    }

    private fun createItem(groupListView: QMUIGroupListView, title: String): QMUICommonListItemView {
        val item = groupListView.createItemView(title)
        item.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON)
        return item
    }

    private fun loadUserInfo() {
        // Each call makes a new LiveData, observed for this activity's lifecycle.
        viewModel.loadUserInfo().observe(this) {
            val user = it.mData
            // On failure or missing data the rows keep what they already showed and the error is
            // toasted.
            if (it.success && user != null) {
                showUserInfo(user)
            } else {
                ToastUtils.showLong(it.mException?.messageError)
            }
        }
    }

    private fun showUserInfo(user: UserInfoBean) {
        SleepEntity.loadImage(avatarView, user.icon)
        nickItem.detailText = user.nick
        sexItem.detailText = user.sex
        ageItem.detailText = user.age
        // Null parts are dropped: province A with no city gives "A", and both null give an empty
        // detail text.
        areaItem.detailText = listOfNotNull(user.province, user.city).joinToString(" ")
        weixinItem.detailText = if (user.weixinBounded) "已绑定" else "未绑定"
    }

    /**
     * On success the view model has already changed its userInfo, which the rows then show.
     */
    private fun observeUpdate(result: MutableLiveData<Data<String>>) {
        // The spinner stays up until the first result arrives, whether it succeeds or not.
        LoadingHelper.showLoading(this)
        result.observe(this) {
            LoadingHelper.dismiss()
            if (it.success) {
                ToastUtils.showLong(it.mData)
                // Redraws from the view model's copy instead of reloading from the server.
                showUserInfo(viewModel.userInfo)
            } else {
                ToastUtils.showLong(it.mException?.messageError)
            }
        }
    }

    private fun chooseSex() {
        val items = arrayOf("男", "女")
        QMUIDialog.MenuDialogBuilder(this)
            .addItems(items) { dialog, which ->
                dialog.dismiss()
                // which is the tapped index, so the value sent is the label itself.
                observeUpdate(viewModel.updateUserField("sex", items[which]))
            }
            .show()
    }

    /**
     * Blank input is ignored; otherwise onDone gets the trimmed text.
     */
    private fun showInput(title: String, inputType: Int, onDone: (String) -> Unit) {
        val builder = QMUIDialog.EditTextDialogBuilder(this)
        builder.setTitle(title)
            .setInputType(inputType)
            .addAction(getString(R.string.cancel)) { dialog, _ -> dialog.dismiss() }
            .addAction(getString(R.string.confirm)) { dialog, _ ->
                val text = builder.editText.text.toString().trim()
                // The text was read before the dialog closes.
                dialog.dismiss()
                if (text.isNotEmpty()) {
                    onDone(text)
                }
            }
            .show()
    }

    private fun bindOrUnbindWeixin() {
        // Chooses by the view model's cached profile, as last loaded or updated.
        if (viewModel.userInfo.weixinBounded) {
            DialogFactory(this).showConfirmDialog(
                "是否解除微信绑定", null, getString(R.string.Unbundling), UnbindCancelListener,
                { observeUpdate(viewModel.unbindWeixin()) }, 2
            )
        } else {
            // Not bound yet, so this starts the WeChat login; the auth code comes back later as
            // the bindWx event.
            WeChatShare.shareLogin(this)
        }
    }

    /**
     * Delivered on the main thread because observeUpdate shows a dialog and observes LiveData.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun bindWxMessageEvent(event: MessagePair) {
        // Other MessagePair messages are ignored.
        if (event.message == "bindWx") {
            observeUpdate(viewModel.bindWeixin(event.content))
        }
    }

    private fun pickAvatar() {
        // Any app that offers images can answer; the result arrives in onActivityResult under
        // REQUEST_AVATAR.
        startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_AVATAR)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        // Cancelled picks, empty results and other request codes do nothing.
        if (requestCode == REQUEST_AVATAR && resultCode == RESULT_OK && uri != null) {
            uploadAvatar(uri)
        }
    }

    /**
     * OssUploader uploads a file path, so the picked image is copied into the cache first. The
     * upload's result comes back through PersonalDataHandler to handleUploadMessage.
     */
    private fun uploadAvatar(uri: Uri) {
        // One fixed cache file, overwritten by each new pick.
        val file = File(cacheDir, "avatar.jpg")
        // use closes both streams even when copying throws.
        contentResolver.openInputStream(uri)?.use { input -> file.outputStream().use { input.copyTo(it) } }
        LoadingHelper.showLoading(this)
        // Upload credentials are fetched fresh for each avatar.
        viewModel.loadOssAuthorize().observe(this) {
            val sts = it.mData
            if (it.success && sts != null) {
                // The uploaded object is named by the current time in milliseconds.
                OssUploader.getInstance(sts.accessKeyId, sts.accessKeySecret, sts.securityToken)
                    .upload(this, handler, "${System.currentTimeMillis()}.jpg", file.path)
            } else {
                // Without credentials there is no upload, so the spinner is closed here.
                LoadingHelper.dismiss()
                ToastUtils.showLong(it.mException?.messageError)
            }
        }
    }

    /**
     * arg1 200: obj is the uploaded avatar's URL, saved as the profile's icon; 500: the upload
     * failed.
     */
    fun handleUploadMessage(msg: Message) {
        // Closes the upload spinner; a successful upload then opens another one for the icon
        // update.
        LoadingHelper.dismiss()
        if (msg.arg1 == 200) {
            // obj is cast to String; any arg1 other than 200 counts as failure.
            observeUpdate(viewModel.updateUserField("icon", msg.obj as String))
        } else {
            ToastUtils.showLong("头像上传失败")
        }
    }

    companion object {
        private const val REQUEST_AVATAR = 1
    }
}
