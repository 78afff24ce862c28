/*
 * Adapter that binds each item into its layout by setting one binding variable, variableId, to the
 * item. The optional listeners are called on every bind with the binding and item, letting callers
 * attach handlers to the binding's views.
 */
package com.velrimex.architecture.adapter

import androidx.databinding.ViewDataBinding

open class SimpleBindingAdapter<T, B : ViewDataBinding> constructor(layoutResId: Int, data: List<T>, private var variableId: Int) : BaseDataBindingAdapter<T, B>(layoutResId, data) {

    private var itemClickListener: ((B, T) -> Unit)? = null
    private var itemClickWithPositionListener: ((B, T, Int) -> Unit)? = null

    override fun bindItem(binding: B, data: T, position: Int) {
        binding.setVariable(variableId, data)
        itemClickListener?.invoke(binding, data)
        itemClickWithPositionListener?.invoke(binding, data, position)
    }

    open fun setItemClickListener(click: (B, T) -> Unit) { itemClickListener = click }

    open fun setItemClickWithPositionListener(click: (B, T, Int) -> Unit) { itemClickWithPositionListener = click }
}
