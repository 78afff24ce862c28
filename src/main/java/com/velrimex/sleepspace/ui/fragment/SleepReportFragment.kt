/*
 * Lists sleep report entries for one report kind, read from the pos argument, in a RecyclerView
 * bound through SimpleBindingAdapter. On first visibility, kind 1 loads the brief step list and
 * every other kind loads the full list. Both go through the view model with a loading dialog that
 * handleResult dismisses. Item binding hides timeline connectors at the ends of the list and
 * switches the card layout by kind, and a tap routes to trends or details using the row id. On
 * failure the secondary view becomes the empty view and retries the same load when tapped.
 */
package com.velrimex.sleepspace.ui.fragment

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.velrimex.architecture.adapter.SimpleBindingAdapter
import com.velrimex.architecture.app.ToastUtils
import com.velrimex.sleepspace.R
import com.velrimex.sleepspace.bean.SleepReportStepBean
import com.velrimex.sleepspace.databinding.FragmentSleepReportBinding
import com.velrimex.sleepspace.databinding.ItemReportLayoutBinding
import com.velrimex.sleepspace.net.entity.Data
import com.velrimex.sleepspace.ui.base.BaseFullUIFragment
import com.velrimex.sleepspace.util.LoadingHelper
import com.velrimex.sleepspace.util.Router
import com.velrimex.sleepspace.view.margin
import com.velrimex.sleepspace.viewModel.ReportViewModel

class SleepReportFragment : BaseFullUIFragment<ReportViewModel, FragmentSleepReportBinding>() {
    private lateinit var adapter: SimpleBindingAdapter<SleepReportStepBean, ItemReportLayoutBinding>
    override val contentLayoutId: Int
        get() = R.layout.fragment_sleep_report
    /**
     * Set from arguments in onViewReady, so arguments must be present. A missing pos key reads as
     * 0 through Bundle.getInt.
     */
    private var reportKind = 0
    /**
     * Handed to the adapter at construction; setNewData later supplies the loaded list.
     */
    private var reportSteps: MutableList<SleepReportStepBean> = ArrayList<SleepReportStepBean>()

    override fun onViewReady(view: View) {
        reportKind = arguments!!.getInt("pos")
        val recyclerView = bindingView.recyclerView
        recyclerView.layoutManager = LinearLayoutManager(context!!, RecyclerView.VERTICAL, false)
        adapter = SimpleBindingAdapter<SleepReportStepBean, ItemReportLayoutBinding>(
            R.layout.item_report_layout,
            reportSteps,
            7 // data binding variable id
        )
        // The view returned by getPrimaryView serves as the empty view until the first load
        // finishes.
        adapter.setEmptyView(getPrimaryView())
        // Runs for each bound row. With three rows, pos 0 hides the top connector and line and pos
        // 2 hides bottomLine, so the timeline has no dangling ends. The progress views are hidden
        // for every row.
        adapter.setItemClickWithPositionListener { binding: ItemReportLayoutBinding,
                                                   data: SleepReportStepBean,
                                                   pos: Int ->
            binding.top.visibility = if (pos == 0) View.GONE else View.VISIBLE
            binding.topLine1.visibility = if (pos == 0) View.GONE else View.VISIBLE
            binding.include.circleProgressBar1.visibility = View.GONE
            binding.include.circleProgressBar1Lay.visibility = View.GONE
            binding.bottomLine.visibility = if ((pos + 1) == adapter.data.size) View.GONE else View.VISIBLE
            binding.include.stepBean = data
            // Kind 1 shows the sleep and wake times. Other kinds use a compact card with
            // the timeline parts and date hidden and equal side margins.
            if (reportKind == 1) {
                // With startRest 23:10 and stopRest 07:00, the label reads 23:10入睡 - 07:00醒来.
                val hintText: CharSequence = data.startRest.toString() + "入睡 - " + data.stopRest + "醒来"
                binding.include.startRest.text = hintText
            } else {
                binding.include.sleepTime.text = "最快入睡用时"
                binding.top.visibility = View.GONE
                binding.mid.visibility = View.GONE
                binding.bottom.visibility = View.GONE
                binding.date.visibility = View.GONE
                val px = QMUIDisplayHelper.dpToPx(12)
                binding.content.margin(px, 0, px, 0)
            }

            binding.root.setOnClickListener {
                // A tap opens trends for kind 2 and details otherwise. Both routes need a
                // non-null id on the row.
                if (reportKind == 2) {
                    Router.navigate(
                        "/app/sleepReportTrends",
                        "id",
                        data.id!!
                    )
                } else {
                    Router.navigate(
                        "/app/reportDetail",
                        "id",
                        data.id!!
                    )
                }
            }
        }
        recyclerView.adapter = adapter
        super.onViewReady(view)
    }

    override fun onFirstVisible() {
        loadData()
        super.onFirstVisible()
    }

    /**
     * Kind 1 uses the brief request, while kind 2 and all other kinds share the full list even
     * though their tap targets differ.
     */
    private fun loadData() {
        if (reportKind == 1) {
            loadReportTrends()
        } else {
            loadReportList()
        }
    }

    private fun loadReportList() {
        LoadingHelper.showLoading(context!!)
        viewModel.loadSleepReportSteps(1, 10)
            .observe(this
            ) { result: Data<List<SleepReportStepBean>> ->
                handleResult(
                    result
                )
            }
    }

    private fun loadReportTrends() {
        LoadingHelper.showLoading(context!!)
        viewModel.loadSleepReportStepsBrief(1, 10)
            .observe(this
            ) { result: Data<List<SleepReportStepBean>> ->
                handleResult(
                    result
                )
            }
    }

    /**
     * On success, the adapter data is replaced with mData, which must be non-null. On failure, a
     * 204 code changes the error text, a tap on the view calls loadData again, and the view
     * replaces the empty view shown during loading; a toast then shows the error message. The
     * loading dialog is dismissed in both branches.
     */
    private fun handleResult(result: Data<List<SleepReportStepBean>>) {
        if (result.success) {
            adapter.setNewData(result.mData!!)
        } else {
            val view = getSecondaryView()
            if (result.mException!!.code == 204) {
                view.findViewById<TextView>(R.id.tv_err)!!.text = "数据为空"
            }
            view.setOnClickListener {
                loadData()
            }
            adapter.setEmptyView(view)
            ToastUtils.showLong(result.mException?.messageError)
        }
        LoadingHelper.dismiss()
    }
}
