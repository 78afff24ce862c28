/*
 * Adds visibility hooks and JAnalytics page reporting to BaseFragment. The hidden flag, set in
 * onHiddenChanged, links the paths. While the fragment is hidden, resume and pause report nothing,
 * and hiding and showing report page end and page start instead. Subclasses override
 * onFirstVisible, onLazyLoad and onViewReady, and trackPageVisibility is the report they can
 * override.
 */
package com.velrimex.architecture.component.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import cn.jiguang.analytics.android.api.JAnalyticsInterface

abstract class NewLazyFragment : BaseFragment() {

    private var firstVisible = true
    /**
     * Holds the last onHiddenChanged value, so resume and pause skip reporting while the fragment
     * is hidden.
     */
    private var hidden: Boolean = false
    private var context: Context? = null

    /**
     * 第一次可见时触发
     */
    protected open fun onFirstVisible() {

    }

    /**
     * 第一次可见时在 onFirstVisible 之后触发
     */
    protected open fun onLazyLoad() {

    }

    protected open fun trackPageVisibility(isVisibleToUser: Boolean) {
        if (isVisibleToUser) {
            JAnalyticsInterface.onPageStart(
                activity,
                this.javaClass.canonicalName
            )
        } else {
            JAnalyticsInterface.onPageEnd(
                activity,
                this.javaClass.canonicalName
            )
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        context = activity
    }

    /**
     * onViewReady runs before the superclass onViewCreated(View).
     */
    override fun onViewCreated(rootView: View) {
        onViewReady(rootView)
        super.onViewCreated(rootView)
    }

    /**
     * The first resume runs onFirstVisible and then onLazyLoad, once per instance, and records the
     * page start. Later resumes record page start unless the fragment is hidden.
     */
    override fun onResume() {
        super.onResume()
        if (firstVisible) {
            onFirstVisible()
            onLazyLoad()
            firstVisible = false
            // Reports directly rather than through trackPageVisibility, so a subclass override of
            // that method does not apply on the first resume.
            if (!hidden) JAnalyticsInterface.onPageStart(activity, this.javaClass.canonicalName)
        } else {
            if (!hidden) {
                trackPageVisibility(true)
            }
        }
    }


    override fun onPause() {
        if (!hidden) {
            trackPageVisibility(false)
        }
        super.onPause()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        this.hidden = hidden
        // Hiding reports page end and showing reports page start, whatever the resume state.
        trackPageVisibility(!hidden)
        super.onHiddenChanged(hidden)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
    }

    protected open fun onViewReady(view: View) {}

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
