package com.velrimex.architecture.component.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.RelativeLayout
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModelProviders
import com.velrimex.architecture.R
import com.velrimex.architecture.app.ViewModelClassFinder
import com.velrimex.architecture.databinding.FragmentBase2Binding

/**
 * Places the layout from contentLayoutId inside fragment_base2, full size under R.id.container.
 */
abstract class BaseFullFragment<VM : AndroidViewModel, SV : ViewDataBinding> : NewLazyFragment() {
    protected lateinit var viewModel: VM
    protected lateinit var bindingView: SV
    private var loadingView: View? = null
    private var fragmentBaseBinding: FragmentBase2Binding? = null
    private var container: RelativeLayout? = null

    override fun onCreateView(): View {
        fragmentBaseBinding = DataBindingUtil.inflate(
            LayoutInflater.from(
                context
            ), R.layout.fragment_base2, null, false
        )
        val rootView: View = fragmentBaseBinding!!.root
        val inflate = DataBindingUtil.inflate<ViewDataBinding>(
            LayoutInflater.from(
                context
            ), contentLayoutId, null, false
        )
        // Unchecked cast: contentLayoutId must name a layout whose binding class is SV, or using
        // bindingView throws ClassCastException.
        bindingView = inflate as SV
        // MATCH_PARENT in both directions, so the content fills the container.
        val params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        bindingView.getRoot().setLayoutParams(params)
        container = rootView.findViewById(R.id.container)
        container!!.addView(bindingView.getRoot())
        return rootView
    }

    /**
     * The loading stub is inflated once per instance, and the ViewModel is set before
     * super.onViewCreated. The content is in place by then, so the loading view is hidden.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (loadingView == null) {
            val viewStub = findViewById<ViewStub>(R.id.vs_loading)
            loadingView = viewStub.inflate()
        }
        initViewModel()
        super.onViewCreated(view, savedInstanceState)
        loadingView!!.visibility = View.GONE
    }

    private fun initViewModel() {
        val viewModelClass: Class<VM>? = ViewModelClassFinder.getViewModelClass(this)
        if (viewModelClass != null) {
            // Scoped to the host activity, so fragments there that ask for the same class share
            // one instance. If no class is found, viewModel stays uninitialized and reading it
            // throws.
            viewModel = ViewModelProviders.of(activity!!)[viewModelClass]
        }
    }

    /**
     * Only valid while the view exists; view!! throws otherwise.
     */
    protected fun <T : View> findViewById(id: Int): T {
        return view!!.findViewById<T>(id)!!
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    abstract val contentLayoutId: Int
}
