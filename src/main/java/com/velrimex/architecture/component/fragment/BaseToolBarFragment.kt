/*
 * Builds a fragment screen whose subclass layout fills a container inside fragment_base, which
 * also has a top bar and a loading stub. onCreateView inflates both bindings. onViewCreated then
 * inflates the loading view once, creates the ViewModel and hands on to NewLazyFragment, so both
 * are ready when onViewReady runs. Protected helpers fill the top bar.
 */
package com.velrimex.architecture.component.fragment

import android.graphics.Color
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModelProviders
import com.velrimex.architecture.R
import com.velrimex.architecture.app.ViewModelClassFinder
import com.velrimex.architecture.databinding.FragmentBaseBinding

/**
 * 可配置Toolbar
 */
abstract class BaseToolBarFragment<VM : AndroidViewModel, SV : ViewDataBinding> : NewLazyFragment() {
    /**
     * Set only when ViewModelClassFinder returns a class. Otherwise, reading it throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var viewModel: VM
    protected lateinit var bindingView: SV
    /**
     * Inflated from the stub at most once per fragment instance. hideLoading needs it to be set.
     */
    private lateinit var loadingView: View
    private var emptyView: View? = null
    private lateinit var fragmentBaseBinding: FragmentBaseBinding
    private var container: RelativeLayout? = null

    /**
     * Wraps the contentLayoutId layout in fragment_base, which supplies the top bar, the loading
     * stub and R.id.container. The content fills the container.
     */
    override fun onCreateView(): View {
        println("Fragment onCreateView")
        fragmentBaseBinding = DataBindingUtil.inflate(
            LayoutInflater.from(
                context
            ), R.layout.fragment_base, null, false
        )
        val rootView: View = fragmentBaseBinding.root
        val inflate = DataBindingUtil.inflate<ViewDataBinding>(
            LayoutInflater.from(
                context
            ), contentLayoutId, null, false
        )
        // Unchecked cast: contentLayoutId must name a layout whose binding class is SV.
        bindingView = inflate as SV
        // The params are RelativeLayout params because the content goes into a RelativeLayout
        // container, and MATCH_PARENT makes it fill that container.
        val params =
            RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        bindingView.getRoot().setLayoutParams(params)
        container = rootView.findViewById(R.id.container)
        container!!.addView(bindingView.getRoot())
        return rootView
    }

    override fun onViewCreated(rootView: View) {
        // A ViewStub can inflate only once, so this check stops a second inflate for the same
        // instance.
        if (!::loadingView.isInitialized) {
            val viewStub = fragmentBaseBinding.vsLoading.viewStub
            loadingView = viewStub!!.inflate()
        }
        // Alpha 0 makes the top bar's bottom divider invisible.
        fragmentBaseBinding.topbar.setBottomDividerAlpha(0)
        // Runs before super.onViewCreated, so viewModel is set when onViewReady runs.
        initViewModel()
        onPostInit()
        super.onViewCreated(rootView)
    }

    /**
     * 添加背景色
     */
    protected open fun setTopBarBackground(color: Int) {
        // color is a color resource id, resolved through the context. context!! throws if the
        // fragment is not attached. Both the bar and the view behind it get the color.
        fragmentBaseBinding.topbar.setBackgroundColor(ContextCompat.getColor(context!!, color))
        fragmentBaseBinding.topbarBg.setBackgroundColor(ContextCompat.getColor(context!!, color))
    }

    protected fun setLeftText(text: String) {
        // Adds a text button with the fixed id R.id.topbar_leftText, grey at 24sp.
        val textView = fragmentBaseBinding.topbar.addLeftTextButton(text, R.id.topbar_leftText)
        textView.setTextColor(Color.parseColor("#646464"))
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f)
    }

    protected fun addLeftBackClick(onClickListener: View.OnClickListener) {
        val button = fragmentBaseBinding.topbar.addLeftBackImageButton()
        button.setOnClickListener(onClickListener)
    }

    protected fun addLeftButton(drawable: Int, id: Int, onClickListener: View.OnClickListener) {
        // drawable is a drawable resource id, and id becomes the button's view id. addRightButton
        // does the same on the right side.
        val leftButton = fragmentBaseBinding.topbar.addLeftImageButton(drawable, id)
        leftButton.setOnClickListener(onClickListener)
    }

    protected fun addRightButton(drawable: Int, id: Int, onClickListener: View.OnClickListener) {
        val rightButton = fragmentBaseBinding.topbar.addRightImageButton(drawable, id)
        rightButton.setOnClickListener(onClickListener)
    }

    protected fun setTitle(charSequence: CharSequence) {
        val textView = fragmentBaseBinding.topbar.setTitle(charSequence.toString())
        textView.setTextColor(Color.WHITE)
    }

    private fun initViewModel() {
        val viewModelClass: Class<VM>? = ViewModelClassFinder.getViewModelClass(this)
        if (viewModelClass != null) {
            // Scoped to this fragment, so the ViewModel lasts as long as the fragment and is not
            // shared with other fragments.
            viewModel = ViewModelProviders.of(this)[viewModelClass]
        }
    }

    /**
     * Switches to content: loading and empty views go GONE and the content root becomes VISIBLE.
     * Call only after onViewCreated(View), because loadingView is lateinit.
     */
    protected fun hideLoading() {
        if (loadingView.visibility != View.GONE) loadingView.visibility = View.GONE
        if (emptyView != null) {
            emptyView!!.visibility = View.GONE
        }
        if (bindingView.getRoot().visibility != View.VISIBLE) bindingView.getRoot().visibility = View.VISIBLE
    }

    private fun onPostInit() {}
    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * A layout resource read in onCreateView. Its binding class must be SV, because the inflated
     * binding is cast without a check.
     */
    abstract val contentLayoutId: Int
}
