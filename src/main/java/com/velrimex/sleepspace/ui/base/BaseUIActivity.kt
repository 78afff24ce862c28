/*
 * Base toolbar activity that opens the sleep repository before the parent's onCreate, so anything
 * the parent's setup reaches already finds it. It exposes the stored sleep record and its login
 * flag, supplies an empty-state view built on first use, and routes non-blank links to the web
 * page screen.
 */
package com.velrimex.sleepspace.ui.base

import android.os.Bundle
import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModel
import com.velrimex.architecture.component.BaseToolbarActivity
import com.velrimex.sleepspace.bean.db.SleepEntity
import com.velrimex.sleepspace.data.SleepDao
import com.velrimex.sleepspace.data.SleepRepository
import com.velrimex.sleepspace.util.EmptyView
import com.velrimex.sleepspace.util.Router

/**
 * UI基类Activity
 */
abstract class BaseUIActivity<VM : ViewModel, SV: ViewDataBinding> : BaseToolbarActivity<VM, SV>() {
    private lateinit var dbHelp: SleepRepository
    private lateinit var dao: SleepDao

    private val emptyView by lazy {
        EmptyView(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        dbHelp = SleepRepository(this)
        dao = dbHelp.sleepDao
        super.onCreate(savedInstanceState)
    }

    open fun getSleepEntity(): SleepEntity {
        // dbHelp is lateinit, so calling this before onCreate throws instead of returning a
        // default.
        return dbHelp.sleepEntity
    }

    open fun isLoggedIn(): Boolean {
        // Goes through the open getSleepEntity, so an override there changes this result too.
        return getSleepEntity().isLogin
    }

    fun getPrimaryView(): View {
        return emptyView.getEmptyView()
    }

    protected fun openWebPage(url: String?) {
        // Null, empty and whitespace-only URLs are dropped silently; for example "  " opens
        // nothing.
        if (url != null && url.isNotBlank()) {
            Router.navigate("/app/webActivity","webUrl",url)
        }
    }
}
