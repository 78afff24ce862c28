/*
 * Shows an AI aid programme received through the intent, lists its periods and lets the user
 * submit it. The injected programme field feeds everything: onContentReady builds the adapter over
 * an empty list, and onStart binds the header and swaps in the programme's periods. Pressing the
 * set view sends the contentId through WebViewModel, then the observed result closes the screen,
 * shows a VIP dialog or shows an error toast.
 */
package com.velrimex.sleepspace.ui.activity

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velrimex.architecture.adapter.SimpleBindingAdapter
import com.velrimex.architecture.app.ToastUtils
import com.velrimex.sleepspace.R
import com.velrimex.sleepspace.bean.AidProgrammeHistoryBean
import com.velrimex.sleepspace.databinding.ActivityAiBinding
import com.velrimex.sleepspace.databinding.ItemAiBinding
import com.velrimex.sleepspace.ui.base.BaseUIActivity
import com.velrimex.sleepspace.ui.dialog.VipContentDialog
import com.velrimex.sleepspace.util.LoadingHelper
import com.velrimex.sleepspace.viewModel.WebViewModel

class AiSetActivity : BaseUIActivity<WebViewModel, ActivityAiBinding>() {

    /**
     * Public JVM field so the ARouter injector can assign it directly; it stays null when the
     * intent has no aiData extra.
     */
    @JvmField
    var programme: AidProgrammeHistoryBean? = null

    private lateinit var adapter: SimpleBindingAdapter<AidProgrammeHistoryBean.PeriodListBean, ItemAiBinding>

    private var periodList: MutableList<AidProgrammeHistoryBean.PeriodListBean> = mutableListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_ai)
        setTitle(R.string.aiHelp)
        addBackButton()
        super.onCreate(savedInstanceState)
    }

    override fun onContentReady() {
        binding.recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        adapter = SimpleBindingAdapter(R.layout.item_ai, periodList, 2)
        // Labels the clicked item's button by position: 0 and 1 use string resources, 2 uses
        // literal text, and any later position (for example 5) falls to else.
        adapter.setItemClickWithPositionListener {
                it, _, position ->
            when (position) {
                0 -> {
                    it.QMUIRoundButton.text = getString(R.string.StageOne)
                }
                1 -> {
                    it.QMUIRoundButton.text = getString(R.string.StageTwo)
                }
                2 -> it.QMUIRoundButton.text = "阶段三"
                else -> {
                    it.QMUIRoundButton.text = "后续"
                }
            }

        }
        binding.recyclerView.adapter = adapter
        binding.setView.setOnClickListener {
            submitProgramme()
        }
        super.onContentReady()
    }

    /**
     * Runs on every start, so data is rebound each time; adapter must already be set by
     * onContentReady, or the lateinit access throws.
     */
    override fun onStart() {
        programme?.let {
            binding.top.aidProgramme = it
            adapter.setNewData(it.periodList)
        }
        super.onStart()
    }

    private fun submitProgramme() {
        val data = programme ?: return
        LoadingHelper.showLoading(this@AiSetActivity)
        viewModel.setProgramme(data.contentId).observe(this) { result ->
            LoadingHelper.dismiss()
            if (result.success) {
                ToastUtils.showLong(getString(R.string.setSuccess))
                finish()
            } else {
                val exception = result.mException
                // Only code 1002 opens the dialog, showing the exception's object as text; other
                // failures or a null exception show the generic error toast.
                if (exception != null && exception.code == 1002) {
                    VipContentDialog.Builder(
                        this@AiSetActivity, 1, exception.`object`.toString()
                    )
                        .build().show()
                } else {
                    ToastUtils.showLong(getString(R.string.setError))
                }
            }
        }
    }


}
