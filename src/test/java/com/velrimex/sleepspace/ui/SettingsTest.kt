/*
 * Drives the settings screen under Robolectric against a local SleepServer that is started before
 * each test and stopped after it. The screen is opened the way a user reaches it: an optional
 * login, a walk into the Mine tab, and a tap on its top bar. SettingActivity is then built from
 * the Intent that tap queued. Rows are found by their title text through a depth-first walk of the
 * group list. AppStorageStats is registered on the class and sums the real bytes under the app's
 * cache dirs, so the cache size the screen shows can be compared with the same sum the test
 * computes.
 */
package com.velrimex.sleepspace.ui

import android.Manifest
import android.app.usage.StorageStats
import android.app.usage.StorageStatsManager
import android.content.Context
import android.content.Intent
import android.os.Environment
import android.os.Process
import android.os.storage.StorageManager
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView
import com.velrimex.sleepspace.R
import com.velrimex.sleepspace.StartApp
import com.velrimex.sleepspace.TestApp
import com.velrimex.sleepspace.ui.activity.FeedBackActivity
import com.velrimex.sleepspace.ui.activity.SettingActivity
import com.velrimex.sleepspace.ui.activity.WebActivity
import com.velrimex.sleepspace.ui.fragment.MainFragment
import com.velrimex.sleepspace.ui.fragment.MineFragment
import com.velrimex.sleepspace.util.initLogger
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowStorageStatsManager
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.StorageVolumeBuilder
import sleepserver.SleepServer
import java.io.File
import java.util.UUID

