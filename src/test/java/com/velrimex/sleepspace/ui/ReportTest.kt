/*
 * Checks the sleep report screens under Robolectric against a local SleepServer, comparing what
 * each screen shows with the server's own answer to the same request. openNight and openPeriod log
 * in, navigate with Router and build the started activity from its intent, then wait until the
 * first server-bound text is filled in. frames advances the main looper so layouts, pages and
 * charts settle. layOut or draw is used before children or drawn output are read, because a
 * Robolectric view is not laid out or drawn unless asked. The token field is shared: answer needs
 * it, so a login must come first in every test.
 */
package com.velrimex.sleepspace.ui

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.velrimex.sleepspace.R
import com.velrimex.sleepspace.StartApp
import com.velrimex.sleepspace.TestApp
import com.velrimex.sleepspace.databinding.ActivitySleepDetailBinding
import com.velrimex.sleepspace.databinding.ActivitySleepReport2Binding
import com.velrimex.sleepspace.databinding.DialogShareBinding
import com.velrimex.sleepspace.databinding.ItemReportLayoutBinding
import com.velrimex.sleepspace.databinding.ItemSleepLog2Binding
import com.velrimex.sleepspace.databinding.ItemSleepTimeTrendsBinding
import com.velrimex.sleepspace.ui.activity.SleepReportActivity
import com.velrimex.sleepspace.ui.activity.SleepReportDetailActivity
import com.velrimex.sleepspace.ui.activity.SleepReportTrendsActivity
import com.velrimex.sleepspace.ui.fragment.SleepReportFragment
import com.velrimex.sleepspace.util.Router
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
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLegacyCanvas
import org.robolectric.shadows.ShadowPath
import org.robolectric.shadows.ShadowToast
import sleepserver.SleepServer
import java.time.Duration

