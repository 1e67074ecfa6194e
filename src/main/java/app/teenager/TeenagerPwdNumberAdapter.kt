/*
 * Fills a 12-key number pad in grid order: 1 to 9, then -1, 0 and -1. convert hides the whole item
 * for negative numbers, leaving blanks on either side of 0. It hides the letter label when the
 * text is empty, so 1 and 0 show only their digit.
 */
package app.teenager

import config.R2
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cyvoro.user.entity.PwdNumberEntity
import com.chad.library.adapter.base.BaseQuickAdapter

class TeenagerPwdNumberAdapter : BaseQuickAdapter<PwdNumberEntity, BaseViewHolder>(R2.layout.adapter_teenager_pwd_number_layout) {

    init {
        setList(buildNumberItems())
    }

    override fun convert(holder: BaseViewHolder, item: PwdNumberEntity) {
        holder.setText(R2.id.teenager_pwd_number, item.number.toString())
        // For example, the two -1 entries at positions 9 and 11 make their root view gone.
        holder.setGone(R2.id.teenager_item_root, item.number < 0)

        holder.setText(R2.id.teenager_pwd_english, item.english)
        holder.setGone(R2.id.teenager_pwd_english, item.english.isEmpty())
    }

    fun buildNumberItems(): MutableList<PwdNumberEntity> = mutableListOf<PwdNumberEntity>().apply {
        add(PwdNumberEntity(1, ""))
        add(PwdNumberEntity(2, "ABC"))
        add(PwdNumberEntity(3, "DEF"))
        add(PwdNumberEntity(4, "GHI"))
        add(PwdNumberEntity(5, "JKL"))
        add(PwdNumberEntity(6, "MNO"))
        add(PwdNumberEntity(7, "PQRS"))
        add(PwdNumberEntity(8, "TUV"))
        add(PwdNumberEntity(9, "WXYZ"))
        // Placeholder entries: their negative number hides the root in convert, so 0 sits between
        // two blank cells.
        add(PwdNumberEntity(-1, ""))
        add(PwdNumberEntity(0, ""))
        add(PwdNumberEntity(-1, ""))
    }

}
