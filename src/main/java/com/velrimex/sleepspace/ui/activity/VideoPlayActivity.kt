/*
 * Plays a video with a separate audio track and lets the user hand playback to a bound device
 * instead. onContentReady wires a touch overlay and builds the player controller. onResume loads
 * the content detail, which then fetches presigned media URLs and starts local playback, and it
 * refreshes device binding info on every resume. playMode records the device state. Start and stop
 * results are stored with videoId, so reopening the same video restores the device layout. While
 * that layout is shown, a GestureDetector turns vertical drags into volume requests and double
 * taps into device pause/play toggles.
 */
package com.velrimex.sleepspace.ui.activity

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.media.AudioManager
import android.os.Bundle
import android.os.Vibrator
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.lifecycle.Observer

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.bumptech.glide.Glide
import com.dueeeke.videocontroller.StandardVideoController
import com.dueeeke.videocontroller.component.CompleteView
import com.dueeeke.videocontroller.component.ErrorView
import com.dueeeke.videocontroller.component.GestureView
import com.dueeeke.videocontroller.component.PrepareView
import com.dueeeke.videocontroller.component.TitleView
import com.dueeeke.videocontroller.component.VodControlView
import com.dueeeke.videoplayer.player.AbstractPlayer
import com.dueeeke.videoplayer.player.VideoView
import com.velrimex.architecture.app.ToastUtils
import com.velrimex.architecture.component.InitializationActivity
import com.velrimex.sleepspace.R
import com.velrimex.sleepspace.bean.VideoContentDetail
import com.velrimex.sleepspace.bean.db.DeviceInfoBean
import com.velrimex.sleepspace.config.ApiConfig
import com.velrimex.sleepspace.databinding.ActivityVideoPlayBinding
import com.velrimex.sleepspace.ui.dialog.DialogFactory
import com.velrimex.sleepspace.ui.base.BaseUIActivity
import com.velrimex.sleepspace.util.DeviceNavigator
import com.velrimex.sleepspace.util.ImageLoader
import com.velrimex.sleepspace.util.LoadingHelper
import com.velrimex.sleepspace.util.PreferencesStore
import com.velrimex.sleepspace.util.Router
import com.velrimex.sleepspace.viewModel.ContentViewModel

