/**
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x's MultiItemEntity (only 3.x/4.x are served, with
 * another API): an item that names its row type for BaseMultiItemQuickAdapter. Kotlin, so that the
 * app's items can implement it with `override val itemType`.
 */
package com.chad.library.adapter.base.entity

interface MultiItemEntity {
    val itemType: Int
}
