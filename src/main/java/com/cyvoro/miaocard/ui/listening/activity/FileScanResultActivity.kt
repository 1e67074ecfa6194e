/*
 * Shows a list of scanned file paths with selection marks and returns the selected ones to the
 * launching screen. start passes the paths, the supported formats, a source label, the file type
 * and a single-choice flag through the intent. Lists of more than 500 paths are parked in the
 * companion's pendingFiles instead of the intent. The activity reads these extras lazily, builds a
 * ScanFileAdapter from them, and after each selection change brings the title count, the
 * select-all icon and the submit button state into line with it. submitFiles returns at most 200
 * selected paths, and onDestroy drops the parked list once the screen is gone for good.
 */
package com.cyvoro.miaocard.ui.listening.activity

import app.ui.adapter.ScanFileAdapter
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import app.base.BaseViewModel
import app.base.SimpleBaseActivity
import app.base.getApplication
import app.model.FileItem
import com.cyvoro.common.widget.dialog.MessageDialog
import com.cyvoro.miaocard.R
import com.cyvoro.miaocard.databinding.ActivityFileScanResultLayoutBinding
import app.util3.AppUtils.getDrawable
import app.util3.logRaw
import app.util3.RecyclerViewUtils
import app.util3.ClickUtils.setOnDebouncedClickListeners
import app.util3.ViewUtils.setVisible

//文件扫描结果
class FileScanResultActivity : SimpleBaseActivity<BaseViewModel, ActivityFileScanResultLayoutBinding>() {

    companion object {
        const val TYPE_AUDIO = 0
        const val TYPE_TEXT = 1

        const val EXTRA_FILE_LIST = "key_file_list"
        const val EXTRA_SUPPORT_FORMAT = "key_file_support_format"
        const val EXTRA_FILE_SOURCE = "key_file_source"
        const val EXTRA_FILE_TYPE = "key_file_type" //扫描文件类型：音频、文本
        const val EXTRA_SINGLE = "key_file_SINGLE" //强制单选模式

        // 文件过多时不经Intent传递，暂存于此
        private var pendingFiles: ArrayList<String>? = null

        fun start(
            launcher: ActivityResultLauncher<Intent>,
            files: ArrayList<String>,
            format: ArrayList<String>,
            fileSource: String,
            fileType: Int = TYPE_AUDIO,
            single: Boolean = false
        ) {
            val intent = Intent(getApplication(), FileScanResultActivity::class.java)
            // For example, 600 paths go to pendingFiles and no EXTRA_FILE_LIST is set, while 300
            // paths travel in the intent.
            if (files.size > 500) {
                pendingFiles = files
            } else {
                intent.putStringArrayListExtra(EXTRA_FILE_LIST, files)
            }
            intent.putStringArrayListExtra(EXTRA_SUPPORT_FORMAT, format)
            intent.putExtra(EXTRA_FILE_SOURCE, fileSource)
            intent.putExtra(EXTRA_FILE_TYPE, fileType)
            intent.putExtra(EXTRA_SINGLE, single)
            launcher.launch(intent)
        }
    }

    /**
     * An absent or empty EXTRA_FILE_LIST means the list was parked, so pendingFiles is used, with
     * an empty list if that is null as well.
     */
    val files by lazy {
        intent.getStringArrayListExtra(EXTRA_FILE_LIST).let { arrayList ->
            if (arrayList.isNullOrEmpty()) {
                pendingFiles ?: ArrayList()
            } else arrayList
        }
    }

    private val supportFormats by lazy { intent.getStringArrayListExtra(EXTRA_SUPPORT_FORMAT) }

    private val fileType by lazy { intent.getIntExtra(EXTRA_FILE_TYPE, TYPE_AUDIO) }

    private val singleMode by lazy { intent.getBooleanExtra(EXTRA_SINGLE, false) }

    /**
     * The text type reaches the adapter as a boolean flag, and a missing format extra becomes an
     * empty list.
     */
    private val adapter by lazy {
        ScanFileAdapter(
            singleMode, fileType == TYPE_TEXT
        ).apply {
            setSupportedFormats(supportFormats ?: emptyList())
        }
    }

