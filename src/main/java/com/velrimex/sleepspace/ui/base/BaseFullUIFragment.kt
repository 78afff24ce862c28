/*
 * Base for full-screen fragments that opens the sleep repository and takes its DAO before the
 * parent's onCreate runs. It builds a placeholder helper on first use and hands out its loading
 * and error views.
 */
package com.velrimex.sleepspace.ui.base

import android.os.Bundle
import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.AndroidViewModel
import com.velrimex.architecture.component.fragment.BaseFullFragment
import com.velrimex.sleepspace.data.SleepDao
import com.velrimex.sleepspace.data.SleepRepository
import com.velrimex.sleepspace.util.EmptyView

abstract class BaseFullUIFragment<VM : AndroidViewModel, SV: ViewDataBinding> : BaseFullFragment<VM, SV>() {
    private lateinit var dbHelp: SleepRepository
    private lateinit var dao: SleepDao

    /**
     * 延时初始化
     */
    private val emptyView by lazy {
        // Built on the first call to either getter; activity!! throws if the fragment is detached
        // at that moment.
        EmptyView(activity!!)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        dbHelp = SleepRepository(context!!)
        dao = dbHelp.sleepDao
        super.onCreate(savedInstanceState)
    }

    fun getPrimaryView(): View {
        return emptyView.getLoadingView()
    }


    fun getSecondaryView(): View {
        return emptyView.getErrView()
    }
}
