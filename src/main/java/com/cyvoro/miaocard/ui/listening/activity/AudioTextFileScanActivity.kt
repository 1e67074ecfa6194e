/*
 * Lets the user scan storage for audio text files, either the whole disk or a set of paths chosen
 * in a picker, and upload the chosen files for a listening item. Each button first asks for
 * storage permission, then calls the view model to scan. Scan progress arrives through
 * scanFileCountLiveData and the found paths through scanFinishLiveData. Confirming opens
 * FileScanResultActivity, and its selection comes back through fileScanLauncher to be uploaded.
 * Upload progress and the final result arrive through uploadState and uploadSuccess. The cancel
 * button's tag tells handleCancelClick whether it should stop a scan or ask before cancelling an
 * upload.
 */
package com.cyvoro.miaocard.ui.listening.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import app.base.SimpleBaseActivity
import app.base.getApplication
import app.common.PermissionHelper
import app.listening2.AudioTextFileScanViewModel
import app.util3.AppUtils
import app.util3.ClickUtils
import com.cyvoro.common.util.ViewUtils
import app.util3.logRaw
import com.cyvoro.common.widget.dialog.MessageDialog
import com.cyvoro.miaocard.R
import com.cyvoro.miaocard.databinding.ActivityAudioFileScanLayoutBinding
import kotlin.math.min

class AudioTextFileScanActivity : SimpleBaseActivity<AudioTextFileScanViewModel, ActivityAudioFileScanLayoutBinding>() {

    /**
     * Defaults to 0 when the extra is missing; it is the id under which the selected files are
     * uploaded.
     */
    private val listeningId by lazy { intent.getLongExtra(KEY_LISTENING_ID, 0) }

    /**
     * start() puts this extra only for a non-null id, so a missing id reads as 0 and
     * openScanResult passes false for audioId > 0.
     */
    private val audioId by lazy { intent.getLongExtra(KEY_LISTENING_AUDIO_ID, 0) }

    /**
     * May be null when the caller gave no name; it is forwarded unchanged to both scan calls.
     */
    private val audioName by lazy { intent.getStringExtra(KEY_LISTENING_AUDIO_NAME) }

