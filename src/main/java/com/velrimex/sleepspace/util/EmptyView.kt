/*
 * Lazily creates the LayoutInflater and three state views (empty, loading, error); each is built
 * on first request, and the same instance is returned afterwards.
 */
package com.velrimex.sleepspace.util

import android.content.Context
import android.view.LayoutInflater
import android.view.View

import com.velrimex.sleepspace.R

class EmptyView(private val context: Context) {

    private lateinit var inflater: LayoutInflater

    private lateinit var emptyView: View

    private lateinit var loadingView: View

    private lateinit var errView: View

    //空布局
    fun getEmptyView(): View {
        if (!::emptyView.isInitialized) {
            // With a null root the view has no parent and its root layout_ attributes are not
            // applied, so the caller must attach it.
            emptyView = getInflater().inflate(R.layout.layout_empty, null, false)
        }
        // The cached view can have only one parent, so remove it from one container before adding
        // it to another.
        return emptyView
    }

    fun getLoadingView(): View {
        if (!::loadingView.isInitialized) {
            loadingView = getInflater().inflate(R.layout.layout_loading, null, false)
        }
        return loadingView
    }

    //错误布局
    fun getErrView(): View {
        if (!::errView.isInitialized) {
            errView = getInflater().inflate(R.layout.layout_error, null, false)
        }
        return errView
    }

    private fun getInflater(): LayoutInflater {
        if (!::inflater.isInitialized) {
            inflater = LayoutInflater.from(context)
        }
        return inflater
    }

}
