/*
 * Shows one sleep report's trend list, rich-text summaries and an effectiveness score ring, and
 * can share the whole scrolled page as an image. On each resume, the report whose id came in the
 * intent is loaded through the view model. The answer refills trendList, the same list the adapter
 * holds, after each entry gets a progress value. That progress is the entry's sleeping time,
 * parsed with the GMT formats in timeFormats in order, as a percentage of 1800 seconds.
 */
package com.velrimex.sleepspace.ui.activity

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.velrimex.architecture.adapter.SimpleBindingAdapter
import com.velrimex.architecture.app.ToastUtils
import com.velrimex.sleepspace.R
import com.velrimex.sleepspace.bean.ReportAllBean
import com.velrimex.sleepspace.databinding.ActivitySleepReport2Binding
import com.velrimex.sleepspace.databinding.ItemSleepTimeTrendsBinding
import com.velrimex.sleepspace.ui.base.BaseUIActivity
import com.velrimex.sleepspace.ui.dialog.ShareDialog
import com.velrimex.sleepspace.util.LoadingHelper
import com.velrimex.sleepspace.viewModel.ReportViewModel
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

class SleepReportTrendsActivity : BaseUIActivity<ReportViewModel, ActivitySleepReport2Binding>() {

    /**
     * Backing list shared with the adapter: loadReport clears and refills this same instance and
     * passes it back to setNewData.
     */
    private val trendList = mutableListOf<ReportAllBean.TrendListBean>()


    private lateinit var adapter: SimpleBindingAdapter<ReportAllBean.TrendListBean, ItemSleepTimeTrendsBinding>
    private var reportId = ""

    // 时长格式，按 GMT 解析以得到秒数
    private val timeFormat = SimpleDateFormat("HH时mm分", Locale.getDefault()).apply {
        timeZone = TimeZone.getTimeZone("GMT+00:00")
    }

    /**
     * Fallback for times under an hour, e.g. "12分30秒" parses to 750 seconds after the GMT epoch.
     */
    private val minuteSecondFormat = SimpleDateFormat("mm分ss秒", Locale.getDefault()).apply {
        timeZone = TimeZone.getTimeZone("GMT+00:00")
    }

    /**
     * Order matters: parseSleepingSeconds returns on the first format that parses, so "HH时mm分"
     * wins over "mm分ss秒".
     */
    private val timeFormats = listOf(timeFormat, minuteSecondFormat)

    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_sleep_report2)
        super.onCreate(savedInstanceState)
    }

    override fun onContentReady() {
        // Without an "id" extra the report with id "1" is requested.
        reportId = intent.getStringExtra("id") ?: "1"
        setTitle(R.string.SleepReport)
        addBackButton()
        addRightImageButton(R.drawable.ic_menu_topbar, R.id.topbar_right1) {
            val bitmap = drawScrollViewToBitmap(binding.scrollView)
            val dialog = ShareDialog.ImageShareBuilder(this, bitmap).build()
            dialog.show()
        }
        val recyclerView = binding.recyclerView
        recyclerView.setLayoutManager(LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false))
        // 15 为条目布局的数据绑定变量 id
        adapter =
            SimpleBindingAdapter(R.layout.item_sleep_time_trends, trendList, 15)
        recyclerView.setAdapter(adapter)
        super.onContentReady()
    }

    /**
     * The height is the sum of the children's heights, so content scrolled out of view is captured
     * too. The views must already be laid out, because createBitmap rejects a zero width or
     * height.
     */
    private fun drawScrollViewToBitmap(scrollView: NestedScrollView): Bitmap {
        var height = 0
        // 获取NestedScrollView实际高度
        for (i in 0 until scrollView.childCount) {
            height += scrollView.getChildAt(i).height
            // RGB_565 has no alpha channel, so each child gets an opaque background first; the
            // colour stays on the views after the capture.
            scrollView.getChildAt(i).setBackgroundColor(Color.parseColor("#F8F8F8"))
        }
        // 创建对应大小的bitmap
        val bitmap = Bitmap.createBitmap(scrollView.width, height, Bitmap.Config.RGB_565)
        val canvas = Canvas(bitmap)
        scrollView.draw(canvas)
        return bitmap
    }


    override fun onResume() {
        // Runs on every resume, so the report is fetched again each time the screen returns to the
        // foreground.
        loadReport(reportId)
        super.onResume()
    }

    //加载数据 更新当前视图
    private fun loadReport(id: String) {
        LoadingHelper.showLoading(this)
        viewModel.loadAllReport(id).observe(this, Observer {
            if (it.success) {
                val report = it.mData!!
                trendList.clear()
                trendList.addAll(report.trendList!!)
                calculateProgress(trendList)
                // 刷新适配器数据
                adapter.setNewData(trendList)
                binding.miniMap = report.miniMap
                binding.reportAll = report
                binding.averageSleepingTime.text = "平均入睡用时：${report.averageSleepingTime}"
                // 使用 SpannableString 进行富文本设置
                val text = "最快入睡用时- ${report.miniMap!!.date}"
                val spannableString = SpannableString(text)

                try {
                    // The span starts just after the first "-", which is always the one in the
                    // literal prefix, so only the space and the date are coloured even if the date
                    // holds dashes.
                    spannableString.setSpan(
                        ForegroundColorSpan(Color.parseColor("#34B0FF")),
                        text.indexOf("-") + 1,
                        text.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )


                } catch (e: Exception) {
                    e.printStackTrace()
                }
                binding.fastSleepData.text = spannableString

                binding.cpv.animateProgress(
                    report.effectivenessScore,
                    350,
                )
                binding.cpv.setProgress(report.effectivenessScore)
            } else {
                ToastUtils.showLong(it.mException?.messageError)
            }


            // Reached for both outcomes, so the loading indicator goes away after success or
            // failure.
            LoadingHelper.dismiss()
        })
    }

    private fun calculateProgress(list: MutableList<ReportAllBean.TrendListBean>?) {
        if (list == null) return

        list.forEach { item ->
            val seconds = parseSleepingSeconds(item.sleepingTime!!)
            // 1800 seconds is full: "00时15分" is 900 s and gives 50, while "00时45分" gives 150 and
            // is capped to 100.
            val progress = (seconds.toFloat() / 1800 * 100).toInt()
            item.progress = if (progress > 100) 100 else progress
        }
    }

    /**
     * 将睡眠时长字符串解析为秒数，支持多种格式
     */
    private fun parseSleepingSeconds(timeString: String): Long {
        // 尝试多种格式解析
        for (format in timeFormats) {
            try {
                val date = format.parse(timeString)
                // The format works in GMT and Date.time is in milliseconds since the epoch, so
                // dividing by 1000 gives the duration in seconds. A failed parse throws, and the
                // next format is tried.
                return date!!.time / 1000
            } catch (e: Exception) {
                continue
            }
        }
        // 所有格式都解析失败
        return timeFormats[0].parse("00时00分")!!.time / 1000
    }

}