    /**
     * 自定义文件扫描回调
     */
    private val customScanLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // A cancelled picker or a result with no intent leaves the screen untouched.
            if (it.resultCode != Activity.RESULT_OK || it.data == null) {
                return@registerForActivityResult
            }
            // Reads the paths chosen in the picker that requestCustomScan launched; an empty or
            // missing list starts no scan.
            val list = it.data?.getStringArrayListExtra("key_selected_file_result")
            if (list.isNullOrEmpty()) {
                return@registerForActivityResult
            }
            // startScanFiles asks for the permission again before it scans.
            startScanFiles(list)
        }

    /**
     * 选择文件扫描回调
     */
    private val fileScanLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // Handles the selection returned from FileScanResultActivity. A non-empty list of
            // paths is uploaded under listeningId; a cancelled or empty result keeps the current
            // view.
            if (it.resultCode == Activity.RESULT_OK) {
                it.data?.getStringArrayListExtra("key_file_list")?.also { list ->
                    if (list.isNotEmpty()) {
                        viewModel.uploadListeningAudio(listeningId, list)
                    }
                }
            }
        }


    override fun getTitleText() = "扫描文件"

    override fun isLoadServiceEnabled() = false

    override fun initData(bundle: Bundle?) {
        // The hint text is shown only while uploading, so it starts hidden.
        ViewUtils.setVisible(binding.txtAudioScanHint, false)
        binding.txtScanResultCount2.text = "个听力文本"
    }

    override fun onDataLoaded() {
        // One debounced listener serves all four buttons; the when matches the clicked view by
        // identity.
        ClickUtils.setOnDebouncedClickListeners(arrayOf(binding.btnScanAll, binding.btnScanCustom, binding.btnScanCancel, binding.btnScanConfirm)) {
            when (it) {
                binding.btnScanAll -> {    // 全盘扫描
                    startScanAll()
                }

                binding.btnScanCustom -> {  // 自选扫描
                    requestCustomScan()
                }

                binding.btnScanCancel -> {  // 取消
                    handleCancelClick()
                }

                binding.btnScanConfirm -> { //  确认
                    openScanResult()
                }
            }
        }
    }

    private fun handleCancelClick() {
        // Only showUploadingState leaves the tag at 2. During an upload, cancel therefore asks for
        // confirmation first. Otherwise the screen goes back to the initial scan view and the
        // running scan is cancelled.
        if (binding.btnScanCancel.tag == 2) {
            showCancelConfirmDialog()
        } else {
            binding.imgAudioScan.setImageResource(R.drawable.ic_audio_file_scan)
            ViewUtils.setVisible(binding.groupScanning, false)
            ViewUtils.setVisible(binding.groupScan, true)
            ViewUtils.setVisible(binding.groupScanResult, false)
            viewModel.cancelScan()
        }
    }

    private fun requestCustomScan() {
        // The picker opens only from the PermissionHelper callback, so the picked paths can be
        // read afterwards.
        PermissionHelper.requestPermissions(this, "扫描文件", arrayOf(Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
            customScanLauncher.launch(Intent(this, CustomScanFileActivity::class.java))
        }
    }

    /**
     * Uses the same scanning UI as startScanAll, but scans only the given paths.
     */
    private fun startScanFiles(fileList: List<String>) {
        PermissionHelper.requestPermissions(this, "扫描文件", arrayOf(Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
            binding.pbScanning.setProgress(0)
            binding.txtScanning.text = "正在扫描..."
            binding.txtScanningProgress.text = "0%"
            binding.imgAudioScan.setImageResource(R.drawable.ic_audio_file_scanning)
            binding.btnScanCancel.text = "取消扫描"
            binding.btnScanCancel.tag = 1
            ViewUtils.setVisible(binding.groupScanning, true)
            ViewUtils.setVisible(binding.groupScan, false)
            ViewUtils.setVisible(binding.groupScanResult, false)
            ViewUtils.setVisible(binding.txtAudioScanHint, false)
            binding.btnScanCancel.tag = 1
            viewModel.startScanAudioTextFile(audioName, fileList)
        }
    }

    private fun openScanResult() {
        // Uses the view model's last finished scan list. If that list is null or empty, nothing
        // was found and confirming just closes the screen.
        val fileList = viewModel.scanFinishLiveData.value
        if (!fileList.isNullOrEmpty()) {
            val scanList = ArrayList<String>()
            scanList.addAll(fileList)
            // The result screen gets a copy of the list, the .lrc and .txt extensions, a size
            // hint, 1, and whether an audio id was supplied.
            FileScanResultActivity.start(
                fileScanLauncher,
                scanList,
                arrayListOf(".lrc", ".txt"),
                "提示:请上传单个不超过1Mb的音频文本文件",
                1,
                audioId > 0
            )
        } else {
            finish()
        }
    }

    override fun initListener() {
        // Each value sets the bar and its percent label, so values are expected to run from 0 to
        // 100.
        viewModel.scanFileCountLiveData.observe(this) {
            binding.pbScanning.setProgress(it)
            binding.txtScanningProgress.text = "$it%"
        }
        // When the scan ends, the screen switches to the result view and shows how many files were
        // found.
        viewModel.scanFinishLiveData.observe(this) {
            showScanResult(it)
        }
        // On success the activity returns RESULT_OK to the caller's launcher and closes. On false
        // or null it returns to the result view, so the user can pick and upload again.
        viewModel.uploadSuccess.observe(this) {
            if (it == true) {
                logRaw("关联成功")
                setResult(Activity.RESULT_OK)
                finish()
            } else {
                logRaw("关联失败")
                showScanResult(viewModel.scanFinishLiveData.value)
            }
        }
        viewModel.uploadState.observe(this) {
            // Only states 2, 3 and 5 change the UI; any other state is ignored.
            when (it.state) {
                // 开始上传
                2 -> {
                    showUploadingState()
                }
                // 上传中
                3 -> {
                    // The progress is capped at 99, so a report of 100 shows "99%". Full
                    // completion is shown only through uploadSuccess closing the screen.
                    binding.pbScanning.setProgress(min(it.progress, 99))
                    binding.txtScanningProgress.text = "${min(it.progress, 99)}%"
                }
                // 上传结束
                5 -> {
                    // Code 1 means the storage is full and shows a dialog; any other code only
                    // shows a message. Both paths return to the result view with the scanned list.
                    if (it.type == 1) {
                        showStorageFullDialog()
                    } else {
                        logRaw("关联失败")
                    }
                    // Runs after either branch above, so the scanned list stays available for
                    // another attempt.
                    showScanResult(viewModel.scanFinishLiveData.value)
                }
            }
        }
    }

    /**
     * 全盘扫描
     */
    private fun startScanAll() {
        // Passes no file list, which scans the whole disk rather than chosen paths.
        PermissionHelper.requestPermissions(this, "扫描文件", arrayOf(Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
            binding.pbScanning.setProgress(0)
            binding.txtScanning.text = "正在扫描..."
            binding.txtScanningProgress.text = "0%"
            binding.imgAudioScan.setImageResource(R.drawable.ic_audio_file_scanning)
            binding.btnScanCancel.text = "取消扫描"
            binding.btnScanCancel.tag = 1
            ViewUtils.setVisible(binding.groupScanning, true)
            ViewUtils.setVisible(binding.groupScan, false)
            ViewUtils.setVisible(binding.groupScanResult, false)
            ViewUtils.setVisible(binding.txtAudioScanHint, false)
            binding.btnScanCancel.tag = 1
            viewModel.startScanAudioTextFile(audioName)
        }
    }

    /**
     * Pressing the right button first restores the result view and then cancels the upload. The
     * left button only closes the dialog.
     */
    private fun showCancelConfirmDialog() {
        MessageDialog.Builder(this)
            .setMessage("确定取消上传?")
            .setLeftBtnText(AppUtils.getString2(R.string.common_cancel))
            .setRightBtnText("确定")
            .setRightBtnClickAction {
                showScanResult(viewModel.scanFinishLiveData.value)
                viewModel.cancelUpload()
            }.build().show()
    }

    /**
     * A null list shows a count of 0. The image, the count and the visible groups are reset here,
     * so every path back to the result view looks the same.
     */
    private fun showScanResult(list: List<String>?) {
        binding.imgAudioScan.setImageResource(R.drawable.ic_audio_file_scan_result)
        binding.txtScanResultCount.text = (list?.size ?: 0).toString()
        ViewUtils.setVisible(binding.groupScanning, false)
        ViewUtils.setVisible(binding.groupScan, false)
        ViewUtils.setVisible(binding.groupScanResult, true)
        ViewUtils.setVisible(binding.txtAudioScanHint, false)
    }

    /**
     * Only a right button text is given, so the dialog simply informs the user.
     */
    private fun showStorageFullDialog() {
        MessageDialog.Builder(this)
            .setTitle("上传失败")
            .setMessage("存储空间不足")
            .setLeftBtnText(null)
            .setRightBtnText("确定")
            .build().show()
    }

    /**
     * Switches the progress group into upload mode and shows the do-not-interrupt hint. The tag
     * ends at 2, so cancel asks for confirmation while uploading.
     */
    private fun showUploadingState() {
        binding.pbScanning.setProgress(0)
        binding.txtScanning.text = "正在上传..."
        binding.txtScanningProgress.text = "0%"
        binding.imgAudioScan.setImageResource(R.drawable.ic_audio_file_upload)
        binding.btnScanCancel.text = "取消上传"
        binding.btnScanCancel.tag = 1
        ViewUtils.setVisible(binding.groupScanning, true)
        ViewUtils.setVisible(binding.groupScan, false)
        ViewUtils.setVisible(binding.groupScanResult, false)
        binding.txtAudioScanHint.text = "提示：上传过程中请勿进行其他操作，否则可能导致上传失败"
        ViewUtils.setVisible(binding.txtAudioScanHint, true)
        binding.btnScanCancel.tag = 2
    }

    companion object {

        const val KEY_LISTENING_ID = "key_listening_id"

        const val KEY_LISTENING_AUDIO_ID = "key_listening_audio_id"

        const val KEY_LISTENING_AUDIO_NAME = "key_listening_audio_name"

        /**
         * Builds the intent from the application context. audioId and audioName are added only
         * when non-null, so the activity reads 0 and null for missing values. The result goes to
         * the caller's launcher, which gets RESULT_OK after a successful upload.
         */
        fun start(launcher: ActivityResultLauncher<Intent>, listeningId: Long, audioId: Long? = null, audioName: String? = null) {
            val intent = Intent(getApplication(), AudioTextFileScanActivity::class.java)
            intent.putExtra(KEY_LISTENING_ID, listeningId)
            audioId?.also {
                intent.putExtra(KEY_LISTENING_AUDIO_ID, it)
            }
            audioName?.also {
                intent.putExtra(KEY_LISTENING_AUDIO_NAME, it)
            }
            launcher.launch(intent)
        }
    }
}
