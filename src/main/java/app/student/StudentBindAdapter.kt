/*
 * Binds StudentInfo items into account rows showing a selection mark, name, class, logo and an
 * optional ID label.
 */
package app.student

import android.annotation.SuppressLint
import android.widget.TextView
import com.cyvoro.common.util.ViewUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cyvoro.miaocard.R
import com.cyvoro.user.entity.StudentInfo
import com.chad.library.adapter.base.BaseQuickAdapter

class StudentBindAdapter : BaseQuickAdapter<StudentInfo, BaseViewHolder>(R.layout.item_bind_account_info_layout) {
    init {
        // Registers the bind area so that taps on it are delivered to an item-child click
        // listener.
        addChildClickViewIds(R.id.layout_bind_un)
    }

    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: StudentInfo) {
        // A userType of 1 picks the ic_zxhx_logo_2 logo, and any other value picks ic_miaobi_logo.
        holder.setVisible(R.id.img_selected, item.checkedState)
            .setText(R.id.txt_platform_name, item.realName)
            .setText(R.id.txt_grade_info, item.className)
            .setImageResource(R.id.img_platform_logo, if (item.userType == 1) R.drawable.ic_zxhx_logo_2 else R.drawable.ic_miaobi_logo)
        val txtUserId = holder.getView<TextView>(R.id.txt_user_id)
        // The ID label is hidden when studentId is null or empty; otherwise it is shown as
        // (ID:value).
        if (item.studentId.isNullOrEmpty()) {
            ViewUtils.setVisible(txtUserId,false)
        } else {
            ViewUtils.setVisible(txtUserId, true)
            txtUserId.text = "(ID:${item.studentId})"
        }
    }

}
