/*
 * Feedback form: the user picks one of two feedback types, writes text, optionally attaches up to
 * MAX_SELECT_NUM images, and submits through TeenagerVM.saveFeedback. Images live in imageAdapter,
 * a three-column grid whose last cell acts as an add button while that button is shown. Tapping
 * the add cell opens the gallery picker, limited to the remaining slots, and the picked media are
 * appended back to the adapter. A successful feedbackResult emission closes the screen. Another
 * row dials the phone number held in a string resource.
 */
package com.cyvoro.miaocard.ui.me.activity

import app.student.SuggestImageAdapter
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import app.base.SimpleBaseActivity
import com.cyvoro.common.util.GlideImageEngine
import com.cyvoro.miaocard.R
import com.cyvoro.miaocard.databinding.ActivitySuggestLayoutBinding
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import java.io.File
import picker.PickerOptions
import app.util3.AppUtils
import app.util3.EditTextUtils
import app.util3.RecyclerViewUtils
import app.util3.logRaw
import app.util3.ClickUtils.setOnClickListeners
import app.notifysetting.TeenagerVM

class SuggestActivity : SimpleBaseActivity<TeenagerVM, ActivitySuggestLayoutBinding>() {

    private val imageAdapter by lazy {
        SuggestImageAdapter(3)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The first type is selected by default. The click handlers below always leave exactly one
        // of the two images selected.
        binding.suggestImg1.isSelected = true

        RecyclerViewUtils.divider(RecyclerViewUtils.grid(binding.imgRv, 3)) {
            includeVisible = false
            setDivider(10, true)
            setColor(AppUtils.getColor(android.R.color.transparent))
        }.adapter = imageAdapter

        imageAdapter.setOnItemClickListener { adapter, view, position ->
            if (imageAdapter.isShowAddButton() && position == imageAdapter.data.size - 1) {
                openImagePicker(MAX_SELECT_NUM - imageAdapter.getValidMediaList().size)
            }
        }
    }

    override fun onDataLoaded() {
        setOnClickListeners(
            binding.submit,
            binding.companyPhone,
            binding.suggestLayout1,
            binding.suggestImg1,
            binding.suggestLayout2,
            binding.suggestImg2
        ) {
            when (it) {
                binding.suggestImg1, binding.suggestLayout1 -> {
                    binding.suggestImg1.isSelected = true
                    binding.suggestImg2.isSelected = false
                }

                binding.suggestImg2, binding.suggestLayout2 -> {
                    binding.suggestImg1.isSelected = false
                    binding.suggestImg2.isSelected = true
                }

                binding.companyPhone -> {
                    // ACTION_DIAL only fills in the dialer, and the user still places the call, so
                    // no call permission is needed.
                    startActivity(Intent(Intent.ACTION_DIAL).apply {
                        data = Uri.parse("tel:${AppUtils.getString2(R.string.company_phone).trim()}")
                    })
                }

                binding.submit -> {
                    if (EditTextUtils.isEmpty(binding.inputContent)) {
                        logRaw("内容不能为空")
                        return@setOnClickListeners
                    }

                    // The type is 0 when the first option is selected and 1 when the second is.
                    val feedbackResult = if (!binding.suggestImg1.isSelected) 1 else 0

                    // Only valid media are sent, each turned into a File from its realPath.
                    viewModel.saveFeedback(
                        feedbackResult,
                        EditTextUtils.getText(binding.inputContent),
                        imageAdapter.getValidMediaList().map { File(it.realPath) }
                    )
                }
            }
        }
    }

    private fun openImagePicker(maxSelectNum: Int) {
        PictureSelector.create(this)
            .openGallery(SelectMimeType.ofImage())
            .isDisplayCamera(true)
            .setMaxSelectNum(maxSelectNum)
            .setImageEngine(GlideImageEngine())
            .setPermissionsInterceptListener(PickerOptions("投诉建议"))
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>?) {
                    // A null result is ignored. Cancelling does nothing, so the adapter keeps its
                    // current images.
                    result ?: return
                    imageAdapter.appendMedia(result)
                }

                override fun onCancel() {}
            })
    }

    override fun initListener() {
        viewModel.feedbackResult.observe(this) {
            logRaw("提交成功")
            finish()
        }
    }

    override fun isLoadServiceEnabled() = false

    override fun getTitleText(): String {
        return "投诉与建议"
    }

    companion object {
        const val MAX_SELECT_NUM = 3

        fun start(activity: Activity) {
            AppUtils.startActivityTo(activity, SuggestActivity::class.java)
        }
    }

}