/** Sleep reports: the nightly and period lists, one night, a period's trends, and sharing a report as an image. */
@RunWith(RobolectricTestRunner::class)
class ReportTest {
    private lateinit var server: SleepServer
    /**
     * Set by the first login in a test; openPeriod reuses it when openNight has already set it.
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
    fun minesMenuOpensTheNightsAndThePeriodsAndEachRowItsReport() {
        token = TestApp.login(server, "13800000001")
        val main = StartApp.walkIn { _, _ -> }
        // Drops the starts recorded during walk-in, so TestApp.started below sees the report
        // screen.
        shadowOf(app).clearNextStartedActivities()
        // Finds the visible menu text with the report title and climbs to the list row that holds
        // it, because the click listener sits on the row.
        itemOf(TestApp.views(main.window.decorView).filterIsInstance<TextView>()
            .first { it.isShown && it.text == main.getString(R.string.SleepReport) }).performClick()
        val reports = Robolectric.buildActivity(SleepReportActivity::class.java, TestApp.started(SleepReportActivity::class.java))
            .setup().get()

        // Page 1 is the nights list; it is read only once the adapter holds the ten rows the
        // server returns for page 1 with size 10.
        val nights = list(reports, 1, 10)
        val night = answer("report/singleAll", "page" to 1, "pageSize" to 10).getAsJsonArray("dataList")[0].asJsonObject
        // The row's rest text is startRest, a fixed word, stopRest and a second fixed word, built
        // from the first night in the server's answer.
        assertEquals(night.get("startRest").asString + "入睡 - " + night.get("stopRest").asString + "醒来",
            nights[0].include.startRest.text.toString())
        // The rb_2 radio button switches to the periods page, which holds two rows.
        reports.findViewById<View>(R.id.rb_2)!!.performClick()
        val periods = list(reports, 2, 2)
        val period = answer("report/multipleAll", "page" to 1, "pageSize" to 10).getAsJsonArray("dataList")[0].asJsonObject
        // Period rows hide their date field.
        assertEquals(View.GONE, periods[0].date.visibility)

        periods[0].root.performClick()
        assertEquals(period.get("id").asString, TestApp.started(SleepReportTrendsActivity::class.java).getStringExtra("id"))
        nights[0].root.performClick()
        assertEquals(night.get("id").asString, TestApp.started(SleepReportDetailActivity::class.java).getStringExtra("id"))
    }

    @Test
    fun anEmptyListShowsTheEmptyViewAndATapAsksAgain() {
        token = TestApp.login(server, "13800000003")
        // Router.navigate records the start, and the next line builds the activity from that
        // intent, without going through the Mine menu.
        Router.navigate("/app/report")
        val reports = Robolectric.buildActivity(SleepReportActivity::class.java, TestApp.started(SleepReportActivity::class.java))
            .setup().get()
        // 13800000003 has no reports, so the list's load ends in the empty toast.
        TestApp.waitUntil { ShadowToast.getTextOfLatestToast() == "数据为空" }
        val recycler = recyclerOf(reports, 1)
        layOut(recycler)
        // The empty state is a row of its own at position 0, carrying the tv_err text.
        val empty = recycler.getChildAt(0).findViewById<TextView>(R.id.tv_err)!!
        assertEquals("数据为空", empty.text.toString())

        // The count is taken before the click, so the wait below needs a new toast; the old one
        // would not satisfy it.
        val shown = ShadowToast.shownToastCount()
        (empty.parent as View).performClick()
        TestApp.waitUntil { ShadowToast.shownToastCount() > shown }
        assertEquals("数据为空", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aNightShowsItsTimesStagesAndDiary() {
        val (screen, report) = openNight("2")

        assertEquals(report.get("sleepingTime").asString, screen.fourthTextView.text.toString())
        assertEquals(report.get("impactAssessment").asString, screen.firstTextView.text.toString())
        assertEquals(report.get("relaxedState").asString, screen.secondTextView.text.toString())
        assertEquals(report.get("sleepAssessment").asString, screen.thirdTextView.text.toString())
        for ((stage, key) in listOf(screen.proLay1 to "awake", screen.proLay2 to "lightSleep", screen.proLay3 to "dimmed")) {
            val percent = report.get(key).asString
            // percentText holds the percent, a newline and more text. The bar takes the number
            // without the percent sign, so for example "35%" gives a progress of 35.
            assertTrue(stage.percentText.text.toString().startsWith(percent + "\n"))
            assertEquals(percent.removeSuffix("%").toInt(), stage.progressBar1.progress)
        }
        layOut(screen.recyclerView)
        val diary = report.getAsJsonArray("sleepingDiaryList")
        // Only laid-out children are read, so the equality with the whole diary holds only while
        // every diary row fits in the 1920 pixel layout.
        val rows = (0 until screen.recyclerView.childCount).map { DataBindingUtil.getBinding<ItemSleepLog2Binding>(screen.recyclerView.getChildAt(it))!! }
        assertEquals(diary.map { it.asJsonObject.get("action").asString }, rows.map { it.actionText.text.toString() })
    }

    @Test
    fun theChartsDrawTheServersCurvesWithTheSleepingPointAndTheRestRange() {
        val (screen, report) = openNight("2")
        val sleeper = report.getAsJsonArray("sleeperCurve")
        val point = report.get("sleepingPoint").asInt
        // A positive sleeping point keeps the circle check below from passing merely because both
        // values sit at the first point.
        assertTrue(point > 0)

        val trend = draw(screen.trendView)
        // The first drawn path is the sleeper curve, with one path point per value in
        // sleeperCurve.
        val curve = Shadow.extract<ShadowPath>(trend.getDrawnPath(0)).points
        assertEquals(sleeper.size(), curve.size)
        // The sleeping-point marker is centred at the x of the curve point whose index is
        // sleepingPoint.
        assertEquals(curve[point].x, trend.getDrawnCircle(0).centerX)
        assertEquals("入睡点", trend.getDrawnTextEvent(0).text)
        // The curve spans the chart: its last point lies in the chart's right part.
        assertTrue(curve.last().x > screen.trendView.width * 0.8f)

        val table = draw(screen.tableView)
        // The table draws exactly two texts, startRest and then stopRest, in that order.
        assertEquals(listOf(report.get("startRest").asString, report.get("stopRest").asString),
            (0 until table.textHistoryCount).map { table.getDrawnTextEvent(it).text })
        // The table's first path has one point per value of relaxationCurve.
        assertEquals(report.getAsJsonArray("relaxationCurve").size(),
            Shadow.extract<ShadowPath>(table.getDrawnPath(0)).points.size)
    }

    @Test
    fun aPeriodShowsItsAveragesFastestNightAndTrend() {
        val (screen, report) = openPeriod()

        assertEquals("平均入睡用时：" + report.get("averageSleepingTime").asString, screen.averageSleepingTime.text.toString())
        // The fastest night's date comes from the miniMap object inside the period's answer, after
        // a fixed label.
        assertEquals("最快入睡用时- " + report.getAsJsonObject("miniMap").get("date").asString, screen.fastSleepData.text.toString())
        assertEquals(report.getAsJsonObject("miniMap").get("minimumSleepingTime").asString, screen.minimumSleepingTimeText.text.toString())
        assertEquals(report.get("periods").asString, screen.periodsText.text.toString())
        layOut(screen.recyclerView)
        val trend = report.getAsJsonArray("trendList")
        val rows = (0 until screen.recyclerView.childCount)
            .map { DataBindingUtil.getBinding<ItemSleepTimeTrendsBinding>(screen.recyclerView.getChildAt(it))!! }
        // Trend rows must follow trendList in order, both by date and by sleeping time.
        assertEquals(trend.map { it.asJsonObject.get("date").asString }, rows.map { it.dateText.text.toString() })
        assertEquals(trend.map { it.asJsonObject.get("sleepingTime").asString }, rows.map { it.sleepingTimeText.text.toString() })
    }

    @Test
    fun theShareButtonSendsTheDrawnReportToWeChatAsAnImage() {
        // Collects every request handed to WeChat during this test, in the order they were sent.
        val sent = TestApp.weChatRequests()
        val (night, _) = openNight("2")
        val nightScreen = activityOf(night.root)
        share(nightScreen, chat = true)
        val (period, _) = openPeriod()
        share(activityOf(period.root), chat = false)

        // The chat option gives the session scene and the other option the timeline scene, in the
        // order the two shares were made.
        assertEquals(listOf(SendMessageToWX.Req.WXSceneSession, SendMessageToWX.Req.WXSceneTimeline), sent.map { (it as SendMessageToWX.Req).scene })
        for ((req, scroll) in sent.zip(listOf<ViewGroup>(night.scrollView, period.scrollView))) {
            val message = (req as SendMessageToWX.Req).message
            val image = (message.mediaObject as WXImageObject).imageData
            // inJustDecodeBounds reads only the image's size into the options, without decoding
            // pixels.
            val size = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            BitmapFactory.decodeByteArray(image, 0, image.size, size)
            // The image is as wide as the scroll view and as tall as its content, so the whole
            // report is captured and not just the visible part.
            assertEquals(scroll.width, size.outWidth)
            assertEquals(scroll.getChildAt(0).height, size.outHeight)
            assertTrue(message.thumbData.isNotEmpty())
        }
    }

    /** Logged in, one night's report as the nights list opens it; with the server's own answer for it. */
    private fun openNight(id: String): Pair<ActivitySleepDetailBinding, JsonObject> {
        token = TestApp.login(server, "13800000001")
        // The id travels as an intent extra named "id".
        Router.navigate("/app/reportDetail", "id", id)
        val night = Robolectric.buildActivity(SleepReportDetailActivity::class.java, TestApp.started(SleepReportDetailActivity::class.java))
            .setup().get()
        val screen = TestApp.binding(night, ActivitySleepDetailBinding::class.java)
        // The text fills in only after the server's answer is bound, so this marks the screen as
        // loaded.
        TestApp.waitUntil { screen.fourthTextView.text.isNotEmpty() }
        // Lets the charts lay out so that draw gets a non-zero size.
        frames()
        return screen to answer("report/singleDetails", "id" to id)
    }

