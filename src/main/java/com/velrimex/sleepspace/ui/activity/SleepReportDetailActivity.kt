/*
 * Shows one sleep report. onContentReady sets up the share button, the diary RecyclerView, the
 * trend view and the three stage rows, then loadReport asks ReportViewModel for the report by id.
 * When the LiveData result succeeds, the binding, diary rows, trend curve, relaxation chart, rest
 * circle and stage percentages are filled in; when it fails, an error toast is shown. The loading
 * indicator is dismissed in both cases. Stage durations come from formatSleepTime, which scales
 * the parsed total sleeping time by a percent from parsePercent, and every time string goes
 * through the GMT SimpleDateFormats at the end.
 */
package com.velrimex.sleepspace.ui.activity

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ScrollView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velrimex.architecture.adapter.SimpleBindingAdapter
import com.velrimex.architecture.app.DateUtils
import com.velrimex.architecture.app.ToastUtils
import com.velrimex.sleepspace.R
import com.velrimex.sleepspace.bean.ReportSingleBean
import com.velrimex.sleepspace.bean.TrendDataBean
import com.velrimex.sleepspace.databinding.ActivitySleepDetailBinding
import com.velrimex.sleepspace.databinding.ItemSleepLog2Binding
import com.velrimex.sleepspace.ui.base.BaseUIActivity
import com.velrimex.sleepspace.ui.dialog.ShareDialog
import com.velrimex.sleepspace.util.LoadingHelper
import com.velrimex.sleepspace.viewModel.ReportViewModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class SleepReportDetailActivity : BaseUIActivity<ReportViewModel, ActivitySleepDetailBinding>() {

    private var trendDataList: MutableList<TrendDataBean> = java.util.ArrayList()
    /**
     * The adapter is built over this list, and loadReport appends the fetched diary entries to it
     * before handing it back through setNewData.
     */
    private var sleepingDiaryList: MutableList<ReportSingleBean.SleepingDiaryListBean> = java.util.ArrayList()

    private val colorOrange = Color.parseColor("#FFA354")
    private val colorDark = Color.parseColor("#464646")
    private val colorGray = Color.parseColor("#949494")

    private lateinit var adapter: SimpleBindingAdapter<ReportSingleBean.SleepingDiaryListBean, ItemSleepLog2Binding>

    private var reportId: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_sleep_detail)
        setTitle(R.string.SleepReport)
        addBackButton()
        super.onCreate(savedInstanceState)
    }

    override fun onContentReady() {
        reportId = intent.getStringExtra("id") ?: "1"

        // The bitmap is captured when the button is clicked, so it holds whatever the scroll view
        // shows at that moment, whether or not the report has loaded.
        addRightImageButton(R.drawable.ic_menu_topbar, R.id.topbar_right1, View.OnClickListener {
            val scrollView = binding.scrollView
            val bitmap: Bitmap = captureScrollView(scrollView)
            ShareDialog.ImageShareBuilder(
                this@SleepReportDetailActivity,
                bitmap
            ).build().show()
        })

        binding.recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        adapter = SimpleBindingAdapter(R.layout.item_sleep_log2, sleepingDiaryList, 22)
        // This callback receives each row's binding, item and position and styles the row by
        // position: the first row gets an orange bare time and an orange dot, the last row gets a
        // dark time, ic_trends_2 and a grey dot, and middle rows get the prefixed time in grey.
        adapter.setItemClickWithPositionListener { binding,itemData,position ->
            binding.line.visibility = if (position == adapter.data.size -1) View.GONE else View.VISIBLE
            when(position) {
                0 -> {
                    binding.watchTo.setTextColor(colorOrange)
                    binding.watchTo.text = DateUtils.formatTime(itemData.time)
                    binding.actionText.setTextColor(colorDark)
                    binding.dataPoint.setBackgroundResource(R.drawable.point_report)
                }

                // The when checks 0 first, so a list with a single item gets the first-row
                // styling, but its line is still hidden and its trend icon shown.
                adapter.data.size -1 -> {
                    binding.watchTo.setTextColor(colorDark)
                    binding.watchTo.text = DateUtils.formatTime(itemData.time)
                    binding.actionText.setTextColor(colorDark)
                    binding.trends.setImageResource(R.drawable.ic_trends_2)
                    binding.dataPoint.setBackgroundResource(R.drawable.point_report_grey)
                }

                else -> {
                    binding.watchTo.text = "观看至${DateUtils.formatTime(itemData.time)}"
                    binding.watchTo.setTextColor(colorGray)
                    binding.actionText.setTextColor(colorGray)
                    binding.dataPoint.setBackgroundResource(R.drawable.point_report_grey)
                }
            }

            // Any action containing the deep-sleep label turns the action text orange, whatever
            // colour the position branch set; a null action throws here.
            val action = itemData.action!!
            if (action.contains("深睡")){
                binding.actionText.setTextColor(colorOrange)
            }
            //头和尾显示趋势标志
            binding.trends.visibility = if (position == 0 || position == adapter.data.size -1) View.VISIBLE else View.INVISIBLE

            binding.root.setOnClickListener {
                //Nothing
            }

        }
        binding.recyclerView.adapter = adapter

        // The trend view is given placeholder data until loadReport replaces it with the report's
        // curve.
        val trendData = TrendDataBean().getData()
        binding.trendView.setData(trendData)

        binding.proLay2.progressBar1.progressDrawable = ContextCompat.getDrawable(this, R.drawable.progressbar_orange_light_ver)
        binding.proLay3.progressBar1.progressDrawable = ContextCompat.getDrawable(this, R.drawable.progressbar_orange_ver)

        binding.proLay1.stateText.text = "清醒"
        binding.proLay2.stateText.text = "浅睡"
        binding.proLay3.stateText.text = "深睡"

        loadReport(reportId)

        super.onContentReady()
    }

    /**
     * The children's heights are summed so the bitmap covers the full scrollable content rather
     * than only the visible viewport; it needs a laid-out view with nonzero width and height.
     */
    private fun captureScrollView(scrollView: ScrollView): Bitmap {
        var height = 0
        for (i in 0 until scrollView.childCount) {
            height += scrollView.getChildAt(i).height
        }
        val bitmap: Bitmap = Bitmap.createBitmap(scrollView.width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        scrollView.draw(canvas)
        return bitmap
    }

    private fun loadReport(id : String) {
        LoadingHelper.showLoading(this)
        // The observer runs on the activity's lifecycle; success and failure both end by
        // dismissing the loading indicator.
        viewModel.loadSingleReport(id).observe(this, androidx.lifecycle.Observer {
            if (it.success) {
                val bean = it.mData!!
                binding.report = bean

                sleepingDiaryList.addAll(bean.sleepingDiaryList!!)
                adapter.setNewData(sleepingDiaryList)

                // This local list shadows the field of the same name; each sleeperCurve point is
                // wrapped in a TrendDataBean.
                val trendDataList = java.util.ArrayList<TrendDataBean>()
                bean.sleeperCurve!!.forEach {
                    trendDataList.add(TrendDataBean(it))
                }
                // The sleeping point is set before the data, so the view has it when the new curve
                // arrives.
                binding.trendView.setSleepingPoint(bean.sleepingPoint)
                binding.trendView.setData(trendDataList)

                // The relaxation curve is added as a series and then reused for the labels, with
                // the rest start and stop times.
                binding.tableView.addSeries(ContextCompat.getColor(this, R.color.colorAccent), false,bean.relaxationCurve)
                binding.tableView.setLabels(bean.startRest, bean.stopRest,bean.relaxationCurve)

                if (bean.startRest != null) {
                    val restTime = DateUtils.getDurationBreakdown(bean.startRest, bean.stopRest)

                    // The rest length is scaled so that 6*60 maps to 100, for example 180 gives 50
                    // and 540 gives 150; the float result is truncated to an Int.
                    var mProgress = ((restTime.toFloat() / (6*60))*100.0f).toInt()
                    var mAngle = DateUtils.parseTimeSlot(bean.startRest)

                    //起始角度偏移270度，超过360则回绕
                    mAngle += 270
                    // For example, 120 becomes 390 and wraps to 30, while a sum of exactly 360
                    // stays 360.
                    if (mAngle > 360){
                        mAngle -= 360
                    }

                    binding.secondCircleProgressView.setProgress(mProgress, mAngle)
                }

                val sleepingTime = bean.sleepingTime!!

                val awake = bean.awake
                // Each stage text is its percent string, a newline, and that share of
                // sleepingTime, such as "35%" followed by "2h37m".
                val awakeAllTime = formatSleepTime(sleepingTime, parsePercent(bean.awake))
                val awakeStr = highlightPercentSpan( "$awake\n$awakeAllTime")

                val lightSleep = bean.lightSleep
                val lightSleepAllTime = formatSleepTime(sleepingTime, parsePercent(bean.lightSleep))
                val lightSleepStr = highlightPercentSpan( "$lightSleep\n$lightSleepAllTime")

                val deepSleep = bean.dimmed
                val deepSleepAllTime = formatSleepTime(sleepingTime, parsePercent(bean.dimmed))
                val deepSleepStr = highlightPercentSpan( "$deepSleep\n$deepSleepAllTime")

                binding.proLay1.percentText.text = awakeStr
                binding.proLay2.percentText.text = lightSleepStr
                binding.proLay3.percentText.text = deepSleepStr

                binding.proLay2.percentText.setTextColor(Color.parseColor("#FFBF76"))
                binding.proLay3.percentText.setTextColor(Color.parseColor("#FF9838"))

                // The progress bars get the bare percent number, and any value that fails to parse
                // shows as 0.
                binding.proLay1.progressBar1.progress = parsePercent(bean.awake)
                binding.proLay2.progressBar1.progress = parsePercent(bean.lightSleep)
                binding.proLay3.progressBar1.progress = parsePercent(bean.dimmed)

                val timeDiff = DateUtils.getTimeDifference(bean.startRest, bean.stopRest)
                // minuteSecondFormat prints the difference as minutes and seconds only.
                binding.useTime.text = minuteSecondFormat.format(timeDiff)
            } else {
                ToastUtils.showLong(it.mException?.messageError)
            }

            LoadingHelper.dismiss()
        })
    }
     /**
      * The last character, the percent sign, is dropped and the rest is parsed, so "35%" gives 35;
      * a null or unparsable value returns 0.
      */
     private fun parsePercent(number: String?) : Int{
        try {
            if(number != null){
                return number.substring(0, number.length - 1).toInt()
            }
        }catch (exc : Exception){
            exc.printStackTrace()
        }
        return 0
    }

    private fun highlightPercentSpan(all : String) : SpannableString{
        // Only the text after the first '%' is coloured dark, leaving the percent in the
        // TextView's own colour. For "35%\n3h0m" the span starts at index 3; with no '%', indexOf
        // gives -1, so the whole string is coloured.
        val firstIndex = all.indexOf("%") +1
        val mString = SpannableString(all)
        mString.setSpan(ForegroundColorSpan(Color.parseColor("#464646")),firstIndex,all.length,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return mString
    }

    /**
     * 传入总时间 %
     */
    private fun formatSleepTime(total : String, percent : Int) : String{
        try {
            // The parsed total is taken as milliseconds since the GMT epoch, that is, as a
            // duration. For example, "07时30分" gives 27,000,000 ms, and at 40% this becomes
            // 10,800,000 ms, formatted as "03:00:00".
            val mTime = (parseDate(total).time * (percent/100.0f)).toLong()
            var result = hourMinuteSecondColonFormat.format(mTime)
            val mSplit = result.split(":")
            // A nonzero hour yields hours and minutes, e.g. "3h0m"; otherwise minutes and seconds,
            // e.g. "45m0s". Any exception yields an empty string.
            result = if (mSplit[0].toInt() > 0){
                "" + mSplit[0].toInt() + "h" + mSplit[1].toInt() + "m"
            }else{
                "" + mSplit[1].toInt() + "m" + mSplit[2].toInt() + "s"
            }
            return result
        }catch (exc : Exception){
            exc.printStackTrace()
            return ""
        }
    }

    //时间解析
    private val hourMinuteFormat = SimpleDateFormat("HH时mm分", Locale.getDefault()).apply { timeZone = TimeZone.getTimeZone("GMT+00:00")}
    /**
     * All four formats use GMT, so parsing "HH时mm分" gives the duration in milliseconds and
     * formatting a duration prints it without a local offset.
     */
    private val hourMinuteSecondColonFormat = SimpleDateFormat("HH:mm:ss", Locale.getDefault()).apply { timeZone = TimeZone.getTimeZone("GMT+00:00")}
    private val minuteSecondFormat = SimpleDateFormat("mm分ss秒", Locale.getDefault()).apply { timeZone = TimeZone.getTimeZone("GMT+00:00")}
    private val hourMinuteSecondFormat = SimpleDateFormat("HH时mm分ss秒", Locale.getDefault()).apply { timeZone = TimeZone.getTimeZone("GMT+00:00")}

    /**
     * parseDate tries the formats in this order and the first successful parse wins, so reordering
     * them can change which pattern reads a given string.
     */
    private val timeFormats = listOf(
        hourMinuteFormat,
        hourMinuteSecondColonFormat,
        minuteSecondFormat,
        hourMinuteSecondFormat
    )

    /**
     * Failures of each pattern are swallowed; if none matches, the fallback is the parse of
     * "00时01分", which is 60,000 ms.
     */
    private fun parseDate(dateString: String): Date {
        for (format in timeFormats) {
            try {
                return format.parse(dateString)!!
            } catch (e: Exception) {
                // 继续尝试下一个格式
            }
        }
        return hourMinuteFormat.parse("00时01分")!!
    }
}
