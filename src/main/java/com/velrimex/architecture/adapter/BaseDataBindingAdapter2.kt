/*
 * Abstract BaseQuickAdapter base whose holders are MVViewHolder, passing layout id 0 to the
 * parent.
 */
package com.velrimex.architecture.adapter

import androidx.databinding.ViewDataBinding
import com.chad.library.adapter.base.BaseQuickAdapter

abstract class BaseDataBindingAdapter2<T, Binding : ViewDataBinding> protected constructor() : BaseQuickAdapter<T, MVViewHolder<Binding>>(0)
