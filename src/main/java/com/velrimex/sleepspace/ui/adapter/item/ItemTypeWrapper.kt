/*
 * Carries only an item type, which a multi-item adapter reads to choose the row layout.
 */
package com.velrimex.sleepspace.ui.adapter.item

import com.chad.library.adapter.base.entity.MultiItemEntity

class ItemTypeWrapper(override val itemType: Int) : MultiItemEntity {
    companion object
}