    /** Logged in, the newest period's trends as the periods list opens them; with the server's own answer. */
    private fun openPeriod(): Pair<ActivitySleepReport2Binding, JsonObject> {
        // isInitialized lets openNight's login be reused when both helpers run in one test.
        if (!::token.isInitialized) token = TestApp.login(server, "13800000001")
        // The period's id is taken from the first row of the server's list, the same one the
        // periods page shows first.
        val id = answer("report/multipleAll", "page" to 1, "pageSize" to 10).getAsJsonArray("dataList")[0].asJsonObject.get("id").asString
        Router.navigate("/app/sleepReportTrends", "id", id)
        val period = Robolectric.buildActivity(SleepReportTrendsActivity::class.java, TestApp.started(SleepReportTrendsActivity::class.java))
            .setup().get()
        val screen = TestApp.binding(period, ActivitySleepReport2Binding::class.java)
        TestApp.waitUntil { screen.averageSleepingTime.text.isNotEmpty() }
        frames()
        return screen to answer("report/multipleDetails", "id" to id)
    }

    /** The top bar's share button, then chat or moments in the share dialog. */
    private fun share(screen: Activity, chat: Boolean) {
        screen.findViewById<View>(R.id.topbar_right1)!!.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // Searches every view in the dialog for the one that carries the share binding, because
        // the dialog exposes no binding directly.
        val options = TestApp.views(dialog.window!!.decorView).firstNotNullOf { DataBindingUtil.getBinding<DialogShareBinding>(it) }
        (if (chat) options.enjoy1Layout else options.enjoy2).performClick()
        // The choice must also dismiss the share dialog.
        assertTrue(!dialog.isShowing)
    }

