/*
 * Base for BaseQuickAdapter lists whose item views come from data binding layouts. The parent's
 * holder-creation hooks are routed to inflateHolder, which inflates the layout and stores its
 * binding on an MVViewHolder; convert later casts each holder back to that type and hands the
 * binding to the subclass's bindItem, then flushes pending bindings.
 */
package com.velrimex.architecture.adapter

import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

abstract class BaseDataBindingAdapter<T, Binding : ViewDataBinding>(layoutResId: Int, data: List<T>?) : BaseQuickAdapter<T, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder, item: T) {
        this.bindHolder(holder as MVViewHolder<Binding>, item)
    }

    override fun createBaseViewHolder(view: View): BaseViewHolder {
        return this.createHolder(view)
    }

    override fun createBaseViewHolder(parent: ViewGroup, layoutResId: Int): BaseViewHolder {
        return this.inflateHolder(parent, layoutResId)
    }

    protected open fun createHolder(view: View): MVViewHolder<Binding> {
        return MVViewHolder(view)
    }

    // Falls back to a plain item view when the layout has no data binding.
    protected open fun inflateHolder(parent: ViewGroup, layoutResId: Int): MVViewHolder<Binding> {
        val binding = DataBindingUtil.inflate<Binding>(this.mLayoutInflater, layoutResId, parent, false)
        val view = binding?.root ?: this.getItemView(layoutResId, parent)
        val holder = MVViewHolder<Binding>(view)
        holder.binding = binding
        return holder
    }

    protected open fun bindHolder(holder: MVViewHolder<Binding>, item: T) {
        // Needs a non-null binding, as set by inflateHolder for data binding layouts;
        // executePendingBindings applies the changes right away instead of on the next frame.
        this.bindItem(holder.binding!!, item, holder.adapterPosition)
        holder.binding!!.executePendingBindings()
    }

    protected abstract fun bindItem(binding: Binding, data: T, position: Int)
}
