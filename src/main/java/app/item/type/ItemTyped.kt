/*
 * Adapter multi-item entity that redeclares the item type as an abstract property.
 */
package app.item.type

import com.chad.library.adapter.base.entity.MultiItemEntity

interface ItemTyped : MultiItemEntity {
    override val itemType: Int
}
