/*
 * Opens VideoPlayActivity through its ARouter path for a logged-in user and checks it against a
 * local SleepServer. The tests cover the presigned media URLs the player receives, the VIP prompt,
 * and playback on the user's bedside device. Device state is read back from the server's
 * device/myDevice endpoint using the login token, so assertions about the device check what the
 * server recorded rather than what the screen shows. Gestures are built as MotionEvent sequences
 * with chosen times and coordinates, and the player's private URL fields are read by reflection.
 * Every test logs in first, because device() needs the token.
 */
package com.velrimex.sleepspace.ui

import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.alibaba.android.arouter.launcher.ARouter
import com.dueeeke.videocontroller.component.TitleView
import com.dueeeke.videoplayer.player.VideoView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.velrimex.sleepspace.R
import com.velrimex.sleepspace.TestApp
import com.velrimex.sleepspace.databinding.ActivityVideoPlayBinding
import com.velrimex.sleepspace.ui.activity.BlueConnectActivity
import com.velrimex.sleepspace.ui.activity.VideoPlayActivity
import com.velrimex.sleepspace.ui.activity.WebActivity
import com.velrimex.sleepspace.util.PreferencesStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import sleepserver.SleepServer
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

/** The video screen (issue 10): playing on the phone and on the bedside device, against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class VideoPlayTest {
    private lateinit var server: SleepServer
    /**
     * Each test's login sets this, and device() sends it as the accessToken header, so it must be
     * set before device() is called.
     */
    private lateinit var token: String
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun startServer() {
        server = TestApp.startServer()
    }

    @After
    fun stopServer() {
        TestApp.stop(server)
    }

    @Test
    fun thePhonePlaysThePresignedVideoAndAudioAndTheListenButtonSwitchesToSoundOnly() {
        token = TestApp.login(server, "13800000001")
        val play = open(1)
        val player = binding(play).player

        // mUrl and mAudioUrl are private fields declared on VideoView and are read through
        // field().
        val video = field(player, "mUrl") as String
        val audio = field(player, "mAudioUrl") as String
        for (url in listOf(video, audio)) {
            // The URL itself is the assertion message, so a failure shows which of the two URLs
            // was wrong.
            assertTrue(url, url.startsWith(server.rootUrl()) && url.contains("frog-content") && url.contains("Signature="))
            val media = URL(url).openConnection() as HttpURLConnection // the OSS stand-in checks the STS signature
            assertEquals(200, media.responseCode)
            // Both the video body and the audio body are expected to contain the title text of
            // content 1.
            assertTrue(media.inputStream.readBytes().toString(Charsets.UTF_8).contains("海浪轻语"))
        }
        // Video and audio are separate objects even though both bodies carry that text.
        assertTrue(video != audio)

        // The title view is found by type among all of the player's descendants; single() fails if
        // there is none or more than one.
        views(player).filterIsInstance<TitleView>().single().getListenBtn().performClick()
        assertEquals(View.VISIBLE, binding(play).playerAudio.visibility)
        // Sound-only mode hides the video surface with INVISIBLE, which keeps its layout space,
        // and shows the audio overlay.
        assertEquals(View.INVISIBLE, views(player).filterIsInstance<SurfaceView>().single().visibility)
        // The back-to-video layout restores the surface and hides the overlay again.
        binding(play).backVideo2Layout.performClick()
        assertEquals(View.GONE, binding(play).playerAudio.visibility)
        assertEquals(View.VISIBLE, views(player).filterIsInstance<SurfaceView>().single().visibility)
    }

    @Test
    fun vipContentInThePlayerAsksToJoinAndOpensTheServersPurchasePage() {
        token = TestApp.login(server, "13800000001") // VIP 0; content 13 is level 2
        open(13)

        val dialog = ShadowDialog.getLatestDialog()
        // The prompt appears without any tap, once the content check made during open() has
        // answered.
        assertEquals("当前内容为会员专享,是否开通会员?", dialog.findViewById<android.widget.TextView>(R.id.dialogText)!!.text)
        dialog.findViewById<View>(R.id.dialogBtn2)!!.performClick()

        // Confirming starts WebActivity with the purchase page URL that the server gives.
        val web = nextStarted()
        assertEquals(WebActivity::class.java.name, web.component!!.className)
        assertEquals("https://webapp.example/h5/NonMemberCenter", web.getStringExtra("webUrl"))
    }

    @Test
    fun theDeviceStartsPausesResumesAndQuitsThePlayKeptInPreferences() {
        token = TestApp.login(server, "13800000001") // device SS-D0001, online
        val play = open(4)

        // Opens the device choice dialog, in which devicePlayView is the option to play on the
        // device.
        binding(play).vrPlayLayout.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.devicePlayView)!!.performClick()
        TestApp.waitUntil { ShadowToast.getTextOfLatestToast() == "设备已开始播放" }
        // The defaults (0 and 0) differ from the expected values, so a missing key fails.
        // playState 1 marks a running device play, and videoId is the content that was opened.
        assertEquals(listOf(1, 4), listOf(PreferencesStore.getInt("playState", 0), PreferencesStore.getInt("videoId", 0)))
        assertEquals(View.VISIBLE, binding(play).playerVR.visibility)
        assertEquals("playing", device()["playState"].asString)
        assertEquals(4, device()["sleepingVideo"].asInt)

        // The double taps go to the touch view's root layout. Each double tap flips the device
        // between paused and playing.
        val touch = binding(play).touchView.rootLayout
        doubleTap(touch)
        TestApp.waitUntil { device()["playState"].asString == "paused" }
        TestApp.settle() // the screen takes the answer
        doubleTap(touch)
        TestApp.waitUntil { device()["playState"].asString == "playing" }

        // Backing out while a device play runs asks whether to quit, and dialogBtn2 confirms.
        play.onBackPressed()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialogBtn2)!!.performClick()
        TestApp.waitUntil { ShadowToast.getTextOfLatestToast() == "设备已退出播放" }
        assertEquals("stopped", device()["playState"].asString)
        // The default here is 1, so a missing key would fail; 0 means no device play is recorded.
        assertEquals(0, PreferencesStore.getInt("playState", 1))
        assertEquals(View.GONE, binding(play).playerVR.visibility)
    }

    @Test
    fun aSwipeChangesTheVolumeAndTheVrButtonDownloadsOnce() {
        token = TestApp.login(server, "13800000001")
        val play = open(4) // not yet on the device
        // The volume before the swipe is read from the server, so the change can be checked as a
        // difference.
        val volume = device()["volume"].asInt

        swipeUp(binding(play).touchView.rootLayout)
        // One upward swipe from y 600 to 400 is expected to add exactly 10.
        TestApp.waitUntil { device()["volume"].asInt == volume + 10 }
        swipeUp(binding(play).touchView.rootLayout, sideways = true) // a later sideways swipe leaves the volume
        TestApp.settle()
        // Still one step of 10. The settle gives the sideways swipe time to reach the server if it
        // had sent anything.
        assertEquals(volume + 10, device()["volume"].asInt)

        // The VR button sits in the player's title view. The first tap starts a download to the
        // device, and the second tap finds the video already downloaded.
        val vr = views(binding(play).player).filterIsInstance<TitleView>().single().getVRBtn()
        vr.performClick()
        TestApp.waitUntil { ShadowToast.getTextOfLatestToast() == "设备已开始下载" }
        vr.performClick()
        TestApp.waitUntil { ShadowToast.getTextOfLatestToast() == "视频已下载" } // CONTENT_HAS_DOWNLOAD
    }

    @Test
    fun anOfflineDeviceRefusesToPlayAndLeavingItCountsAsQuit() {
        token = TestApp.login(server, "13800000001")
        // Content 1 starts playing on the device while the device is still online.
        val play = open(1)
        binding(play).vrPlayLayout.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.devicePlayView)!!.performClick()
        TestApp.waitUntil { ShadowToast.getTextOfLatestToast() == "设备已开始播放" }

        // The device is taken offline on the server before quitting; the quit is still expected to
        // report success and reset playState.
        server.setDeviceOnline("SS-D0001", false)
        play.onBackPressed()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialogBtn2)!!.performClick()
        TestApp.waitUntil { ShadowToast.getTextOfLatestToast() == "设备已退出播放" }
        assertEquals(0, PreferencesStore.getInt("playState", 1))

        // A new play request to the offline device is refused with an offline toast, and playState
        // stays at 0.
        binding(play).vrPlayLayout.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.devicePlayView)!!.performClick()
        TestApp.waitUntil { ShadowToast.getTextOfLatestToast() == "设备已离线" }
        assertEquals(0, PreferencesStore.getInt("playState", 1))
    }

    @Test
    fun withoutADeviceThePlayersBindAndBuyPromptsGoWhereTheHomeCardsDo() {
        token = TestApp.login(server, "13800000003") // no device
        val play = open(1)

        // The add-device card's confirm leads to BlueConnectActivity, and its buy button leads to
        // a browser VIEW intent.
        binding(play).device.addLayout.root.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialogBtn2)!!.performClick()
        assertEquals(BlueConnectActivity::class.java.name, nextStarted().component!!.className)
        binding(play).device.addLayout.buyDevicesView.performClick()
        val buy = nextStarted()
        assertEquals(Intent.ACTION_VIEW, buy.action)
        assertTrue(buy.dataString!!.startsWith("https://item.taobao.com/"))
    }

    /** Opens the video screen as the app's route does, once its detail and device info are in. */
    private fun open(videoId: Int): VideoPlayActivity {
        // The app's route builds the Intent. Under Robolectric nothing is launched, so
        // nextStarted() picks up the Intent and the activity is built from it.
        ARouter.getInstance().build("/app/videoPlayDetail").withInt("videoId", videoId).navigation()
        val play = Robolectric.buildActivity(VideoPlayActivity::class.java, nextStarted()).setup().get()
        // Gives the detail and device requests time to answer before the test looks at the screen.
        TestApp.settle(1000)
        return play
    }

    /**
     * findBinding also works from a view inside the bound layout; both !! fail fast if the view or
     * the binding is missing.
     */
    private fun binding(play: VideoPlayActivity) =
        DataBindingUtil.findBinding<ActivityVideoPlayBinding>(play.findViewById(R.id.player)!!)!!

    /** The user's device as the server has it now (device/myDevice). */
    private fun device(): JsonObject {
        // This path is relative to baseUrl(), while media URLs are checked against rootUrl().
        val connection = URL(server.baseUrl() + "device/myDevice").openConnection() as HttpURLConnection
        connection.setRequestProperty("accessToken", token)
        // Only the response's data object is returned, and reading a field that is not in it
        // throws.
        return JsonParser.parseString(connection.inputStream.readBytes().toString(Charsets.UTF_8)).asJsonObject["data"].asJsonObject
    }

    private fun doubleTap(view: View) {
        // All events share one downTime t, and each event time is an offset from it.
        val t = SystemClock.uptimeMillis()
        // Two taps 150 ms apart, each lasting 50 ms, both at point (200, 300), so both taps land
        // on one spot.
        for ((at, action) in listOf(0L to MotionEvent.ACTION_DOWN, 50L to MotionEvent.ACTION_UP,
                150L to MotionEvent.ACTION_DOWN, 200L to MotionEvent.ACTION_UP)) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + at, action, 200f, 300f, 0))
        }
    }

    private fun swipeUp(view: View, sideways: Boolean = false) {
        val t = SystemClock.uptimeMillis()
        // y runs 600, 500, 400, then ends at 400, so each event is timed (600 - y) ms after the
        // down: 0, 100, 200, 200.
        for ((y, action) in listOf(600f to MotionEvent.ACTION_DOWN, 500f to MotionEvent.ACTION_MOVE,
                400f to MotionEvent.ACTION_MOVE, 400f to MotionEvent.ACTION_UP)) {
            // Sideways keeps y at 600 while x runs 200, 300, 400, 400 (800 - y): the same 200 px
            // distance along the other axis.
            val (ex, ey) = if (sideways) 800f - y to 600f else 200f to y
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + (600 - y).toLong(), action, ex, ey, 0))
        }
        // Advances the main looper by 60 ms so that work the swipe posted runs before the next
        // call.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(60))
    }

    /**
     * getDeclaredField does not search superclasses, so the name must be a field that VideoView
     * itself declares.
     */
    private fun field(view: VideoView<*>, name: String) =
        VideoView::class.java.getDeclaredField(name).apply { isAccessible = true }.get(view)

    /**
     * A pre-order list of the view and all of its descendants, with the root first.
     */
    private fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    private fun nextStarted(): Intent {
        // Waits until an Intent is queued without taking it, then takes exactly that Intent.
        TestApp.waitUntil { shadowOf(app).peekNextStartedActivity() != null }
        return shadowOf(app).nextStartedActivity
    }
}
