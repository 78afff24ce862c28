/*
 * Drives the app's start under Robolectric against a SleepServer that each test starts before it
 * runs and stops after it. The tests cover a first launch with consent and the guide, the main
 * screen surviving recreation, a later launch that skips straight to the main screen, and refusing
 * the user agreement. StartApp.walkIn carries a first launch from the launcher to the main
 * activity and reports each screen it passes. The tests then read the stored consent flags, the
 * tab fragments, and the dialogs and activity starts that Robolectric records.
 */
package com.velrimex.sleepspace.ui

import android.view.View
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.velrimex.sleepspace.MyApp
import com.velrimex.sleepspace.R
import com.velrimex.sleepspace.StartApp
import com.velrimex.sleepspace.TestApp
import com.velrimex.sleepspace.ui.fragment.FindFragment
import com.velrimex.sleepspace.ui.fragment.HomeFragment
import com.velrimex.sleepspace.ui.fragment.MainFragment
import com.velrimex.sleepspace.ui.fragment.MineFragment
import com.velrimex.sleepspace.util.PreferencesStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import sleepserver.SleepServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    /**
     * Set in startServer before every test and passed to TestApp.stop after it, so no test shares
     * a server with another.
     */
    private lateinit var server: SleepServer

    @Before
    fun startServer() {
        server = TestApp.startServer()
    }

    @After
    fun stopServer() {
        TestApp.stop(server)
    }

    @Test
    fun aFirstLaunchAgreesWalksThroughTheGuideAndReachesTheThreeTabs() {
        // Robolectric builds the application class the manifest declares, so this checks that the
        // app's own MyApp is the one under test.
        assertTrue(RuntimeEnvironment.getApplication() is MyApp)
        val shown = mutableListOf<String>()

        // walkIn calls the lambda once per screen, in order, and the second argument is unused
        // here. The filled list is compared in full below, so a skipped, extra or reordered screen
        // fails the test.
        val main = StartApp.walkIn { screen, _ -> shown.add(screen) }

        assertEquals(
            listOf("launcher: SplashActivity", "user agreement", "guide page 1", "guide page 2", "guide page 3",
                "tab: 首页", "tab: 发现", "tab: 我的"), shown
        )
        // Both flags read 1 only after the agreement and the guide were passed; the default 0
        // stands for a key that was never written.
        assertEquals(1, PreferencesStore.getInt("AgreeUserAgreement", 0))
        assertEquals(1, PreferencesStore.getInt("VerCodeFirst", 0))
        val mainFragment = main.supportFragmentManager.fragments.first { it is MainFragment }
        val pages = mainFragment.childFragmentManager.fragments
        // The three tab pages sit in the child fragment manager in bottom-bar order, one of each.
        assertEquals(listOf(HomeFragment::class, FindFragment::class, MineFragment::class), pages.map { it::class })
        // Only the last tab walkIn visits, the third, is visible; the other two stay added but
        // hidden.
        assertEquals(listOf(false, false, true), pages.map { it.isVisible })
        // The main screen's loading view is gone once its content is in place, and its first visit is counted.
        assertFalse(mainFragment.view!!.findViewById<View>(R.id.img_progress)!!.isShown)
        // The page-start event is checked through the log under the JAnalytics tag, matching a
        // message built from MainFragment's canonical name.
        assertTrue(ShadowLog.getLogsForTag("JAnalytics").any { it.msg == "page start " + MainFragment::class.java.canonicalName })
    }

    @Test
    fun theMainScreenRecreatedKeepsOnePageOfEachTab() {
        // TestApp.launch returns the activity controller, so the test can select a tab and then
        // recreate the activity as a configuration change would.
        val main = TestApp.launch()
        main.get().findViewById<BottomNavigationView>(R.id.bnvBar)!!.selectedItemId = R.id.menu_item_find
        TestApp.settle()
        // Settling before recreate lets the tab switch finish, so the saved state has the second
        // tab chosen.
        main.recreate()
        TestApp.settle()
        val pages = main.get().supportFragmentManager.fragments.first { it is MainFragment }.childFragmentManager.fragments
        // After recreation the manager holds exactly the Home and Find pages, with no duplicate of
        // either, and no Mine page.
        assertEquals(listOf(HomeFragment::class, FindFragment::class), pages.map { it::class })
        // Home is the visible page after recreation.
        assertEquals(listOf(true, false), pages.map { it.isVisible })
    }

    @Test
    fun aLaterLaunchWithConsentGoesToTheMainScreenAfterItsDelay() {
        // Writing both flags first makes this a later launch, so neither the agreement dialog nor
        // the guide is expected.
        PreferencesStore.putInt("AgreeUserAgreement", 1)
        PreferencesStore.putInt("VerCodeFirst", 1)

        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

        assertNull(ShadowDialog.getLatestDialog())
        assertEquals(View.INVISIBLE, splash.findViewById<View>(R.id.webViewPage)!!.visibility)
        // Nothing has been started before the delay runs out.
        assertNull(shadowOf(splash).nextStartedActivity)
        // Advancing the main looper's clock by 3000 ms runs the splash's delayed start without
        // real waiting.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(3000))
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun refusingTheAgreementAsksAgainAndASecondRefusalClosesTheApp() {
        // With no flags stored, a fresh start shows the agreement dialog at once, read back as the
        // latest dialog.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val agreement = ShadowDialog.getLatestDialog()

        // The first refusal opens a second dialog instead of closing the app.
        agreement.findViewById<View>(R.id.disagreeButton)!!.performClick()
        val again = ShadowDialog.getLatestDialog()
        assertTrue(again !== agreement && again.isShowing)
        // dialogBtn1 on the second dialog is the refusal that closes the app.
        again.findViewById<View>(R.id.dialogBtn1)!!.performClick()

        assertTrue(splash.isFinishing)
        // The consent flag keeps its default, because nothing was agreed.
        assertEquals(0, PreferencesStore.getInt("AgreeUserAgreement", 0))
    }
}
