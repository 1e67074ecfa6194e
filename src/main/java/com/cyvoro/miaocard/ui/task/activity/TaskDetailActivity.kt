/*
 * Shows one task's details and its card packs, and lets the user accept the task from a card tap.
 * The task id and name come from the launch intent, and the id is passed to
 * TaskDetailViewModel.load. The observed detail fills the description, deadline, teacher name and
 * card list. A tap on a card pack checks the loaded detail's status. A pending task opens an
 * accept dialog, and acceptance goes through a separate MyTaskVM. On success the cached status
 * becomes 2 and RESULT_OK is set for the caller.
 */
package com.cyvoro.miaocard.ui.task.activity

import app.card.adapter.CardPackageAdapter
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.ViewModelProvider
import app.base.SimpleBaseActivity
import com.cyvoro.common.widget.dialog.MessageDialog
import com.cyvoro.miaocard.R
import com.cyvoro.miaocard.bean.card.CardPackageInfo
import com.cyvoro.miaocard.databinding.ActivityTaskDetailLayoutBinding
import com.cyvoro.miaocard.ui.card.activity.CardPackDetailOfStoreActivity
import listener.OnItemClickListener
import task.TaskDetailViewModel
import task.MyTaskVM
import app.base.appContext
import app.util3.AppUtils
import app.util3.RecyclerViewUtils
import app.util3.logRaw

class TaskDetailActivity : SimpleBaseActivity<TaskDetailViewModel, ActivityTaskDetailLayoutBinding>() {
    companion object {
        private const val KEY_TASK_ID = "key_task_id"
        private const val KEY_TASK_NAME = "key_task_name"

        /**
         * Uses the application context and launches through the caller's result launcher, so the
         * caller receives the RESULT_OK set after acceptance.
         */
        @JvmStatic
        fun start(
            launcher: ActivityResultLauncher<Intent>,
            taskId: Long,
            taskName: String
        ) {
            Intent(appContext, TaskDetailActivity::class.java).apply {
                putExtra(KEY_TASK_ID, taskId)
                putExtra(KEY_TASK_NAME, taskName)
                launcher.launch(this)
            }
        }
    }

    /**
     * Falls back to 0 when the extra is missing, and that value goes straight to load.
     */
    private val taskId by lazy {
        intent.getLongExtra(KEY_TASK_ID, 0L)
    }
    /**
     * Null when no name extra was passed, which leaves the title empty.
     */
    private val taskName by lazy {
        intent.getStringExtra(KEY_TASK_NAME)
    }

    /**
     * The click handler casts each item to CardPackageInfo, so the adapter must only hold that
     * type.
     */
    private val cardAdapter by lazy {
        CardPackageAdapter().apply {
            setOnItemClickListener(object : OnItemClickListener(){
                override fun onItemClick(view: View, position: Int) {
                    openCardPack(this@apply.getItem(position) as CardPackageInfo)
                }
            })
        }
    }
    /**
     * A second view model beside the base class's viewModel, used only for accepting the task and
     * observing its result.
     */
    private val taskViewModel by lazy {
        ViewModelProvider(this).get(MyTaskVM::class.java)
    }

    override fun initData(savedInstanceState: Bundle?) {
        mBind.layoutTitle.txtTitle.text = taskName
        mBind.svTaskDesc.scrollTo(0, 0)

        mBind.rvCardPack.apply {
            RecyclerViewUtils.linear(this)
            // The transparent colour makes the divider act only as spacing between cards.
            RecyclerViewUtils.divider(this) {
                setDivider(10, true)
                setColor(Color.TRANSPARENT)
            }
            adapter = cardAdapter
        }

        loadDetail()
    }

    /**
     * Returned as the loading-state layout; onReload repeats the load with the same taskId.
     */
    override fun getLoadLayout(): View {
        return mBind.layoutLoadingState
    }

    override fun onReload() {
        loadDetail()
    }

    private fun openCardPack(info: CardPackageInfo){
        // Taps do nothing until a detail has loaded, because the value is null before then.
        viewModel.detailLiveData.value?.let { detail->
            if (detail.status == 1){
                //待接受
                showAcceptDialog()
            }else {
                CardPackDetailOfStoreActivity.start(this, info.cardPackId)
            }
        }
    }

    private fun loadDetail(){
        viewModel.load(taskId)
    }

    private fun showAcceptDialog(){
        MessageDialog.Builder(this)
            .setTitle("请先接受任务")
            .setLeftBtnText(AppUtils.getString2(R.string.common_cancel))
            .setRightBtnText("接受")
            .setRightBtnClickAction {
                // Reads the detail when the button is pressed, not when the dialog was built, so
                // the id is the current one.
                viewModel.detailLiveData.value?.let{ detail->
                    taskViewModel.acceptTask(detail.id)
                }
            }.build()
            .show()
    }

    override fun initListener() {
        // Each emitted detail replaces the whole card list through setList.
        viewModel.detailLiveData.observe(this){ detail ->
            mBind.txtTaskDesc.text = detail.remark
            mBind.txtDeadLine.text = "截止时间："+detail.cutOffTime
            mBind.txtTeacherName.text = detail.teacherName

            cardAdapter.setList(detail.cardPackAppVos)
        }

        taskViewModel.acceptResult.observe(this){
            if (it){
                // Changes status on the cached object without posting a new value, so observers
                // are not re-run. The next card tap sees 2 instead of 1 and opens the pack
                // directly.
                viewModel.detailLiveData.value?.status = 2
                setResult(Activity.RESULT_OK)

                logRaw("接受成功")
            }else {
                logRaw("接受失败")
            }
        }
    }
}
