/*
 * Shows and edits a card pack's learning plan: the daily new-card count, the learning target and
 * the review frequency. initData and onReload ask the view model to load the plan, and every
 * learnPlanData emission fills the views through bindPlan. The user's edits are held in
 * dayLearnCount, learningTarget and reviewFrequency until saving; a value of 0 or null there means
 * the loaded value stays as it is. Saving calls updateCardPackagePlan, and the updateResultData
 * observer then returns the chosen count and a reset flag to the caller before finishing.
 */
package com.cyvoro.miaocard.ui.card.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Toast
import app.base.SimpleBaseActivity
import app.cardpack.LearnPlanViewModel
import app.util3.AppUtils
import app.util3.ClickUtils
import app.util3.textString
import app.util3.logRaw
import com.cyvoro.common.widget.dialog.MessageDialog
import com.cyvoro.miaocard.R
import com.cyvoro.miaocard.bean.card.LearnPlan
import com.cyvoro.miaocard.databinding.ActivityLearnPlanLayoutBinding
import com.cyvoro.miaocard.ui.card.widget.dialog.LearnPlanSelectDialog
import com.cyvoro.miaocard.ui.card.widget.dialog.SetDayLearnCardCountDialog
import app.event.ErrorEvent

class LearnPlanActivity : SimpleBaseActivity<LearnPlanViewModel, ActivityLearnPlanLayoutBinding>() {

    /**
     * Chosen daily count for this pack; 0 means none was picked, so readers fall back to the
     * plan's currentCardPackPlanNum and then to 15.
     */
    private var dayLearnCount = 0
    /**
     * Chosen frequency key ("Low", "Normal" or "High"); null until the user picks one, and it is
     * sent as null when saving in that case.
     */
    private var reviewFrequency: String? = null
    private var learningTarget: String? = null