class VideoPlayActivity : BaseUIActivity<ContentViewModel, ActivityVideoPlayBinding>(),
    GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener, View.OnTouchListener {

    /**
     * Created in onContentReady. While it is null, onTouch falls back to the activity's own
     * onTouchEvent.
     */
    private var gestureDetector: GestureDetector? = null
    /**
     * Set by onDown so that only the first onScroll of a gesture decides the axis.
     */
    private var scrollStarted = false
    /**
     * Stays 0 unless the first scroll of a gesture is more vertical than horizontal, in which case
     * it becomes SCROLL_VERTICAL. It is reset by every onDown.
     */
    private var scrollAxis = 0
    /**
     * Set to 1 after a successful device start, play or download request, to 2 after a successful
     * pause request, and to 0 after stop. onDoubleTap and canExitDirectly branch on it.
     */
    private var playMode = 0

    /**
     * Kept in a field so the listener can pass itself to removeOnGlobalLayoutListener.
     */
    private lateinit var layoutListener: ViewTreeObserver.OnGlobalLayoutListener
    /**
     * Measured player height, 0 until a layout pass reports a positive value. applyScrollDelta
     * divides by it.
     */
    private var screenHeight = 0
    private lateinit var videoView: VideoView<AbstractPlayer>
    private lateinit var audioManager: AudioManager
    /**
     * True from the first vertical scroll step until the next onDown, so each gesture posts at
     * most one volume request.
     */
    private var seekScheduled = false
    /**
     * The field is marked for router injection, but initPlayer overwrites it from the "videoId"
     * intent extra, using 1 when the extra is absent.
     */
    @Autowired
    @JvmField
    var videoId: Int = 0
    /**
     * Cover image inside the prepare view. Filled once the content detail arrives.
     */
    private lateinit var thumb: ImageView
    /**
     * Becomes true after a successful detail load, so later resumes do not reload the detail and
     * restart playback.
     */
    private var contentLoaded = false
    /**
     * Only the sign of the product in applyScrollDelta is used, so this value scales the product
     * but never flips its direction.
     */
    private var scrollSensitivity = 100
    /**
     * Copied from pendingScrollStep on each onDown.
     */
    private var lastScrollStep = 30
    /**
     * Step value of the most recently scheduled volume request.
     */
    private var pendingScrollStep = 10
    /**
     * Always ±10 after applyScrollDelta. scrollRunnable reads it when the runnable fires, not when
     * it is posted.
     */
    private var scrollDelta = 1f
    private val SCROLL_VERTICAL = 2
    private var videoUrl: String = ""
    private var audioUrl: String = ""

    /**
     * Runs 50 ms after the first vertical step of a gesture. Later steps inside that window still
     * update scrollDelta, so the direction sent is the one current when the runnable fires.
     */
    private val scrollRunnable = Runnable {
        requestVolumeChange(scrollDelta.toInt())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_video_play)
        hideTopBar()
        setBarBackgroundColor(R.color.black)
        audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // Stays registered while the measured height is 0 and unregisters after the first positive
        // reading, so later layouts do not change screenHeight.
        layoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                screenHeight = binding.player.measuredHeight
                if (screenHeight > 0) {
                    binding.player.viewTreeObserver.removeOnGlobalLayoutListener(
                        layoutListener
                    )
                }
            }
        }
        binding.player.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        super.onCreate(savedInstanceState)
    }

    override fun onStart() {
        applyStatusBarMode(false)
        super.onStart()
    }

    override fun onContentReady() {
        // GestureDetector also registers the listener as its double-tap listener because this
        // activity implements OnDoubleTapListener.
        gestureDetector = GestureDetector(this, this)
        // onTouch usually returns false, which lets the view's own onTouchEvent run. Being
        // long-clickable makes that view claim ACTION_DOWN, so the moves and the ACTION_UP of the
        // gesture keep reaching this listener.
        binding.touchView.rootLayout.isLongClickable = true;
        gestureDetector?.setIsLongpressEnabled(true);
        binding.touchView.rootLayout.setOnTouchListener(this)
        initPlayer()
        // playState is written by savePlayState. A saved 1 for this video reopens the screen in
        // device-playback layout with local playback paused.
        if (PreferencesStore.getInt("playState", 0) == 1 && PreferencesStore.getInt("videoId", 0) == videoId) {
            playMode = 1
            showVRMode()
        }
        super.onContentReady()
    }

    private fun initPlayer() {
        videoId = intent.getIntExtra("videoId", 1)
        videoView = binding.player
        val controller = StandardVideoController(this)
        controller.setEnableOrientation(false)
        val prepareView = PrepareView(this)
        thumb = prepareView.findViewById(R.id.thumb)!!
        // Tapping the prepare view restarts playback with whatever URLs loadPlayUrls last stored.
        prepareView.getView().setOnClickListener {
            videoView.setUrl(videoUrl)
            videoView.setAudioUrl(audioUrl)
            videoView.start()
        }
        val completeView = CompleteView(this)
        controller.addControlComponent(completeView)
        val errorView = ErrorView(this)
        controller.addControlComponent(errorView)
        val titleView = TitleView(this)
        controller.addControlComponent(titleView)
        val vodControlView = VodControlView(this)
        vodControlView.showBottomProgress(false)
        controller.addControlComponent(vodControlView)
        val gestureView = GestureView(this)
        controller.addControlComponent(prepareView)
        controller.addControlComponent(gestureView)
        controller.setCanChangePosition(true)
        titleView.setTitle("");
        videoView.setVideoController(controller)
        binding.backVideoView.setOnClickListener {
            showExitDialog()
        }
        // The title view's VR button sends a device download request. The listen button switches
        // to the audio layout.
        titleView.getVRBtn().setOnClickListener {
            ToastUtils.showLong("下载")
            requestDownload()
        }
        titleView.getListenBtn().setOnClickListener {
            showAudioMode()
        }
        binding.backVideo2Layout.setOnClickListener {
            hideAudioPlayer()
        }
        // The play dialog is offered only when viewModel.deviceInfo is non-null. Otherwise the tap
        // does nothing.
        binding.vrPlayLayout.setOnClickListener {
            if (viewModel.deviceInfo != null) {
                DialogFactory(this).showPlayDialog {
                    startDevicePlayback()
                }
            }
        }
        binding.device.addLayout.buyDevicesView.setOnClickListener {
            DeviceNavigator.openTaobao(this)
        }
        binding.device.addLayout.root.setOnClickListener {
            // The bind dialog's listener routes to "/app/blueConnect".
            DialogFactory(this).showBindDevice(View.OnClickListener {
                Router.navigate("/app/blueConnect")
            })
        }
    }

    private fun showExitDialog() {
        // The second listener stops device playback. The first listener does nothing beyond what
        // the dialog itself does.
        DialogFactory(this).showConfirmDialog(
            "是否退出设备播放?",
            null,
            "⽴即退出",
            View.OnClickListener { },
            View.OnClickListener {
                stopDevicePlayback()
            },
            5
        )
    }

    /**
     * On success, forces bindDeviceSize and isShow to 1 and binds the data to all three layouts.
     * On failure, binds a fresh bean with bindDeviceSize 0 to the two device layouts only, leaving
     * the top-level binding as it was.
     */
    private fun loadDeviceInfo() {
        viewModel.fetchDeviceInfo().observe(this, Observer {
            if (it.success) {
                val data = it.mData!!
                data.bindDeviceSize = 1
                data.isShow = 1
                binding.setDeviceInfo(data)
                binding.device.setDeviceInfo(data)
                binding.device.addLayout.setDeviceInfo(data)
            } else {
                val data = DeviceInfoBean()
                data.bindDeviceSize = 0
                data.isShow = 1
                binding.device.setDeviceInfo(data)
                binding.device.addLayout.setDeviceInfo(data)
            }
        })
    }

    fun setContentLoaded(loaded: Boolean) {
        contentLoaded = loaded
    }

    /**
     * Any failure returns before setContentLoaded, so the next onResume retries the load. Error
     * code 1002 opens a membership prompt: one choice finishes the activity, the other opens the
     * error's message text as a web page.
     */
    private fun loadVideoDetail() {
        viewModel.loadVideoDetailV2(videoId).observe(this, Observer {
            if (!it.success) {
                if (it.mException!!.code == 1002) {
                    DialogFactory(this).showConfirmDialog(
                        "当前内容为会员专享,是否开通会员?",
                        null,
                        null,
                        View.OnClickListener { finish() },
                        View.OnClickListener { _ ->
                            this.openWebPage(it.mException?.messageError)
                        },
                        5
                    )
                } else {
                    ToastUtils.showLong(it.mException?.messageError)
                }
                return@Observer
            }
            val videoContentDetail = it.mData!!
            // The payload is cast directly, so a different payload type throws inside the
            // observer.
            val videoDetail: VideoContentDetail = videoContentDetail.data as VideoContentDetail
            Glide.with(this).load(videoDetail.coverUrl).into(thumb)
            // Index 0 styles type1. Every later index styles type2 from flagList[1], so with three
            // flags type2 is set twice with the same values. A null list or an unparsable colour
            // is caught and logged, and the detail is still bound and the URLs still loaded.
            try {
                videoDetail.flag!!.let { flagList ->
                    for (i in 0..<flagList.size) {
                        if (i == 0) {
                            val color1 = Color.parseColor(flagList[0].flag_colour)
                            binding.type1.setStrokeColors(createColorStateList(color1, color1))
                            binding.type1.setTextColor(color1)
                            binding.type1.text = flagList[0].flag_name
                        } else {
                            val color2 = Color.parseColor(flagList[1].flag_colour)
                            binding.type2.setStrokeColors(createColorStateList(color2, color2))
                            binding.type2.setTextColor(color2)
                            binding.type2.text = flagList[1].flag_name

                        }

                    }

                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
            binding.setContentDetail(videoDetail)
            loadPlayUrls()
            setContentLoaded(true)
        })
    }

    /**
     * Builds an OSS client from the temporary STS credentials in the response and presigns the
     * video and audio object keys. Each URL is valid for 12 * 3600 = 43,200 seconds, i.e. 12
     * hours. Both URLs are stored for the prepare-view click and local playback starts
     * immediately.
     */
    private fun loadPlayUrls() {
        viewModel.loadAppPlay(videoId).observe(this, Observer {
            if (it.success) {
                val appPlayBean = it.mData!!
                val videoKey = appPlayBean.objectKey!!.video
                val audioKey = appPlayBean.objectKey!!.audio
                val credentialProvider = OSSStsTokenCredentialProvider(
                    appPlayBean.accessKeyId, appPlayBean.accessKeySecret,
                    appPlayBean.securityToken
                )
                // Falls back to a fixed endpoint when ApiConfig.ossEndpoint is null.
                val endpoint = ApiConfig.ossEndpoint ?: "https://oss-cn-hangzhou.aliyuncs.com"
                val oss = OSSClient(applicationContext, endpoint, credentialProvider)
                this.videoUrl = oss.presignConstrainedObjectURL("frog-content", videoKey, 12 * 3600)
                this.audioUrl = oss.presignConstrainedObjectURL("frog-content", audioKey, 12 * 3600)
                videoView.setUrl(this.videoUrl)
                videoView.setAudioUrl(this.audioUrl)
                videoView.start()
            } else {
                ToastUtils.showLong("播放错误")
            }
        })
    }

    /**
     * ColorStateList pairs each state set with the colour at the same index: pressed+enabled takes
     * pressed and enabled takes normal. Both callers pass the same colour twice, so the stroke
     * looks the same when pressed.
     */
    private fun createColorStateList(normal: Int, pressed: Int): ColorStateList {
        val colors = intArrayOf(
            pressed, normal, normal
        )
        val states = arrayOf(
            intArrayOf(android.R.attr.state_pressed, android.R.attr.state_enabled), // pressed
            intArrayOf(android.R.attr.state_enabled) // enabled
        )
        return ColorStateList(states, colors)
    }

    /**
     * Called before switching to the device or audio layout so that those views are not hidden
     * behind a fullscreen player.
     */
    private fun exitFullScreen() {
        if (binding.player.isFullScreen()) {
            binding.player.stopFullScreen()
        }
    }

    override fun onResume() {
        super.onResume()
        // The detail is reloaded on each resume until one load succeeds. Device info is refreshed
        // on every resume.
        if (!contentLoaded) {
            loadVideoDetail()
        }
        loadDeviceInfo()
    }

    override fun onPause() {
        super.onPause()
        // videoView is assigned in initPlayer from onContentReady, so pause and destroy can run
        // before it exists.
        if (this::videoView.isInitialized) {
            videoView.pause()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (this::videoView.isInitialized) {
            videoView.release()
        }
    }

    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        // Hides the volume indicator when the finger lifts. The !! throws if the overlay layout
        // lacks that id.
        if (event.action == MotionEvent.ACTION_UP) {
            val volumeLayout =
                binding.touchView.rootLayout.findViewById<RelativeLayout>(R.id.gesture_volume_layout)!!
            volumeLayout.visibility = View.GONE
        }
        return if (gestureDetector != null) {
            gestureDetector!!.onTouchEvent(event)
        } else {
            super.onTouchEvent(event)
        }
    }

    /**
     * Resets the per-gesture state. Returning false keeps the detector from consuming the down
     * event, which leaves it to the long-clickable view.
     */
    override fun onDown(e: MotionEvent): Boolean {
        scrollStarted = true
        scrollAxis = 0
        seekScheduled = false
        lastScrollStep = pendingScrollStep
        return false
    }

    override fun onShowPress(e: MotionEvent) {
    }

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        return false
    }

    /**
     * Vertical control depends only on the first callback. A gesture that starts horizontal, or
     * exactly diagonal, keeps axis 0 and never changes the volume.
     */
    override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        if (scrollStarted) {
            if (Math.abs(distanceY) > Math.abs(distanceX)) {
                scrollAxis = SCROLL_VERTICAL
            }
            scrollStarted = false
        }
        if (scrollAxis == SCROLL_VERTICAL) {
            // dy is positive when the finger has moved up from where the gesture started. e1 is
            // dereferenced with !!.
            val dy = e1!!.y - e2.y
            applyScrollDelta(dy)
        }
        return false
    }

    private fun applyScrollDelta(dy: Float) {
        // Example: with screenHeight 1000 and the finger 50 px above its start, 50*2/1000*100 = 10
        // > 0, so the step is +10. Moving down gives -10.
        scrollDelta = if (dy * 2 / screenHeight * scrollSensitivity > 0) 10f else -10f
        if (!seekScheduled) {
            seekScheduled = true
            pendingScrollStep = scrollDelta.toInt()
            // The runnable is removed before it is posted so that at most one copy is queued on
            // the shared handler.
            InitializationActivity.getHandler().removeCallbacks(scrollRunnable)
            InitializationActivity.getHandler().postDelayed(scrollRunnable, 50)
        }
    }

    override fun onLongPress(e: MotionEvent) {
    }

    override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        return false
    }

    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
        return false
    }

    /**
     * Mode 1 sends a pause command, which moves to mode 2. Mode 2 sends a play command, which
     * returns to mode 1. Mode 0 ignores double taps.
     */
    override fun onDoubleTap(e: MotionEvent): Boolean {
        if (playMode == 1) {
            enableAudioMode()
        } else if (playMode == 2) {
            enableVrMode()
        }
        return false
    }

    override fun onDoubleTapEvent(e: MotionEvent): Boolean {
        return false
    }

    /**
     * Shows a loading indicator until the response arrives. On success, switches to the device
     * layout and persists mode 1 for this video.
     */
    private fun startDevicePlayback() {
        LoadingHelper.showLoading(this)
        viewModel.startDevicePlay(videoId).observe(this, Observer {
            if (it.success) {
                playMode = 1
                showVRMode()
                savePlayState(playMode)
                ToastUtils.showLong("设备已开始播放")
            } else {
                ToastUtils.showLong(it.mException?.messageError)
            }
            LoadingHelper.dismiss()
        })
    }

    /**
     * Success resets to mode 0, restores local playback and persists 0. A failure whose message
     * contains the checked substring is handled the same way. Any other failure keeps the current
     * mode and shows the error.
     */
    private fun stopDevicePlayback() {
        LoadingHelper.showLoading(this)
        viewModel.sendStopCommand(videoId).observe(this, Observer {
            if (it.success) {
                playMode = 0
                hideVRMode()

                savePlayState(playMode)
                ToastUtils.showLong("设备已退出播放")
            } else {
                if (it.mException?.messageError!!.contains("离线")) {
                    playMode = 0
                    hideVRMode()

                    savePlayState(playMode)
                    ToastUtils.showLong("设备已退出播放")
                } else {
                    ToastUtils.showLong(it.mException?.messageError)

                }
            }
            LoadingHelper.dismiss()
        })
    }

    /**
     * Stores the mode and videoId together so that onContentReady restores the device layout only
     * for the same video. The shown callers pass only 0 or 1.
     */
    private fun savePlayState(playMode: Int) {
        PreferencesStore.putInt("playState", playMode)
        PreferencesStore.putInt("videoId", videoId)
    }

    override fun onBackPressed() {
        if (this::videoView.isInitialized) {
            // When the player handles back itself and returns true, the activity stays open.
            if (videoView.onBackPressed()) {
                return
            }
        }
        if (canExitDirectly()) {
            super.onBackPressed()
        }
    }

    /**
     * In modes 1 and 2, back shows the exit dialog instead of closing. The activity closes
     * directly only in mode 0.
     */
    private fun canExitDirectly(): Boolean {
        if (playMode == 1 || playMode == 2) {
            showExitDialog()
            return false
        }
        return true
    }

    private fun enableAudioMode() {
        LoadingHelper.showLoading(this)
        // Sends a pause command to the device. On success, moves to mode 2 and vibrates.
        viewModel.sendPauseCommand(videoId).observe(this, Observer {
            if (it.success) {
                playMode = 2
                vibrate()
            } else {
                ToastUtils.showLong(it.mException?.messageError)
            }
            LoadingHelper.dismiss()
        })
    }

    /**
     * Pauses local playback and shows the device overlay with its touch area, hiding the normal
     * content layout. hideVRMode reverses these steps.
     */
    private fun showVRMode() {
        exitFullScreen()
        binding.playerVR.visibility = View.VISIBLE
        binding.touchViewLay.visibility = View.VISIBLE
        binding.touchViewLay.visibility = View.VISIBLE
        binding.otherLay.visibility = View.GONE
        videoView.pause()
    }

    private fun showAudioMode() {
        exitFullScreen()
        ImageLoader.loadById(R.drawable.future_voice_ai_by_gleb, binding.audioGifView)
        binding.playerAudio.visibility = View.VISIBLE
        // Uses pauseVideo rather than pause. hideAudioPlayer undoes this with resumeVideo.
        videoView.pauseVideo()
    }

    private fun enableVrMode() {
        LoadingHelper.showLoading(this)
        // Sends a play command to the device. On success, moves back to mode 1 and vibrates.
        viewModel.sendPlayCommand(videoId).observe(this, Observer {
            if (it.success) {
                playMode = 1
                vibrate()
            } else {
                ToastUtils.showLong(it.mException?.messageError)
            }
            LoadingHelper.dismiss()
        })
    }

    private fun requestDownload() {
        LoadingHelper.showLoading(this)
        viewModel.sendDownloadCommand(videoId).observe(this, Observer {
            if (it.success) {
                // A successful download request also sets mode 1, so back then shows the exit
                // dialog.
                playMode = 1
                ToastUtils.showLong("设备已开始下载")
            } else {
                ToastUtils.showLong(it.mException?.messageError)

            }
            LoadingHelper.dismiss()
        })
    }

    private fun requestVolumeChange(value: Int) {
        // Each ±10 step is one request. Success is confirmed with a vibration and failure with a
        // toast.
        viewModel.setVolume(value).observe(this, Observer {
            if (it.success) {
                vibrate()
            } else {
                ToastUtils.showLong(it.mException?.messageError)
            }
        })
    }

    private fun vibrate() {
        val vibrator = this.getSystemService(VIBRATOR_SERVICE) as Vibrator
        // Vibrates for 200 ms.
        vibrator.vibrate(200)
    }

    private fun hideVRMode() {
        binding.playerVR.visibility = View.GONE
        binding.touchViewLay.visibility = View.GONE
        binding.touchViewLay.visibility = View.GONE
        binding.otherLay.visibility = View.VISIBLE
        // Resumes the local player that showVRMode paused.
        videoView.resume()
    }

    private fun hideAudioPlayer() {
        binding.playerAudio.visibility = View.GONE
        videoView.resumeVideo()
    }

    companion object
}
