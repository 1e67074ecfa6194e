/*
 * Shows one audio item's text in pages and lets the user delete the item. The id and name come
 * from intent extras, and initData starts the detail request through the view model. When audio
 * data arrives, the observer sets the title from the text file name and appends the first page.
 * Each later scroll to the bottom appends another 10000-character slice. A delete is confirmed in
 * a dialog, and when the view model reports the result the activity returns RESULT_OK and closes.
 */
package com.cyvoro.miaocard.ui.listening.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.core.widget.NestedScrollView
import app.base.SimpleBaseActivity
import app.base.getApplication
import app.listening2.AudioTextDetailVM
import app.util3.AppUtils
import app.util3.DensityUtils
import app.util3.logRaw
import app.util3.ClickUtils.setOnDebouncedClickListeners
import app.util3.textString
import com.cyvoro.common.widget.dialog.MessageDialog
import com.cyvoro.miaocard.R
import com.cyvoro.miaocard.databinding.ActivityAudioTextDetailLayoutBinding

/**
 * 音频文本，分页查看
 */
internal class AudioTextDetailActivity : SimpleBaseActivity<AudioTextDetailVM, ActivityAudioTextDetailLayoutBinding>() {

    /**
     * Null only when there is no intent; a missing extra gives the default 0.
     */
    private val audioIdLazy = lazy { intent?.getLongExtra(ID_EXTRA_KEY, 0) }
    private val audioId by audioIdLazy

    /**
     * Number of 10000-character slices already appended to txtContent; only showNextPage advances
     * it.
     */
    private var pageIndex = 0
    private val audioNameLazy = lazy { intent?.getStringExtra(NAME_EXTRA_KEY) }
    private val audioName by audioNameLazy

    override fun getLoadLayout(): View {
        return binding.layoutState
    }

    override fun getTitleText(): String {
        // Used until data arrives, when the observer may replace the title with the file name
        // minus its extension.
        return audioName ?: ""
    }

    override fun setupTitleBar() {
        super.setupTitleBar()
        binding.layoutTitle.run {
            imgTitleRight.setImageResource(R.drawable.ic_cd_menu_delete)
            imgTitleRight.layoutParams.width = DensityUtils.dp2px(18)
            imgTitleRight.layoutParams.height = DensityUtils.dp2px(18)
            imgTitleRight.visibility = View.VISIBLE
            layoutTitleRight.visibility = View.VISIBLE
        }
    }

    override fun onDataLoaded() {
        // 删除
        setOnDebouncedClickListeners(binding.layoutTitle.layoutTitleRight) {
            if (it == binding.layoutTitle.layoutTitleRight) {
                showDeleteDialog()
            }
        }
    }

    override fun onReload() {
        loadContent()
    }

    override fun initData(bundle: Bundle?) {
        binding.scrollView.isVerticalFadingEdgeEnabled = true
        binding.scrollView.overScrollMode = View.OVER_SCROLL_NEVER
        binding.scrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            // 判断是否滑动到底
            if (scrollY == v.getChildAt(0).measuredHeight - v.measuredHeight) {
                showNextPage()
            }
        })
        loadContent()
    }

    /**
     * Returns the file name up to its last '.', or the whole name when there is none.
     */
    private fun stripExtension(name: String): String {
        val dotIndex = name.lastIndexOf('.')
        if (dotIndex < 0) {
            return name
        }
        return name.substring(0, dotIndex)
    }

    private fun loadContent() {
        // A missing id is requested as 0.
        viewModel.requestAudioDetail(audioId ?: 0)
    }

    @SuppressLint("SetTextI18n")
    private fun showNextPage() {
        viewModel.audioLiveData.value?.textContent?.let { text ->
            // 已加载的，直接返回
            if (text.length == binding.txtContent.textString().length) {
                return
            }
            // 下个分页
            val nextPage = text.substring(pageIndex * 10000, minOf((pageIndex + 1) * 10000, text.length))
            binding.txtContent.text = binding.txtContent.textString() + nextPage
            pageIndex++
        }
    }

    private fun showDeleteDialog() {
        MessageDialog.Builder(this)
            .setTitle("确定删除吗？")
            .setLeftBtnText(AppUtils.getString2(R.string.common_cancel))
            .setRightBtnText(AppUtils.getString2(R.string.common_confirm))
            .setRightBtnClickAction {
                audioId?.let {
                    viewModel.deleteAudioText(it)
                }
            }
            .build()
            .show()

    }

    override fun initListener() {
        viewModel.audioLiveData.observe(this) {
            it.textFileName?.let { name ->
                if (name.isNotEmpty()) {
                    binding.layoutTitle.txtTitle.text = stripExtension(name)
                }
            }
            showNextPage()
        }

        viewModel.resultLiveData.observe(this) {
            logRaw("删除成功")
            // The caller that launched this through an ActivityResultLauncher receives RESULT_OK
            // and can refresh its list.
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    companion object {

        const val ID_EXTRA_KEY = "AUDIO_ID"

        const val NAME_EXTRA_KEY = "AUDIO_NAME"

        @JvmStatic
        fun start(launcher: ActivityResultLauncher<Intent>, audioId: Long, name: String) {
            val intent = Intent(getApplication(), AudioTextDetailActivity::class.java)
            intent.putExtra(ID_EXTRA_KEY, audioId)
            intent.putExtra(NAME_EXTRA_KEY, name)
            launcher.launch(intent)
        }

    }
}
