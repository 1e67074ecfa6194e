/*
 * Fills one row per task with its name, teacher, deadline, progress as completed over total card
 * packs, and a label for status codes 1 to 4; the accept button stays visible only for status 1,
 * and its taps arrive through the child click listener.
 */
package adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cyvoro.miaocard.R
import com.cyvoro.miaocard.bean.task.TaskInfo

/**
 * 我的任务列表：任务名、老师、截止时间、完成进度和状态；只有待接受（status 1）的任务显示“接受”按钮，
 * 点击按钮走子控件点击。
 */
class TaskAdapter : BaseQuickAdapter<TaskInfo, BaseViewHolder>(R.layout.item_task_layout) {

    init {
        addChildClickViewIds(R.id.btn_accept)
    }

    override fun convert(holder: BaseViewHolder, item: TaskInfo) {
        // A null teacher or deadline becomes empty text, and any status outside 1 to 4 shows no
        // label.
        holder.setText(R.id.txt_task_name, item.taskName)
            .setText(R.id.txt_teacher_name, item.teacherName ?: "")
            .setText(R.id.txt_dead_line, "截止时间：${item.cutOffTime ?: ""}")
            .setText(R.id.txt_progress, "${item.completedNum}/${item.cardPackNum}")
            .setText(
                R.id.txt_task_state, when (item.status) {
                    1 -> "待接受"
                    2 -> "学习中"
                    3 -> "已完成"
                    4 -> "已过期"
                    else -> ""
                }
            )
            .setGone(R.id.btn_accept, item.status != 1)
    }
}
