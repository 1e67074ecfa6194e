/*
 * Shows files by name, each with a select-state icon, and keeps its own list of selected files
 * apart from the adapter's data. Taps on the icon are reported as child clicks, and the caller
 * then passes the row position to toggleSelection. That call adds or removes the file and redraws
 * the row, and the selected list can be read back afterwards.
 */
package app.ui.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cyvoro.miaocard.R
import java.io.File
import com.chad.library.adapter.base.BaseQuickAdapter

class CustomScanAdapter : BaseQuickAdapter<File, BaseViewHolder>(R.layout.item_custom_scan_layout) {
    /**
     * Files are matched with File equality, which compares paths, so two entries with the same
     * path share one selection state.
     */
    private val selectedFiles = ArrayList<File>()

    init {
        addChildClickViewIds(R.id.img_select_state)
    }

    override fun convert(holder: BaseViewHolder, item: File) {
        holder.setText(R.id.txt_file_name, item.name)
        holder.getView<ImageView>(R.id.img_select_state)
            .setImageResource(if (selectedFiles.contains(item)) R.drawable.ic_selected_1 else R.drawable.ic_selected_un_1)
    }

    fun getSelectedCount(): Int {
        return selectedFiles.size
    }

    fun getSelectedFiles(): List<File> {
        // Returns the live list rather than a copy, so later toggles change what the caller is
        // holding.
        return selectedFiles
    }

    fun toggleSelection(position: Int) {
        // A position outside the data gives null, and the call then does nothing.
        val item = getItemOrNull(position)
        item?.let {
            if (selectedFiles.contains(it)) {
                selectedFiles.remove(it)
            } else {
                selectedFiles.add(it)
            }
            notifyItemChanged(position)
        }
    }
}
