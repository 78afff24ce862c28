/*
 * Exercises the Find tab. openFind walks into the main screen, selects the tab, drops recorded
 * activity starts and returns the FindFragment, whose RecyclerView and BaseQuickAdapter data the
 * tests read. The catalogue arrives from the server in pages of ten, with load-more at the footer.
 * Failures are forced by pointing ApiConfig.apiUrl at a stopped server's address and later back at
 * the live one. A tapped row is judged by the activity it starts: login when signed out, the
 * player for free content, or the VIP dialog, whose button follows the server's answer.
 */
package com.velrimex.sleepspace.ui

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonArray
import com.velrimex.sleepspace.R
import com.velrimex.sleepspace.StartApp
import com.velrimex.sleepspace.TestApp
import com.velrimex.sleepspace.bean.VideoContentBean
import com.velrimex.sleepspace.config.ApiConfig
import com.velrimex.sleepspace.ui.activity.LoginActivity
import com.velrimex.sleepspace.ui.activity.VideoPlayActivity
import com.velrimex.sleepspace.ui.activity.WebActivity
import com.velrimex.sleepspace.ui.dialog.VipContentDialog
import com.velrimex.sleepspace.ui.fragment.FindFragment
import com.velrimex.sleepspace.ui.fragment.MainFragment
import com.chad.library.adapter.base.BaseQuickAdapter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import sleepserver.SleepServer