    /** The shown rows of the list page (1 nights, 2 periods), once it holds [count] rows. */
    private fun list(reports: SleepReportActivity, pos: Int, count: Int): List<ItemReportLayoutBinding> {
        val recycler = recyclerOf(reports, pos)
        // Waiting for view type 0 at position 0 makes sure the first row is a report row and not
        // another kind of row with the same count.
        TestApp.waitUntil { recycler.adapter!!.itemCount == count && recycler.adapter!!.getItemViewType(0) == 0 }
        layOut(recycler)
        return (0 until recycler.childCount).map { DataBindingUtil.getBinding<ItemReportLayoutBinding>(recycler.getChildAt(it))!! }
    }

    private fun recyclerOf(reports: SleepReportActivity, pos: Int): RecyclerView {
        frames()
        // Each list page is a SleepReportFragment whose "pos" argument selects it: 1 for nights
        // and 2 for periods.
        return reports.supportFragmentManager.fragments.filterIsInstance<SleepReportFragment>()
            .first { it.requireArguments().getInt("pos") == pos }.requireView().findViewById(R.id.recyclerView)!!
    }

    /**
     * Climbs parents until it reaches the direct child of a RecyclerView; the view given must lie
     * inside one.
     */
    private fun itemOf(view: View): View = if (view.parent is RecyclerView) view else itemOf(view.parent as View)

    private fun activityOf(view: View) = view.context as Activity

    /**
     * Returns only the "data" object of the server's answer and uses the current token, so a login
     * must have happened first.
     */
    private fun answer(path: String, vararg body: Pair<String, Any>): JsonObject =
        TestApp.serverAnswer(server, token, path, *body).getAsJsonObject("data")

    /** Draws the view on its own canvas and returns what was drawn. */
    private fun draw(view: View): ShadowLegacyCanvas {
        // The bitmap is sized to the view, so the view must already be laid out with a non-zero
        // width and height.
        val canvas = Canvas(Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888))
        view.draw(canvas)
        return Shadow.extract(canvas)
    }

    /** Lets the clock run for a second: layout passes, page changes and animations. */
    private fun frames() {
        // idleFor advances the main looper's clock by one second and runs what falls due, such as
        // posted layout passes and animations.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        TestApp.settle(100)
    }

    private fun layOut(view: View) {
        // Uses fixed exact sizes of 1080 by 1920, so a list lays out as many rows as fit in that
        // height.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 1080, 1920)
    }
}