    /**
     * Nullable only because intent is read with a safe call; a missing extra gives 0, and loadPlan
     * still requests 0, since it skips only null.
     */
    private val cardPackageId by lazy { intent?.getLongExtra(KEY_CARD_PACKAGE_ID, 0) }
    /**
     * lowColor, mediumColor and highColor mark the three load levels in updateCardCountState.
     */
    private val lowColor by lazy { Color.parseColor("#00BA91") }
    private val mediumColor by lazy { Color.parseColor("#F6AA12") }
    private val highColor by lazy { Color.parseColor("#E24E40") }
    /**
     * Nullable Boolean, so callers test it with == true.
     */
    private val addCardPack by lazy { intent?.getBooleanExtra(KEY_ADD_CARD_PACK, false) }
    companion object {
        const val KEY_CARD_PACKAGE_ID = "key_card_package_id"
        const val KEY_IS_FIRST = "key_is_first"
        const val KEY_DAY_LEARN_COUNT = "key_day_learn_count"
        const val KEY_PLAN_RESET = "key_plan_reset"
        const val KEY_ADD_CARD_PACK = "key_add_card_pack"

        /**
         * Packs the pack id and both flags into one Bundle; the flags default to false when
         * omitted.
         */
        fun createIntent(
            activity: Activity,
            cardPackageId: Long,
            isFirst: Boolean = false,
            isAddCardPack: Boolean = false
        ): Intent {
            val b = Bundle()
            b.putLong(KEY_CARD_PACKAGE_ID, cardPackageId)
            b.putBoolean(KEY_IS_FIRST, isFirst)
            b.putBoolean(KEY_ADD_CARD_PACK, isAddCardPack)
            return Intent(activity, LearnPlanActivity::class.java).apply {
                putExtras(b)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initData(savedInstanceState: Bundle?) {
        loadPlan()
    }

    override fun getLoadLayout(): View = mBind.layoutContent

    override fun getTitleText(): String {
        return "学习偏好"
    }

    override fun onDataLoaded() {
        // The day-count row opens its dialog directly, while the target and frequency rows open
        // their picker only after the user confirms that changing preferences resets card learning
        // state.
        ClickUtils.setOnClickListeners(
            arrayOf(
                mBind.layoutDayLearnCardCount,
                mBind.layoutLearnTarget,
                mBind.layoutReviewFrequency,
                mBind.btnSave,
            )
        ) {
            when (it) {
                mBind.btnSave -> saveSettings()
                mBind.layoutDayLearnCardCount -> showDayLearnCountDialog()
                mBind.layoutLearnTarget -> showChangeConfirmDialog {
                    showLearningTargetDialog()
                }

                mBind.layoutReviewFrequency -> showChangeConfirmDialog {
                    showReviewFrequencyDialog()
                }
            }
        }
    }

    override fun onReload() {
        loadPlan()
    }

    /**
     * Colours the daily total by load: up to 50 is low and hides the warning group, 51..80 is
     * medium, above 80 is high; for example 65 gives the orange colour, the good face and the
     * first warning.
     */
    private fun updateCardCountState(todayNewCardNum: Int) {
        when {
            todayNewCardNum <= 50 -> {
                mBind.txtCardDayCount.setTextColor(lowColor)
                // INVISIBLE keeps the group's space in the layout; the status text and face keep
                // whatever the last higher branch set.
                mBind.groupDayCardNew.visibility = View.INVISIBLE
            }
            todayNewCardNum in 51..80 -> {
                mBind.txtCardDayCount.setTextColor(mediumColor)
                mBind.txtCardCountState.setTextColor(mediumColor)
                mBind.groupDayCardNew.visibility = View.VISIBLE
                mBind.imgFace.setImageResource(R.drawable.ic_face_good)
                mBind.txtCardCountState.text = "当前每日卡片总数过高，记忆压力有点大哦~"
            }
            todayNewCardNum > 80 -> {
                mBind.txtCardDayCount.setTextColor(highColor)
                mBind.txtCardCountState.setTextColor(highColor)
                mBind.groupDayCardNew.visibility = View.VISIBLE
                mBind.imgFace.setImageResource(R.drawable.ic_face_bad)
                mBind.txtCardCountState.text = "当前每日卡片总数太多了，快记不住啦~"
            }
        }
        // Runs after the branch so the unit always takes the same colour the count just received.
        mBind.txtCardDayCountUnit.setTextColor(mBind.txtCardDayCount.currentTextColor)
        mBind.txtCardDayCount.text = todayNewCardNum.toString()
    }

    private fun bindPlan(plan: LearnPlan) {
        // This row is the pack's own plan number, while updateCardCountState shows today's total
        // of new cards.
        mBind.txtDayCardCount.text = "${plan.currentCardPackPlanNum}张"
        updateCardCountState(plan.todayNewCardNum)
        // Unknown or null keys show the middle option's label.
        mBind.txtLearnTarget.text = learningTargetLabel(plan.learningObjectives)
        mBind.txtReviewFrequency.text = reviewFrequencyLabel(plan.learningFrequency)
    }

    private fun loadPlan() {
        cardPackageId?.let { mViewModel.loadCardPackagePlan(it) }
    }

    override fun initListener() {
        // Rebinding on each emission overwrites the labels but leaves pending choices in the
        // fields untouched.
        mViewModel.learnPlanData.observe(this) { bindPlan(it) }
        mViewModel.updateResultData.observe(this) {
            logRaw("保存成功")
            Intent().run {
                // Shadows the field; with no pick and a loaded plan number of 20, the result
                // carries 20, and with no plan it carries 15.
                var dayLearnCount = dayLearnCount
                if (dayLearnCount == 0) {
                    dayLearnCount = mViewModel.learnPlanData.value?.currentCardPackPlanNum ?: 15
                }
                putExtra(KEY_DAY_LEARN_COUNT, dayLearnCount)
                // The reset flag is set only when a picked value differs from the loaded one, so
                // picking the same option again does not ask the caller to reset.
                if (learningTarget != null && learningTarget != mViewModel.learnPlanData.value?.learningObjectives) {
                    putExtra(KEY_PLAN_RESET, true)
                }
                if (reviewFrequency != null && reviewFrequency != mViewModel.learnPlanData.value?.learningFrequency) {
                    putExtra(KEY_PLAN_RESET, true)
                }
                setResult(Activity.RESULT_OK, this)
            }
            finish()
        }
    }

    /**
     * Indices follow the order of the menu items in showLearningTargetDialog; any other key,
     * including null, selects the middle item.
     */
    private fun learningTargetToIndex(value: String?): Int {
        return when (value) {
            "simpleUnderstanding" -> 0
            "proficientUse" -> 2
            else -> 1
        }
    }

    private fun learningTargetLabel(value: String?): String {
        return when (value) {
            "simpleUnderstanding" -> "简单了解"
            "proficientUse" -> "熟练运用"
            else -> "初步掌握"
        }
    }

    private fun showLearningTargetDialog() {
        // A pending pick wins over the loaded value, so reopening the dialog preselects the last
        // choice.
        val currentDict = learningTarget ?: mViewModel.learnPlanData.value?.learningObjectives
        LearnPlanSelectDialog(
            this,
            "设置学习目标",
            mutableListOf(
                LearnPlanSelectDialog.MenuData(
                    title = "简单了解",
                    desc = "对内容有初步认识，了解大致内容即可",
                    decorativeColor = AppUtils.getColor(R.color.colorAppGreen),
                    dict = "simpleUnderstanding",
                ),
                LearnPlanSelectDialog.MenuData(
                    title = "初步掌握",
                    desc = "对内容有进一步的理解，掌握知识点及脉络",
                    decorativeColor = AppUtils.getColor(R.color.colorPrimary),
                    dict = "preliminaryMastery",
                ),
                LearnPlanSelectDialog.MenuData(
                    title = "熟练运用",
                    desc = "对内容深刻理解，能运用知识解决相关问题",
                    decorativeColor = AppUtils.getColor(R.color.colorAppRed),
                    dict = "proficientUse",
                )
            ),
            learningTargetToIndex(currentDict)
        ).setOnSelectListener {
            // Only the field and label change here; nothing reaches the server until save.
            learningTarget = it.dict
            mBind.txtLearnTarget.text = it.title
        }.show()
    }

    /**
     * onConfirm runs only from the right button; the left button just closes the dialog.
     */
    private fun showChangeConfirmDialog(onConfirm: () -> Unit) {
        MessageDialog.Builder(this)
            .setMessage("改变学习偏好将重置卡片学习状态，是否继续？")
            .setLeftBtnText(AppUtils.getString2(R.string.common_cancel))
            .setRightBtnText("确定")
            .setRightBtnClickAction { onConfirm() }
            .build().show()
    }

    /**
     * Indices follow the menu order in showReviewFrequencyDialog; unknown or null keys select
     * "Normal".
     */
    private fun reviewFrequencyToIndex(value: String?): Int {
        return when (value) {
            "Low" -> 0
            "High" -> 2
            else -> 1
        }
    }

    private fun reviewFrequencyLabel(value: String?): String {
        return when (value) {
            "Low" -> "低频"
            "High" -> "高频"
            else -> "常规"
        }
    }

    private fun showReviewFrequencyDialog() {
        val currentDict = reviewFrequency ?: mViewModel.learnPlanData.value?.learningFrequency
        LearnPlanSelectDialog(
            this,
            "设置复习频率",
            mutableListOf(
                LearnPlanSelectDialog.MenuData(
                    title = "低频",
                    desc = "针对简单知识点，时常复习即可",
                    decorativeColor = AppUtils.getColor(R.color.colorAppGreen),
                    dict = "Low"
                ),
                LearnPlanSelectDialog.MenuData(
                    title = "常规",
                    desc = "针对重要知识点，大多数情况的选择",
                    decorativeColor = AppUtils.getColor(R.color.colorPrimary),
                    dict = "Normal"
                ),
                LearnPlanSelectDialog.MenuData(
                    title = "高频",
                    desc = "针对核心知识点，需要深度记忆掌握",
                    decorativeColor = AppUtils.getColor(R.color.colorAppRed),
                    dict = "High"
                )
            ),
            reviewFrequencyToIndex(currentDict)
        ).setOnSelectListener {
            // As with the target, the pick is only stored locally until save.
            reviewFrequency = it.dict
            mBind.txtReviewFrequency.text = it.title
        }.show()
    }

    private fun showDayLearnCountDialog() {
        // Same fallback as in saving: the pending count, else the plan's number, else 15.
        val dayLearnCount = dayLearnCount.let {
            if (it == 0) mViewModel.learnPlanData.value?.currentCardPackPlanNum ?: 15
            else it
        }
        SetDayLearnCardCountDialog(
            context = this,
            count = dayLearnCount,
            totalCount = mViewModel.learnPlanData.value?.cardNum ?: 0
        ).setCountAction {
            mBind.txtDayCardCount.text = "${it}张"
            onDayLearnCountChanged(it)
        }.show()
    }

    private fun onDayLearnCountChanged(newCount: Int) {
        // The field is stored even when no plan is loaded, but the estimate below then stays
        // unchanged.
        dayLearnCount = newCount
        // 基于当前plan的todayNewCardNum和newCount重新计算预估值
        val plan = mViewModel.learnPlanData.value ?: return
        // Swaps this pack's old share of today's total for the new count; for example, a total of
        // 70 with a plan number of 20 and a new count of 40 gives 90, which shows as high.
        val estimated = plan.todayNewCardNum - plan.currentCardPackPlanNum + dayLearnCount
        updateCardCountState(estimated)
    }

    private fun saveSettings() {
        // Reads the displayed total, which already includes any estimate from
        // onDayLearnCountChanged; above 80 the confirm dialog takes over and this call saves
        // nothing.
        val currentText = mBind.txtCardDayCount.textString()
        if (currentText.isNotEmpty() && currentText.toInt() > 80) {
            showTooManyCardsConfirm()
            return
        }
        // Without a loaded plan there is nothing to send, so the save is silently dropped.
        val plan = mViewModel.learnPlanData.value ?: return
        val dayLearnCount = dayLearnCount.let {
            if (it == 0) mViewModel.learnPlanData.value?.currentCardPackPlanNum ?: 15
            else it
        }
        // learningObjectives and learningFrequency go as null when the user left them untouched.
        mViewModel.updateCardPackagePlan(
            cardPackId = plan.cardPackId,
            currentCardPackPlanNum = dayLearnCount,
            learningObjectives = learningTarget,
            learningFrequency = reviewFrequency,
            fields = plan.fields,
            isAdd = addCardPack == true
        )
    }

    private fun showTooManyCardsConfirm() {
        MessageDialog.Builder(this)
            .setTitle("卡片总数确认")
            .setMessage("当前每日卡片总数太多，是否确认保存设置？")
            .setLeftBtnText("否")
            .setRightBtnText("是")
            .setRightBtnClickAction {
                // The right button sends the same request as saveSettings but skips the above-80
                // check.
                val plan = mViewModel.learnPlanData.value ?: return@setRightBtnClickAction
                val dayLearnCount = dayLearnCount.let {
                    if (it == 0) mViewModel.learnPlanData.value?.currentCardPackPlanNum ?: 15
                    else it
                }
                mViewModel.updateCardPackagePlan(
                    cardPackId = plan.cardPackId,
                    currentCardPackPlanNum = dayLearnCount,
                    learningObjectives = learningTarget,
                    learningFrequency = reviewFrequency,
                    fields = plan.fields,
                    isAdd = addCardPack == true
                )
            }
            .build().show()
    }

    /**
     * Failures of the add and save requests show their own message. All other request errors keep the
     * base toast.
     */
    override fun showToast(loadStatus: ErrorEvent) {
        // Tags are matched as exact strings, so any other request tag falls through to the base
        // toast.
        if (loadStatus.tag == "cardPack/addPlan") {
            logRaw("添加卡包失败")
            Toast.makeText(this, "添加卡包失败", Toast.LENGTH_SHORT).show()
        } else if (loadStatus.tag == "saveOrUpdate/cardPackPlan") {
            logRaw("保存学习偏好失败")
            Toast.makeText(this, "保存学习偏好失败", Toast.LENGTH_SHORT).show()
        } else {
            super.showToast(loadStatus)
        }
    }
}
