/*
 * Binds each BookPack to an item_book_layout row: its name, a read-progress percentage, a cover
 * image, and a sync icon tied to the device currently selected in UserDeviceManager.
 */
package app.book.ui

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cyvoro.miaocard.R
import com.cyvoro.miaocard.bean.book.BookPack
import com.cyvoro.miaocard.manager.UserDeviceManager
import com.chad.library.adapter.base.BaseQuickAdapter

internal class BookAdapter :
  BaseQuickAdapter<BookPack, BaseViewHolder>(R.layout.item_book_layout) {

  override fun convert(holder: BaseViewHolder, item: BookPack) {
    holder.setText(R.id.txt_book_name, item.name)
    val bindingDeviceInfo = UserDeviceManager.getInstance().selectedDeviceInfo
    // The icon shows only when a device is selected, that device is second generation, and
    // isSynchronization is true; a null flag counts as false.
    holder.setGone(
      R.id.img_sync_state,
      bindingDeviceInfo == null ||
          !bindingDeviceInfo.isSecondGenerationDevice() || item.isSynchronization != true
    )
    // Setting blank text clears a recycled row, and a value such as "35" is shown as "35%".
    if (item.studyProgress.isNullOrEmpty()) {
      holder.setText(R.id.txt_book_read_progress, "")
    } else {
      holder.setText(R.id.txt_book_read_progress, item.studyProgress + "%")
    }

    val imgBook: ImageView = holder.getView(R.id.img_book)
    // Empty cover URLs skip Glide; otherwise the default cover is shown while loading and again if
    // loading fails.
    if (item.frontCover.isNullOrEmpty()) {
      imgBook.setImageResource(R.drawable.book_cover_default)
    } else {
      val glide = Glide.with(context).load(item.frontCover)
        .error(R.drawable.book_cover_default)
        .placeholder(R.drawable.book_cover_default)
      glide.into(imgBook)
    }
  }
}
