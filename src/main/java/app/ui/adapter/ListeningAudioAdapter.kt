/*
 * Renders audio rows in two modes. Normal mode shows the index, the duration, a text-link icon and
 * a highlight on the playing row. Edit mode hides those parts and shows a selection checkbox
 * instead. Each item's isSelected flag holds its selection, while selectedCount is a separate
 * running total that toggleItem and toggleSelectAll keep in step with the flags. getSelectedIds
 * reads the flags directly. The playing row is tracked by position, and when it changes both the
 * old and the new rows are redrawn.
 */
package app.ui.adapter

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import app.model.FileItem
import app.util3.AppUtils
import app.util3.showOrHide
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cyvoro.miaocard.R
import com.cyvoro.miaocard.bean.listening.ListeningPackAudio
import com.chad.library.adapter.base.BaseQuickAdapter

class ListeningAudioAdapter :
    BaseQuickAdapter<FileItem<ListeningPackAudio>, BaseViewHolder>(R.layout.item_listening_audio_layout) {

    private var editMode: Boolean = false
    /**
     * Running total that is never recomputed from the data. clearSelection resets only this
     * counter and leaves each item's isSelected flag as it was.
     */
    private var selectedCount = 0
    /**
     * Holds -1 when no row is playing. convert compares it with the holder's
     * bindingAdapterPosition.
     */
    private var playingPosition = -1

    init {
        addChildClickViewIds(R.id.img_text_state)
    }

    override fun convert(holder: BaseViewHolder, item: FileItem<ListeningPackAudio>) {
        // The serial number is one-based, so position 0 shows "1.".
        holder.setText(R.id.txt_sn, "${holder.bindingAdapterPosition + 1}.")
            .setText(R.id.txt_audio_name, item.data.fileName)
            .setGone(R.id.txt_sn, editMode)
            .setGone(R.id.img_select_state, !editMode)
            .setGone(R.id.txt_audio_duration, editMode)

        val duration = item.data.duration ?: 0L
        // The duration is taken as seconds and shown as minutes:seconds, so 125 gives 02:05.
        // Minutes are not capped, so 3725 gives 62:05.
        val show = String.format("%02d:%02d", duration / 60, duration % 60)
        holder.setText(R.id.txt_audio_duration, show)

        val spinKitView = holder.getView<View>(R.id.spinKitView)
        val imgAudio = holder.getView<View>(R.id.img_audio)
        val imgTextState = holder.getView<ImageView>(R.id.img_text_state)

        if (editMode) {
            holder.getView<ImageView>(R.id.img_select_state)
                .setImageResource(if (item.isSelected) R.drawable.ic_selected_1 else R.drawable.ic_selected_un_1)
            spinKitView.setVisibility(View.GONE)
            imgAudio.setVisibility(View.GONE)
            imgTextState.setVisibility(View.GONE)
            holder.setTextColorRes(R.id.txt_sn, R.color.font_color_explain)
                .setTextColorRes(R.id.txt_audio_name, R.color.font_color_primary)
                .setTextColorRes(R.id.txt_audio_duration, R.color.font_color_explain)

        } else {
            if (item.data.textFileUrl.isNullOrEmpty()) {
                imgTextState.setImageResource(R.drawable.ic_audio_add)
            } else {
                imgTextState.setImageResource(R.drawable.ic_audio_associated_text)
            }
            // On the playing row a spinner replaces the audio icon, and the texts and the
            // text-state tint switch to the primary color.
            if (playingPosition == holder.bindingAdapterPosition) {
                spinKitView.setVisibility(View.VISIBLE)
                imgAudio.showOrHide(false)
                val theme = AppUtils.getColor(R.color.colorPrimary)
                holder.setTextColor(R.id.txt_sn, theme)
                    .setTextColor(R.id.txt_audio_name, theme)
                    .setTextColor(R.id.txt_audio_duration, theme)
                imgTextState.setImageTintList(ColorStateList.valueOf(theme))
            } else {
                // Rows that are not playing are reset to the default colors and icon, because
                // recycled holders may still carry the highlight.
                spinKitView.setVisibility(View.GONE)
                imgAudio.showOrHide(true)
                holder.setTextColorRes(R.id.txt_sn, R.color.font_color_explain)
                    .setTextColorRes(R.id.txt_audio_name, R.color.font_color_primary)
                    .setTextColorRes(R.id.txt_audio_duration, R.color.font_color_explain)
                imgTextState.setImageTintList(ColorStateList.valueOf(Color.parseColor("#8D8D8D")))
            }
            imgTextState.setVisibility(View.VISIBLE)
        }

    }

    fun getPlayingPosition(): Int {
        return playingPosition
    }

    fun getSelectedIds(): List<Long> {
        val ids = mutableListOf<Long>()
        data.forEach { item ->
            if (item.isSelected) {
                ids.add(item.data.id)
            }
        }
        return ids
    }

    fun getSelectedCount(): Int {
        return selectedCount
    }

    fun isEditMode(): Boolean {
        return editMode
    }

    fun isAllSelected(): Boolean {
        // With no items and no selections this returns true, since 0 == 0.
        return selectedCount == itemCount
    }

    fun clearSelection() {
        selectedCount = 0
    }

    fun setEditMode(value: Boolean) {
        editMode = value
        // Refreshes every row because the visible parts of each row depend on the mode.
        notifyDataSetChanged()
    }

    fun setPlayingPosition(value: Int) {
        // The old position is kept so that the previously playing row and the newly playing row
        // are both redrawn.
        val p = playingPosition
        playingPosition = value
        notifyItemChanged(p)
        notifyItemChanged(playingPosition)
    }

    fun toggleSelectAll() {
        // When everything is already selected this clears all items. Otherwise it flags every item
        // and sets the count to itemCount, whatever was selected before.
        if (selectedCount == itemCount) {
            selectedCount = 0
            data.forEach { it.isSelected = false }
        } else {
            selectedCount = itemCount
            data.forEach { it.isSelected = true }
        }
        notifyDataSetChanged()
    }

    fun toggleItem(position: Int) {
        val item = getItemOrNull(position)
        if (item != null) {
            val isSelect = item.isSelected
            item.isSelected = !isSelect
            notifyItemChanged(position)
            // The counter moves according to the state before the flip, so it drops when an item
            // is deselected.
            if (isSelect) {
                selectedCount--
            } else {
                selectedCount++
            }
        }
    }


}