/** The Find tab of the main screen (issue 10): the catalogue and opening a video past the login and VIP gates. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1400dp")
class FindTabTest {
    private lateinit var server: SleepServer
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
    fun theCatalogueComesPageByPageUntilAShortPageAndATapAsksToLogIn() {
        val find = openFind(StartApp.walkIn { _, _ -> })
        val list = list(find)

        // Page 1 (10) fills the list, the load-more footer asks for page 2, whose 3 end the paging.
        assertEquals((1..13).toList(), items(find).map { it.id })
        // Position 13 is one past the 13 items, which is the load-more footer.
        list.scrollToPosition(13)
        TestApp.settle()
        val footer = list.findViewHolderForAdapterPosition(13)!!.itemView
        // tv_end shown with the progress hidden means paging stopped after the short page.
        assertEquals(View.VISIBLE, footer.findViewById<View>(R.id.tv_end)!!.visibility)
        assertEquals(View.GONE, footer.findViewById<View>(R.id.progressbar_lay)!!.visibility)
        assertEquals(13, items(find).size)
        list.scrollToPosition(0)
        TestApp.settle(100)
        assertTrue(StartApp.texts(row(find, 0)).containsAll(listOf("海浪轻语", "白噪音", "放松")))
        // Rows bound again show their own item's flags only.
        val flags = items(find).flatMap { it.flag!!.map { f -> f.flag_name } }.toSet()
        // Each row's flag texts must match its own item exactly, which catches flags left over
        // from a recycled row.
        for (p in 0 until 13) assertEquals(items(find)[p].flag!!.map { it.flag_name }, StartApp.texts(row(find, p)).filter { it in flags })

        row(find, 0).performClick()
        // When signed out, a tap leads to the login screen.
        assertEquals(LoginActivity::class.java.name, nextStarted().component!!.className)
    }

    @Test
    fun aCatalogueOfWholePagesEndsOnTheEmptyPageWithoutAnError() {
        // The default server is replaced by one whose seed keeps only the first ten contents; the
        // @After then stops the new one.
        server.stop()
        server = TestApp.startServer { seed ->
            val contents = seed.getAsJsonArray("contents")
            // Ten items fill page 1 exactly, so paging asks for page 2, which comes back empty.
            seed.add("contents", JsonArray().apply { (0 until 10).forEach { add(contents[it]) } })
        }
        val find = openFind(StartApp.walkIn { _, _ -> })
        val list = list(find)

        list.scrollToPosition(10)
        TestApp.settle()
        assertEquals(10, items(find).size)
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(10)!!.itemView.findViewById<View>(R.id.tv_end)!!.visibility)
        // An empty last page ends paging with no error toast.
        assertNull(ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun anErrorShowsTheErrorViewAndATapOnItReloads() {
        ApiConfig.apiUrl = SleepServer.start().also { it.stop() }.baseUrl() // nothing answers there
        val find = openFind(StartApp.walkIn { _, _ -> })
        // getSecondaryView is the error view, which the adapter holds as its empty view after the
        // failed load.
        val errorView = find.getSecondaryView()
        assertSame(errorView, adapter(find).emptyView)
        assertEquals("网络连接失败,请检查网络设置", ShadowToast.getTextOfLatestToast())

        ApiConfig.apiUrl = server.baseUrl()
        // With the live server restored, tapping the error view reloads the list.
        errorView.performClick()
        TestApp.waitUntil { items(find).size == 13 }
    }

    @Test
    fun pullToRefreshReloadsTheCatalogue() {
        ApiConfig.apiUrl = SleepServer.start().also { it.stop() }.baseUrl()
        val find = openFind(StartApp.walkIn { _, _ -> })
        // With nothing answering, the list stays empty.
        assertTrue(items(find).isEmpty())

        ApiConfig.apiUrl = server.baseUrl()
        // A pull on springView starts the reload.
        TestApp.pullDown(find.view!!.findViewById(R.id.springView)!!)
        TestApp.waitUntil { items(find).size == 13 }
    }

    @Test
    fun aFreeVideoOpensThePlayerAndAVipOneOpensTheDialogWhoseButtonTheServerAnswers() {
        TestApp.login(server, "13800000002") // VIP 1
        val find = openFind(StartApp.walkIn { _, _ -> })

        row(find, 0).performClick() // content 1, level 0
        val play = nextStarted()
        assertEquals(VideoPlayActivity::class.java.name, play.component!!.className)
        assertEquals(1, play.getIntExtra("videoId", 0))

        Thread.sleep(1300) // util.Router drops the same path within 1200 ms
        row(find, 8).performClick() // content 9, level 1: the server lets VIP 1 have it, and it plays
        joinVip()
        // For level 1, the server's answer to the dialog's button lets the video play, so the
        // player starts with id 9.
        assertEquals(9, nextStarted().getIntExtra("videoId", 0))

        row(find, 12).performClick() // content 13, level 2: the server answers 1002 with the purchase page
        joinVip()
        val web = nextStarted()
        assertEquals(WebActivity::class.java.name, web.component!!.className)
        // Level 2 is sent to the purchase page, using the URL the server returned.
        assertEquals("https://webapp.example/h5/NonMemberCenter", web.getStringExtra("webUrl"))
    }

    private fun joinVip() {
        val dialog = ShadowDialog.getLatestDialog()
        // Every locked item shows a VipContentDialog, and its button closes it.
        assertTrue(dialog is VipContentDialog)
        dialog.findViewById<View>(R.id.joinVipText)!!.performClick()
        assertFalse(dialog.isShowing)
    }

    private fun openFind(main: MainActivity): FindFragment {
        main.findViewById<BottomNavigationView>(R.id.bnvBar)!!.selectedItemId = R.id.menu_item_find
        TestApp.settle()
        // Discards starts recorded on the way in, so nextStarted sees only new ones.
        while (shadowOf(app).nextStartedActivity != null) Unit
        return main.supportFragmentManager.fragments.first { it is MainFragment }
            .childFragmentManager.fragments.first { it is FindFragment } as FindFragment
    }

    private fun list(find: FindFragment) = find.view!!.findViewById<RecyclerView>(R.id.recyclerView)!!

    @Suppress("UNCHECKED_CAST")
    private fun adapter(find: FindFragment) = list(find).adapter as BaseQuickAdapter<VideoContentBean, *>

    private fun items(find: FindFragment) = adapter(find).data

    private fun row(find: FindFragment, position: Int): View {
        // Scrolling first makes the row exist; findViewHolderForAdapterPosition returns null for a
        // row off screen, and the !! then fails the test.
        list(find).scrollToPosition(position)
        TestApp.settle(100)
        return list(find).findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun nextStarted(): Intent {
        // Some starts follow a server reply, so this polls; peek leaves the intent in place for
        // the next line to take.
        TestApp.waitUntil { shadowOf(app).peekNextStartedActivity() != null }
        return shadowOf(app).nextStartedActivity
    }
}
