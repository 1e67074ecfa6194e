/*
 * Collects a school, a student name and a student ID to bind an account, and submits them through
 * the view model once every check passes. The school field drives a lazily built drop-down. Typing
 * clears any earlier choice and queries the view model, whose query-status and name-list LiveData
 * switch the drop-down between loading, content, error and empty states. Picking an item fills the
 * field and records its position as the selected school. The keyboard listener slides the form and
 * logo up while the keyboard is open, then slides them back and closes the drop-down when it
 * hides.
 */
package com.cyvoro.miaocard.ui.me.activity

import android.animation.ObjectAnimator
import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AnimationUtils
import android.view.inputmethod.EditorInfo
import androidx.lifecycle.lifecycleScope
import app.base.SimpleBaseActivity
import app.login.UserVM
import app.util3.AppUtils
import app.util3.ClickUtils
import app.util3.EditTextUtils
import app.util3.logRaw
import com.cyvoro.common.util.FormValidator
import com.cyvoro.common.util.KeyboardHeightWatcher
import com.cyvoro.miaocard.R
import com.cyvoro.miaocard.databinding.ActivityBindMiaoBiAccountLayoutBinding
import com.cyvoro.miaocard.widget.dialog.TextDropDownDialog
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class BindMiaoBiAccountActivity :
    SimpleBaseActivity<UserVM, ActivityBindMiaoBiAccountLayoutBinding>(),
        KeyboardHeightWatcher.KeyboardListener{

    override fun isLoadServiceEnabled() = false
    override fun initData(savedInstanceState: Bundle?) {
        // The three fields are registered with the validator, which is bound to the authorize
        // button; submitBinding still rechecks each value itself.
        FormValidator.of(this)
            .add(mBind.etSchoolName)
            .add(mBind.etUserName)
            .add(mBind.etStudentId)
            .bindSubmit(mBind.btnAuthorize)
            .start()
        KeyboardHeightWatcher.attach(this).addListener(this)
        //输入学校切换数据
        mBind.etSchoolName.setOnFocusChangeListener { view, b ->
            if (b) {
                lifecycleScope.launch {
                    // The wait before showing the drop-down gives the keyboard time to open, while
                    // losing focus closes it at once.
                    delay(300L)
                    schoolDialog.show()
                }
            } else {
                if (schoolDialog.isShow()) schoolDialog.dismiss()
            }
        }
        mBind.etSchoolName.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                // Any edit, including the setText from itemSelectListener, drops the earlier
                // choice, so submitBinding only passes with a school picked from the list after
                // the last edit.
                viewModel.selectedSchool.value = null
                val keyword = editable.toString()
                // An empty keyword only triggers a query while the drop-down is open; for example,
                // clearing the field with the list closed sends no request.
                if (keyword.isNotEmpty() || schoolDialog.isShow()) {
                    searchSchool(keyword)
                }
            }

            override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        mBind.etSchoolName.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                if (schoolDialog.isShow()) schoolDialog.dismiss()
            }
            // Returning false leaves the action unconsumed, so the default move to the next field
            // still happens.
            false
        }

    }

    override fun onDataLoaded() {
        //授权提示
        ClickUtils.setOnClickListeners(arrayOf(mBind.layoutAuthorizePrompt,mBind.btnAuthorize)) { view ->
            when(view){
                mBind.layoutAuthorizePrompt ->{
                    // The image's selected state serves as the consent checkbox that
                    // checkAuthorizePrompt reads.
                    mBind.imgAuthorizePrompt.isSelected = !mBind.imgAuthorizePrompt.isSelected
                }
                mBind.btnAuthorize ->{
                    submitBinding()
                }
            }
        }
    }

    /** 校验：请勾选同意授权（强调震动） */
    private fun checkAuthorizePrompt(): Boolean {
        if (!mBind.imgAuthorizePrompt.isSelected) {
            logRaw("请同意授权")
            mBind.layoutAuthorizePrompt.startAnimation(
                AnimationUtils.loadAnimation(this, R.anim.shake_anim)
            )
            return false
        }
        return true
    }

    /** 提交绑定 */
    private fun submitBinding() {
        //1 隐藏键盘
        AppUtils.hideKeyboardFromActivity(this)
        //2 学校选择的结果
        val selectedSchoolId = viewModel.selectedSchool.value?.schoolId
        // Checks run in the order school, name, student ID, consent. The first failure logs its
        // message and stops, so the view model call is reached only with all four satisfied.
        if (selectedSchoolId == null) {
            logRaw("请选择学校")
            return
        }
        //3 输入姓名
        val name = EditTextUtils.getText(mBind.etUserName)
        if (name.isEmpty()) {
            logRaw("请输入学生姓名")
            return
        }
        //4 输入学号
        val stuNo = EditTextUtils.getText(mBind.etStudentId)
        if (stuNo.isEmpty()) {
            logRaw("请输入学号")
            return
        }
        if (!checkAuthorizePrompt()) {
            return
        }
        viewModel.bindMiaoBiAccount(selectedSchoolId,name,stuNo)
    }

    override fun initListener() {
        viewModel.miaoBiBindResult.observe(this)
        {
            // Any emission is treated as success: the caller gets RESULT_OK and the screen closes.
            setResult(Activity.RESULT_OK)
            logRaw("绑定成功")
            finish()
        }
        viewModel.schoolNames.observe(this) {
            // Null is mapped to an empty list, so the dialog never receives null.
            if(it.isNullOrEmpty()){
                schoolDialog.setData(emptyList())
            }else{
                schoolDialog.setData(it)
            }
        }

        viewModel.schoolQueryStatus.observe(this)
        {
            when (it) {
                0 -> {
                    // Status 0 opens the drop-down if needed before showing its loading state.
                    // Statuses 1, 2 and 3 only switch the dialog to content, error or empty, and
                    // other values are ignored.
                    if (!schoolDialog.isShow()) {
                        schoolDialog.show()
                    }
                    schoolDialog.showLoading()
                }

                1 -> {
                    schoolDialog.showContent()
                }

                2 -> {
                    schoolDialog.showError()
                }

                3 -> {
                    schoolDialog.showEmpty()
                }
            }
        }

    }

    //region  查询学校列表
    private val schoolDialog: TextDropDownDialog by lazy {
        // Built on first use and anchored to the school input layout.
        TextDropDownDialog(this, mBind.layoutInputSchoolName).apply {
            // Closing the list re-queries with the field's current text, so a close from
            // onKeyboardHidden, focus loss or the editor action also sends a query.
            dismissListener = {
                viewModel.querySchoolList(EditTextUtils.getText(mBind.etSchoolName))
            }
            // setText runs before selectSchool because the text watcher clears selectedSchool; the
            // reverse order would wipe the choice just made. Focus then moves to the name field.
            itemSelectListener = { position, item ->
                mBind.etSchoolName.setText(item)
                viewModel.selectSchool(position)
                dismiss() // 关闭弹窗
                mBind.etUserName.requestFocus()
            }
        }
    }

    private fun searchSchool(keyword: String) {
        viewModel.querySchoolList(keyword)
    }

    //endregion

    override fun onKeyboardHidden() {
        if (schoolDialog.isShow()) schoolDialog.dismiss()

        mBind.layoutInputRect.apply {
            // The animation runs only when the form is displaced, so a repeated hide does nothing.
            if (translationY != 0f) {
                ObjectAnimator.ofFloat(this, "translationY", translationY, 0f).apply {
                    duration = 260L
                    interpolator = AccelerateDecelerateInterpolator()
                    start()
                }
            }
        }
        mBind.imgZxhxLogo.apply {
            if (translationY != 0f) {
                ObjectAnimator.ofFloat(this, "translationY", mBind.layoutInputRect.translationY, 0f).apply {
                    duration = 260L
                    interpolator = AccelerateDecelerateInterpolator()
                    start()
                }
            }
        }
    }

    override fun onKeyboardShown(softKeyboardHeightInPx: Int) {
        // The form and logo rise by twice the name row's height; for example, a 120 px row gives a
        // -240 px offset.
        val slideUp = -mBind.layoutInputUserName.height.toFloat() * 2
        ObjectAnimator.ofFloat(mBind.layoutInputRect, "translationY", 0f, slideUp).apply {
            duration = 260L
            interpolator = AccelerateDecelerateInterpolator()
            start()
        }
        ObjectAnimator.ofFloat(mBind.imgZxhxLogo, "translationY", 0f, slideUp).apply {
            duration = 260L
            interpolator = AccelerateDecelerateInterpolator()
            start()
        }
        if (mBind.etSchoolName.hasFocus()) {
            if(!schoolDialog.isShow()){
                lifecycleScope.launch {
                    // The delay matches the 260 ms slide, so the drop-down appears after the form
                    // has moved.
                    delay(260L)
                    schoolDialog.show()
                }
            }
        }
    }
}
