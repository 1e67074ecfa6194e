/*
 * Shows a fixed list of description rows, each with an icon, a title and a content text. init sets
 * the list from buildDescList, so the adapter is filled as soon as it is constructed, and convert
 * binds the three fields of each entity to their views.
 */
package app.teenager

import config.R2
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cyvoro.user.entity.TeenagerDescEntity
import com.chad.library.adapter.base.BaseQuickAdapter

class TeenagerDescAdapter : BaseQuickAdapter<TeenagerDescEntity, BaseViewHolder>(R2.layout.adapter_teenager_desc_layout) {

    init {
        setList(buildDescList())
    }

    override fun convert(holder: BaseViewHolder, item: TeenagerDescEntity) {
        holder.setImageResource(R2.id.teenager_adapter_icon, item.icon)
        holder.setText(R2.id.teenager_adapter_title, item.title)
        holder.setText(R2.id.teenager_adapter_content, item.content)
    }

    /**
     * Builds a new list on each call, holding two entries in display order.
     */
    fun buildDescList(): List<TeenagerDescEntity> {
        return mutableListOf<TeenagerDescEntity>().apply {
            add(TeenagerDescEntity(R2.drawable.ic_teenager_icon1, "分龄定制 更懂孩子", "推荐适龄主题内容，更精准地满足孩子的需要"))
            add(TeenagerDescEntity(R2.drawable.ic_teenager_icon2, "海量知识 妙趣横生", "国学诗词、英语主题、各类知识词汇应有尽有"))
        }
    }

}
