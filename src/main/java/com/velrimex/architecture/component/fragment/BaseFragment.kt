/*
 * Base fragment that fills ARouter-injected fields on create. Its EventBus register wrapper
 * ignores a repeated call for the same subscriber.
 */
package com.velrimex.architecture.component.fragment

import android.os.Bundle
import com.alibaba.android.arouter.launcher.ARouter
import com.qmuiteam.qmui.arch.QMUIFragment
import org.greenrobot.eventbus.EventBus

abstract class BaseFragment : QMUIFragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, so the fields are set by the time a subclass's code after
        // its own super call runs.
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
    }

    open fun register(subscriber: Any) {
        val eventBus = EventBus.getDefault()
        if (!eventBus.isRegistered(subscriber)) {
            eventBus.register(subscriber)
        }
    }

    fun unregister(subscriber: Any) {
        EventBus.getDefault().unregister(subscriber)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
