/*
 * Base toolbar fragment that opens the sleep repository and takes its DAO before the parent's
 * onCreate runs, so the parent's setup can already use them. It exposes the stored sleep record
 * and its login flag. A placeholder helper is built on first use and supplies loading and error
 * views.
 */
package com.velrimex.sleepspace.ui.base

import android.os.Bundle
import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.AndroidViewModel
import com.velrimex.architecture.component.fragment.BaseToolBarFragment
import com.velrimex.sleepspace.bean.db.SleepEntity
import com.velrimex.sleepspace.data.SleepDao
import com.velrimex.sleepspace.data.SleepRepository
import com.velrimex.sleepspace.util.EmptyView

abstract class BaseUIFragment<VM : AndroidViewModel, SV: ViewDataBinding> : BaseToolBarFragment<VM, SV>() {

    private lateinit var dbHelp: SleepRepository
    private lateinit var dao: SleepDao

    /**
     * 延时初始化
     */
    private val emptyView by lazy {
        // Created on the first getter call, which must happen while the fragment is attached, or
        // activity!! throws.
        EmptyView(activity!!)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        dbHelp = SleepRepository(context!!)
        dao = dbHelp.sleepDao
        super.onCreate(savedInstanceState)
    }

    open fun getSleepEntity(): SleepEntity {
        // dbHelp is lateinit, so calling this before onCreate throws.
        return dbHelp.sleepEntity
    }

    /**
     * The result follows getSleepEntity, so a subclass that overrides it changes this too.
     */
    open fun isLoggedIn(): Boolean {
        return getSleepEntity().isLogin
    }


    fun getPrimaryView(): View {
        return emptyView.getLoadingView()
    }
    fun getSecondaryView(): View {
        return emptyView.getErrView()
    }
}