    /**
     * This is only the starting title. Every selection change below rewrites it with the live
     * count.
     */
    override fun getTitleText(): String {
        return "已选0项"
    }

    override fun isLoadServiceEnabled() = false

    override fun initData(savedInstanceState: Bundle?) {
        //单选模式不展示全选框
        setVisible(binding.layoutSelectAll, !singleMode)
        binding.txtFileSource.text = intent.getStringExtra(EXTRA_FILE_SOURCE)
        setVisible(binding.layoutSelectAll, !singleMode)
        val recyclerView = binding.recyclerView
        RecyclerViewUtils.linear(recyclerView)
        RecyclerViewUtils.divider(recyclerView)
        recyclerView.adapter = adapter
        // Each tap toggles one row, then reads the adapter again to set the select-all icon, the
        // title count and the button state, so they match the new selection.
        adapter.setOnItemClickListener { _, _, position ->
            adapter.toggleItem(position)
            binding.imgSelectAllState.setImageResource(if (adapter.isAllSelected()) R.drawable.ic_selected_1 else R.drawable.ic_selected_un_1)
            binding.layoutTitle.txtTitle.text = "已选${adapter.getSelectedCount()}项"
            binding.btnScanUpdate.isEnabled = adapter.getSelectedCount() != 0
        }

        adapter.setNewInstance(ArrayList<FileItem<String>>().apply {
            files.forEach {
                add(FileItem(it))
            }
        })

        binding.btnScanUpdate.setCompoundDrawablesWithIntrinsicBounds(
            getDrawable(if (fileType == TYPE_TEXT) R.drawable.ic_text_associated else R.drawable.ic_audio_update),
            null,
            null,
            null
        )
        binding.btnScanUpdate.text = if (fileType == TYPE_TEXT) "立即关联" else "立即上传"
        binding.btnScanUpdate.isEnabled = adapter.getSelectedCount() != 0
    }

    override fun onDataLoaded() {
        //限制点击间隔 毫秒
        setOnDebouncedClickListeners(
            binding.layoutSelectAll, binding.btnScanUpdate
        ) {
            when (it) {
                binding.layoutSelectAll -> {//全选
                    // The icon is chosen from the state before toggleSelectAll runs, which is why
                    // the choice is the reverse of the one in the item click handler.
                    binding.imgSelectAllState.setImageResource(if (adapter.isAllSelected()) R.drawable.ic_selected_un_1 else R.drawable.ic_selected_1)
                    adapter.toggleSelectAll()
                    binding.layoutTitle.txtTitle.text = "已选${adapter.getSelectedCount()}项"
                    binding.btnScanUpdate.isEnabled = adapter.getSelectedCount() != 0
                }
                binding.btnScanUpdate -> {
                    submitFiles()
                }
            }
        }
    }

    private fun submitFiles() {
        if (adapter.getSelectedCount() == 0) {
            logRaw("请选择文件")
            return
        }
        val resultFiles = ArrayList<String>()
        // Collects, in list order, the paths of the items whose isSelected flag is set.
        adapter.data.forEach {
            if (it.isSelected) {
                resultFiles.add(it.data)
            }
        }

        // Limits one submission. With 201 selected paths the dialog shows and the method returns
        // without setting a result, while 200 go through.
        if (resultFiles.size > 200) {
            MessageDialog.Builder(this)
                .setMessage("选择文件过多,一次最多上传200个文件")
                .setLeftBtnText(null)
                .setRightBtnText("确定")
                .setRightBtnClickAction { }
                .build().show()
            return
        }

        // 设置返回数据并结束Activity
        val resultIntent = Intent().apply {
            // The key's text equals EXTRA_FILE_LIST, so the caller can read the result with that
            // constant.
            putStringArrayListExtra("key_file_list", resultFiles)
        }
        setResult(Activity.RESULT_OK, resultIntent)
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // After a rotation, the recreated activity's intent still has no EXTRA_FILE_LIST when the
        // list was parked, so its lazy files reads pendingFiles again. The list therefore has to
        // survive that case.
        if (!isChangingConfigurations) {
            pendingFiles = null
        }
    }
}
