/*
 * Lists scanned file paths with a selection icon, in single-select or multi-select mode as chosen
 * at construction. A file is selectable only if its path ends with one of the configured formats,
 * ignoring case. When limitSize is set, the file must also be at most 1 MiB on disk. Each item's
 * flag holds its selection, while selectedCount, selectableCount and singleSelectedPosition are
 * totals rebuilt by setList and setNewInstance and then updated step by step by toggleItem and
 * toggleSelectAll. setSupportedFormats has to be called before the data is set, because
 * selectableCount is computed from the formats at that moment.
 */
package app.ui.adapter

import android.widget.ImageView
import android.widget.TextView
import app.model.FileItem
import app.util3.AppUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cyvoro.miaocard.R
import java.io.File
import com.chad.library.adapter.base.BaseQuickAdapter

class ScanFileAdapter(
    private val singleSelected: Boolean = false,
    private val limitSize: Boolean = false
) : BaseQuickAdapter<FileItem<String>, BaseViewHolder>(R.layout.item_scan_file_result_layout) {
    private var selectedCount = 0
    /**
     * Computed only in multi-select mode, so it stays 0 when singleSelected is true.
     */
    private var selectableCount = 0
    private val supportedFormats = mutableListOf<String>()
    /**
     * Index of the one selected row in single-select mode, or -1 when no row is selected.
     */
    private var singleSelectedPosition = -1

    override fun setList(data: Collection<FileItem<String>>?) {
        super.setList(data)
        selectedCount = this.data.count { it.isSelected }
        // Takes the first flagged item, and indexOfFirst gives -1 when none is flagged.
        singleSelectedPosition = this.data.indexOfFirst { it.isSelected }
        if (!singleSelected) {
            selectableCount = countSelectable()
        }
    }

    override fun setNewInstance(data: MutableList<FileItem<String>>?) {
        super.setNewInstance(data)
        selectedCount = this.data.count { it.isSelected }
        singleSelectedPosition = this.data.indexOfFirst { it.isSelected }
        if (!singleSelected) {
            selectableCount = countSelectable()
        }
    }

    override fun convert(holder: BaseViewHolder, item: FileItem<String>) {
        val fileName = getFileName(item.data)
        val fileNameTv = holder.getView<TextView>(R.id.txt_file_name)
        fileNameTv.text = fileName
        // Unsupported files stay in the list but are drawn in the muted explain color.
        if (isSupportedFile(item.data)) {
            fileNameTv.setTextColor(AppUtils.getColor(R.color.font_color_primary))
        } else {
            fileNameTv.setTextColor(AppUtils.getColor(R.color.font_color_explain))
        }
        holder.getView<ImageView>(R.id.img_select_state)
            .setImageResource(if (item.isSelected) R.drawable.ic_selected_1 else R.drawable.ic_selected_un_1)
    }

    private fun countSelectable(): Int {
        return data.count { isSupportedFile(it.data) }
    }

    /**
     * The name is whatever follows the last separator. "/sdcard/a.mp3" gives "a.mp3", while
     * "/sdcard/" and "a.mp3" both give an empty string.
     */
    private fun getFileName(path: String): String {
        // 查找路径中最后一个分隔符
        val lastSeparator = path.lastIndexOf(File.separatorChar)
        // 如果找到分隔符且不是路径中的最后一个字符，则在分隔符后创建子字符串
        return if (lastSeparator >= 0 && lastSeparator < path.length - 1) {
            // 提取子字符串作为文件名
            path.substring(lastSeparator + 1)
        } else {
            ""
        }
    }

    fun getSelectedCount(): Int {
        return selectedCount
    }

    fun isAllSelected(): Boolean {
        // At least one selection is required, so an empty list or a list with only unsupported
        // files never counts as all selected.
        return selectedCount != 0 && selectedCount == selectableCount
    }

    fun isSupportedFile(path: String): Boolean {
        // The first format that matches decides the result. With limitSize set, the size is read
        // from disk, and a file that does not exist reports length 0, so it passes the check.
        for (format in supportedFormats) {
            if (path.endsWith(format, true)) {
                if (!limitSize) return true
                // 1048576 bytes is 1 MiB.
                return File(path).length() <= 1048576L
            }
        }
        return false
    }

    fun setSupportedFormats(supportFileFormats: List<String>) {
        supportedFormats.clear()
        supportedFormats.addAll(supportFileFormats)
    }

    fun toggleSelectAll() {
        if (singleSelected) {
            return
        }
        // Selecting all flags only supported items and sets the count straight to selectableCount.
        if (selectedCount == selectableCount) {
            selectedCount = 0
            data.forEach { it.isSelected = false }
        } else {
            selectedCount = selectableCount
            data.forEach { fileItem ->
                if (isSupportedFile(fileItem.data)) {
                    fileItem.isSelected = true
                }
            }
        }
        notifyDataSetChanged()
    }

    fun toggleItem(position: Int) {
        if (singleSelected) {
            // Taps on an unsupported file are ignored in single-select mode.
            if (getItemOrNull(position)?.let { !isSupportedFile(it.data) } == true) {
                return
            }
            if (singleSelectedPosition < 0) {
                singleSelectedPosition = position
                getItemOrNull(position)?.isSelected = true
                selectedCount = 1
                notifyItemChanged(singleSelectedPosition)
            } else {
                // Tapping the row that is already selected clears the selection.
                if (singleSelectedPosition == position) {
                    getItemOrNull(position)?.isSelected = false
                    singleSelectedPosition = -1
                    selectedCount = 0
                    notifyItemChanged(position)
                } else {
                    // The old row is unflagged and redrawn before the new row is flagged, which
                    // keeps at most one row selected.
                    getItemOrNull(singleSelectedPosition)?.isSelected = false
                    notifyItemChanged(singleSelectedPosition)
                    singleSelectedPosition = position
                    getItemOrNull(singleSelectedPosition)?.isSelected = true
                    selectedCount = 1
                    notifyItemChanged(singleSelectedPosition)
                }
            }
        } else {
            val item = getItemOrNull(position)
            if (item != null) {
                // Unsupported files cannot be toggled in multi-select mode, which keeps
                // selectedCount within selectableCount.
                if (!isSupportedFile(item.data)) {
                    return
                }
                val isSelected = item.isSelected
                item.isSelected = !isSelected
                notifyItemChanged(position)
                if (isSelected) {
                    selectedCount--
                } else {
                    selectedCount++
                }
            }
        }

    }
}
