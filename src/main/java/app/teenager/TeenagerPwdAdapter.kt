/*
 * Drives a six-slot password indicator in which each slot is a string. A slot is shown selected
 * when its string is non-empty. init and resetPlaceholders both fill the list with six empty
 * strings, so a reset clears every slot.
 */
package app.teenager

import android.view.View
import config.R2
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chad.library.adapter.base.BaseQuickAdapter

class TeenagerPwdAdapter : BaseQuickAdapter<String, BaseViewHolder>(R2.layout.adapter_teenager_pwd_layout) {

    init {
        setList(buildPlaceholders())
    }

    override fun convert(holder: BaseViewHolder, item: String) {
        holder.getView<View>(R2.id.pwd_view).isSelected = item.isNotEmpty()
    }

    fun buildPlaceholders() = mutableListOf<String>().apply {
        add("")
        add("")
        add("")
        add("")
        add("")
        add("")
    }

    fun resetPlaceholders() {
        setList(buildPlaceholders())
    }

}
