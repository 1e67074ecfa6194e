package app.item.type

/**
 * Supplies an integer type code used to tell items apart.
 */
interface ItemTyped {
    fun getItemType(): Int
}