/** Issue 11: settings (/app/userSetting), clearing the cache, the app update and feedback. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [SettingsTest.AppStorageStats::class])
class SettingsTest {
    private lateinit var server: SleepServer
    /**
     * A getter, not a stored value, so every read returns the application of the test now running.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun startServer() {
        // A fresh server per test means every test starts from the server's initial data.
        server = TestApp.startServer()
    }

    @After
    fun stopServer() {
        // JUnit runs @After methods even when a test fails, so the server is always shut down.
        TestApp.stop(server)
    }

    @Test
    fun settingsShowTheServersNumberAndOpenTheServersPagesFeedbackAndTheCall() {
        val settings = openSettings("13800000001")

        // The contact row's detail text is expected to be the number the server supplies, and the
        // call below dials the same number.
        assertEquals("400-000-0000", settings.row("联系客服").detailText)
        settings.row("常见问题").performClick()
        assertEquals("https://sleepapp.example/h5/CommonProblem", TestApp.started(WebActivity::class.java).getStringExtra("webUrl"))
        Thread.sleep(1300) // util.Router drops the same path within 1200 ms
        settings.row("关于我们").performClick()
        assertEquals("https://sleepapp.example/h5/Abutus", TestApp.started(WebActivity::class.java).getStringExtra("webUrl"))
        // Here the test only checks that FeedBackActivity is started; its submit behaviour is
        // covered by the feedback test.
        settings.row("用户反馈").performClick()
        TestApp.started(FeedBackActivity::class.java)
        // The permission is granted before the click, so the click is checked with CALL_PHONE
        // already held.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE)
        settings.row("联系客服").performClick()
        val call = shadowOf(settings).nextStartedActivity
        assertEquals(Intent.ACTION_CALL, call.action)
        // The number travels as a tel: URI, which is the form ACTION_CALL takes.
        assertEquals("tel:400-000-0000", call.dataString)
    }

    @Test
    fun clearingTheCacheEmptiesBothCachesAfterShowingTheirMeasuredSize() {
        // 3 KB in a nested directory plus 1 KB in the external cache gives 4096 bytes of the
        // test's own files. The nested directory checks that clearing removes directories as well
        // as top-level files.
        File(app.cacheDir, "images").apply { mkdirs() }.resolve("a.jpg").writeBytes(ByteArray(3 * 1024))
        File(app.externalCacheDir, "b.tmp").writeBytes(ByteArray(1024))
        // A mounted external state and a primary volume give the app a storage volume to query;
        // the size query itself is answered by AppStorageStats.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        val storage = app.getSystemService(Context.STORAGE_SERVICE) as StorageManager
        shadowOf(storage).addStorageVolume(StorageVolumeBuilder("primary", app.filesDir, "Internal", Process.myUserHandle(), "mounted").build())
        // No login here, so the logout button is expected to be hidden.
        val settings = openSettings(null)

        assertEquals(View.GONE, settings.findViewById<View>(R.id.loginOut)!!.visibility)
        // With only the two files above, cacheBytes() is 4096 and 4096 / 1024 gives "4KB". Integer
        // division drops any remainder under 1 KB.
        assertEquals("${AppStorageStats.cacheBytes() / 1024}KB", settings.row("清除缓存").detailText)
        settings.row("清除缓存").performClick()
        // dialogBtn2 is the confirm button of the dialog that the row opens; the caches are
        // cleared after this tap.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialogBtn2)!!.performClick()

        assertEquals("清除成功", ShadowToast.getTextOfLatestToast())
        // After clearing, the row's detail text is empty, not "0KB".
        assertEquals("", settings.row("清除缓存").detailText)
        assertFalse(File(app.cacheDir, "images").exists())
        assertFalse(File(app.externalCacheDir, "b.tmp").exists())
    }

    @Test
    fun aNewerVersionIsDownloadedThroughTheUpdateDialogWithTheSettingsAsItsListener() {
        // Logging is switched on under the AppLog tag so the download's progress messages reach
        // ShadowLog, which the waits below poll. Clearing the log first drops messages left from
        // earlier setup.
        app.initLogger(true, "AppLog")
        ShadowLog.clear()
        val settings = openSettings(null)

        settings.row("版本号").performClick()
        // The update dialog appears only after the version check answers, so the test polls for
        // its button instead of idling once.
        TestApp.waitUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.dialogBtnUp) != null }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialogBtnUp)!!.performClick()
        // This is the download target in the external cache; its name also ends the FileProvider
        // URI asserted below.
        val apk = File(app.externalCacheDir, "zhuMeng.apk")
        // The end of the download is visible only through the log, so the wait keys on the "upData
        // done" message.
        TestApp.waitUntil { ShadowLog.getLogs().any { it.msg.contains("upData done") } }

        // The file's body names version 1.0.6, which shows that the newer version was the one
        // fetched.
        assertEquals("SleepSpace stand-in apk sleepspace-1.0.6.apk\n", apk.readText())
        val said = ShadowLog.getLogs().map { it.msg }
        assertTrue(said.any { it.contains("upData start") } && said.any { it.contains("upData downloading") })
        val install = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        // The installer gets a content URI from the app's FileProvider rather than a file path, as
        // the platform requires when a file is handed to another app.
        assertEquals("content://com.velrimex.sleepspace.appUpdateFileProvider/app_update_external/zhuMeng.apk", install.dataString)
    }

    @Test
    fun feedbackShowsTheServersAnswerAndClosesAndAnEmptyTextGivesTheFailureMessage() {
        val settings = openSettings("13800000001")
        settings.row("用户反馈").performClick()
        val feedback = Robolectric.buildActivity(FeedBackActivity::class.java, TestApp.started(FeedBackActivity::class.java)).setup().get()

        // The first submit sends an empty message. The wait is for the toast that the asynchronous
        // answer shows.
        feedback.findViewById<View>(R.id.submitButton)!!.performClick()
        TestApp.waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("提交失败", ShadowToast.getTextOfLatestToast())
        assertFalse(feedback.isFinishing)
        feedback.findViewById<EditText>(R.id.message)!!.setText("睡前视频能否加长")
        feedback.findViewById<View>(R.id.submitButton)!!.performClick()
        // An accepted message makes the activity finish itself, so waiting on isFinishing also
        // waits for the server's answer.
        TestApp.waitUntil { feedback.isFinishing }

        assertEquals("感谢您的反馈，我们会尽快处理", ShadowToast.getTextOfLatestToast())
    }

    /** Logs in when given a phone, walks in to the Mine tab and opens the settings from its top bar. */
    private fun openSettings(mobile: String?): SettingActivity {
        // A null phone leaves the user logged out.
        mobile?.let { TestApp.login(server, it) }
        // The callback ignores both of its arguments; only the main activity that is returned is
        // used.
        val main = StartApp.walkIn { _, _ -> }
        TestApp.settle()
        // Empties the queue of Intents started while walking in, so the queue holds only what the
        // top bar tap starts.
        while (shadowOf(app).nextStartedActivity != null) Unit
        // MineFragment is a child of MainFragment, so it is found through MainFragment's child
        // fragment manager. first throws if either fragment is absent.
        main.supportFragmentManager.fragments.first { it is MainFragment }.childFragmentManager.fragments.first { it is MineFragment }
            .requireView().findViewById<View>(R.id.topbar_right2)!!.performClick()
        // Under Robolectric the tap only queues an Intent. The activity is built from that Intent,
        // and setup() takes it through its lifecycle up to resumed.
        val settings = Robolectric.buildActivity(SettingActivity::class.java, TestApp.started(SettingActivity::class.java)).setup().get()
        TestApp.settle()
        return settings
    }

    /**
     * first throws NoSuchElementException when no row has the title, which fails the test at that
     * point.
     */
    private fun SettingActivity.row(title: String): QMUICommonListItemView =
        rows(findViewById(R.id.groupListView)!!).first { it.text == title }

    /**
     * The walk is depth-first, so rows come back in layout order. A list item view is returned
     * whole and its own children are not searched.
     */
    private fun rows(view: View): List<QMUICommonListItemView> = when (view) {
        is QMUICommonListItemView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { rows(view.getChildAt(it)) }
        else -> emptyList()
    }


    /**
     * The platform's storage statistics for the app (Robolectric has no answer for a uid): the bytes
     * under the app's cache dirs are its cache.
     */
    @Implements(StorageStatsManager::class)
    class AppStorageStats : ShadowStorageStatsManager() {
        /**
         * Robolectric routes every queryStatsForUid call here, whatever the uuid and uid. The size
         * is recomputed on each call, so it reflects files deleted since the previous call.
         */
        @Implementation
        protected fun queryStatsForUid(uuid: UUID, uid: Int): StorageStats = StorageStats().apply { cacheBytes = cacheBytes() }

        companion object {
            /**
             * Walks both cache dirs recursively and counts only files. externalCacheDir can be
             * null, and listOfNotNull skips it in that case.
             */
            fun cacheBytes(): Long = RuntimeEnvironment.getApplication().let { app -> listOfNotNull(app.cacheDir, app.externalCacheDir) }
                .sumOf { dir -> dir.walk().filter { it.isFile }.sumOf { it.length() } }
        }
    }
}
