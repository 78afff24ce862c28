/*
 * Runs the whole first-launch journey in one Robolectric test and prints each screen's visible
 * text. walkIn drives the screens and hands each one to a callback, so the same walk can serve
 * other checks. texts gathers a view tree's visible, non-blank texts depth-first. The server is
 * stopped in a finally block, so process-wide state is reset for the next test even when the walk
 * fails.
 */
package com.velrimex.sleepspace

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.velrimex.sleepspace.ui.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The app's start, with Robolectric as its host: `mvn -q test -Dtest=StartApp` (README). It starts the
 * server stand-in, launches the manifest's launcher activity as a first-time user meets it (agree to
 * the user agreement, tap through the guide), then opens each tab of the main screen and prints what
 * each screen shows.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {

    @Test
    fun start() {
        val server = TestApp.startServer()
        try {
            walkIn { screen, activity -> println("== $screen\n" + texts(activity.window.decorView).joinToString(" | ")) }
        } finally {
            TestApp.stop(server)
        }
    }

    companion object {
        /** From the launcher to the main screen's three tabs; [show] is called at each screen. */
        fun walkIn(show: (String, Activity) -> Unit): MainActivity {
            val app = RuntimeEnvironment.getApplication()
            // The launcher is taken from the manifest's launch Intent and loaded by class name, so
            // the walk always starts at whichever activity the manifest marks as launcher.
            val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
            val splash = Robolectric.buildActivity(Activity::class.java.classLoader!!
                .loadClass(launch.component!!.className).asSubclass(Activity::class.java), launch).setup().get()
            show("launcher: ${splash.javaClass.simpleName}", splash)
            val agreement = ShadowDialog.getLatestDialog()
            show("user agreement", splash.also { println(texts(agreement.window!!.decorView).joinToString(" | ")) })
            // The agreement dialog must already be the latest dialog shown by the time setup
            // returns; otherwise the lookup above finds the wrong one.
            agreement.findViewById<View>(R.id.agreeButton)!!.performClick()
            // Each tap on a guide page shows the next one; a tap on the last opens the main screen.
            val guide = splash.findViewById<ViewPager>(R.id.webViewPage)!!
            while (!splash.isFinishing) {
                // Each round waits until the pager has at least one child, because getChildAt(0)
                // on an empty pager would give null and the tap would fail.
                TestApp.waitUntil { guide.childCount > 0 }
                show("guide page ${guide.currentItem + 1}", splash)
                guide.getChildAt(0).performClick()
            }
            // Robolectric records the Intent the splash started but does not launch it, so the
            // main screen is built from that Intent here.
            val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
            TestApp.settle()
            val tabs = main.findViewById<BottomNavigationView>(R.id.bnvBar)!!
            for (tab in listOf(R.id.menu_item_home, R.id.menu_item_find, R.id.menu_item_mine)) {
                // Setting selectedItemId selects the tab as a tap would. settle then gives the
                // tab's network answers time to arrive before its texts are read.
                tabs.selectedItemId = tab
                TestApp.settle()
                show("tab: ${tabs.menu.findItem(tab).title}", main)
            }
            return main
        }

        /** The texts the screen shows, in view order. */
        fun texts(view: View): List<String> = when {
            // GONE and INVISIBLE both stop the walk and hide the whole subtree: a layout holding
            // "A", a gone "B" and a blank " " yields ["A"].
            view.visibility != View.VISIBLE -> emptyList()
            view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
            view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
            else -> emptyList()
        }
    }
}
