/*
 * Shows a list of strings, one per row of the catalog item layout, by setting each string into
 * that row's textView.
 */
package app.book.catalog

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cyvoro.miaocard.R

class BookCatalogAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_book_catalog_layout) {

    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.textView, item)
    }
}
