/*
 * Lets the user scan local storage for audio files, either everywhere or in folders chosen in
 * CustomScanFileActivity, and then upload a chosen subset to a listening entry. Clicks call the
 * view model, which reports back through three LiveData streams: scan percent, the scanned path
 * list and an upload state. The scanned list opens FileScanResultActivity, and the paths it
 * returns are handed to uploadListeningAudio. The cancel button's tag is shared state that tells a
 * scan (1) from an upload (2). A finished upload ends the screen with RESULT_OK for the launcher
 * given to start.
 */
package com.cyvoro.miaocard.ui.listening.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import app.base.SimpleBaseActivity
import app.base.getApplication
import com.cyvoro.common.widget.dialog.MessageDialog
import com.cyvoro.miaocard.R
import com.cyvoro.miaocard.databinding.ActivityAudioFileScanLayoutBinding
import app.listening2.AudioFileScanVM
import app.state.ScanProgressState
import app.common.PermissionHelper
import app.util3.ClickUtils
import app.util3.ViewUtils
import app.util3.AppUtils.getString2
import app.util3.logRaw

class AudioFileScanActivity :
    SimpleBaseActivity<AudioFileScanVM, ActivityAudioFileScanLayoutBinding>() {
    /**
     * Read lazily because the intent is only available once the activity exists; a missing extra
     * yields 0.
     */
    private val listeningId by lazy { return@lazy intent.getLongExtra(LISTENING_ID_KEY, 0) }

    /**
     * Both launchers are registered while the activity is being constructed, since
     * registerForActivityResult must run before the activity reaches STARTED.
     */
    private var customFileLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ::onSelectedFilesResult)

    private var fileScanResultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        ::onFileListPicked
    )

    companion object {
        const val LISTENING_ID_KEY = "key_listening_id"


        // The caller passes its own launcher so that it receives RESULT_OK after a successful
        // upload.
        fun start(launcher: ActivityResultLauncher<Intent>, listeningId: Long) {
            val intent = Intent(
                getApplication(),
                com.cyvoro.miaocard.ui.listening.activity.AudioFileScanActivity::class.java
            )
            intent.putExtra(LISTENING_ID_KEY, listeningId)
            launcher.launch(intent)
        }
    }

    /**
     * Nothing to prepare; all wiring happens in onDataLoaded and initListener.
     */
    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun onDataLoaded() {
        // One shared listener dispatches on the clicked view, so any button added to the array
        // also needs a branch here.
        ClickUtils.setOnClickListeners(
            arrayOf(
                binding.btnScanAll,
                binding.btnScanCustom,
                binding.btnScanCancel,
                binding.btnScanConfirm
            )
        ) {
            when (it) {
                binding.btnScanAll -> {
                    startScanAll()
                }

                binding.btnScanCustom -> {
                    startCustomScan()
                }

                binding.btnScanCancel -> {
                    handleCancelClick()
                }

                binding.btnScanConfirm -> {
                    confirmSelection()
                }

                else -> {}
            }
        }

    }

    private fun handleCancelClick() {
        // tag 2: an upload is in progress
        if (binding.btnScanCancel.tag == 2) {
            showCancelUploadDialog()
        } else {
            // Any value other than 2 counts as a scan: the view returns to the start screen and
            // the scan in the view model is stopped.
            binding.imgAudioScan.setImageResource(R.drawable.ic_audio_file_scan)
            ViewUtils.setVisible(binding.groupScanning, false)
            ViewUtils.setVisible(binding.groupScan, true)
            ViewUtils.setVisible(binding.groupScanResult, false)
            viewModel.cancelScan()
        }
    }

    private fun startCustomScan() {
        // The scan only starts from the permission callback, so nothing happens unless access is
        // granted.
        PermissionHelper.requestPermissions(this, "扫描文件", arrayOf("android.permission.MANAGE_EXTERNAL_STORAGE")) {
            customFileLauncher.launch(Intent(this, CustomScanFileActivity::class.java))
        }
    }

    /**
     * Differs from startScanAll only in scanning the given paths instead of all storage.
     */
    fun startScanSelected(files: List<String>) {
        PermissionHelper.requestPermissions(this, "扫描文件", arrayOf("android.permission.MANAGE_EXTERNAL_STORAGE")) {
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
            viewModel.startScanAudioFileList(files)
        }
    }

    private fun startScanAll() {
        PermissionHelper.requestPermissions(this, "扫描文件", arrayOf("android.permission.MANAGE_EXTERNAL_STORAGE")) {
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
            viewModel.startScanAudioFile()
        }
    }


    /**
     * The tag ends as 2 so that a later cancel click asks for confirmation instead of resetting
     * the screen.
     */
    private fun showUploading() {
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

    /**
     * A null list shows a count of 0.
     */
    private fun showScanResult(list: List<String>?) {
        binding.imgAudioScan.setImageResource(R.drawable.ic_audio_file_scan_result)
        binding.txtScanResultCount.setText((list?.size ?: 0).toString())
        ViewUtils.setVisible(binding.groupScanning, false)
        ViewUtils.setVisible(binding.groupScan, false)
        ViewUtils.setVisible(binding.groupScanResult, true)
        ViewUtils.setVisible(binding.txtAudioScanHint, false)
    }

    /**
     * The observers are bound to this activity's lifecycle, so updates stop when it is destroyed.
     */
    override fun initListener() {
        viewModel.audioCount.observe(this, ::onScanProgressChanged)
        viewModel.scannedFiles.observe(this@AudioFileScanActivity, ::onScanResultChanged)
        viewModel.uploadState.observe(this@AudioFileScanActivity, ::onUploadStateChanged)
    }

    /**
     * The audioCount stream carries a percentage, not a file count; 37 shows as 37%.
     */
    private fun onScanProgressChanged(progress: Int) {
        binding.pbScanning.setProgress(progress)
        binding.txtScanningProgress.text = "$progress%"
    }

    private fun onScanResultChanged(result: List<String>?) {
        showScanResult(result)
    }

    private fun onUploadStateChanged(state: ScanProgressState) {
        // Each state maps to one screen change: 2 shows the upload view, 3 updates progress, 4
        // finishes, 5 returns to the results.
        when (state.state) {
            2 -> showUploading()
            3 -> {
                // Capped so the bar never reads 100% before state 4 arrives; a progress of 100
                // displays as 99%.
                binding.pbScanning.setProgress(state.progress.coerceAtMost(99))
                binding.txtScanningProgress.text = "${state.progress.coerceAtMost(99)}%"
            }

            4 -> {
                logRaw("上传成功")
                // The activity closes with no data; the caller only learns that the upload
                // succeeded.
                setResult(Activity.RESULT_OK)
                finish()
            }

            5 -> {
                // result 1: not enough storage space
                if (state.type != 1) {
                    logRaw("上传失败")
                } else {
                    showUploadFailedDialog()
                }
                // In either failure case the user lands back on the scan result and can retry from
                // there.
                showScanResult(viewModel.scannedFiles.value)
            }

            else -> {}
        }
    }

    private fun showUploadFailedDialog() {
        MessageDialog.Builder(this@AudioFileScanActivity)
            .setTitle("上传失败")
            .setMessage("存储空间不足")
            .setLeftBtnText(null)
            .setRightBtnText("确定")
            .build().show()
    }

    private fun showCancelUploadDialog() {
        MessageDialog.Builder(this@AudioFileScanActivity)
            .setMessage("确定取消上传?")
            .setLeftBtnText(getString2(R.string.common_cancel))
            .setRightBtnText("确定")
            .setRightBtnClickAction {
                showScanResult(viewModel.scannedFiles.value)
                viewModel.cancelUpload()
            }.build().show()
    }

    private fun confirmSelection() {
        // When nothing was found, confirming closes the screen with no result set, which the
        // caller sees as a cancel.
        if (viewModel.scannedFiles.value.isNullOrEmpty())
            finish()
        else {
            // The list is copied into a fresh ArrayList and passed on with an ".mp3" filter and
            // the hint text for the next screen.
            val fileList = arrayListOf<String>().apply { addAll(viewModel.scannedFiles.value!!) }
            FileScanResultActivity.start(
                fileScanResultLauncher,
                fileList, arrayListOf(".mp3"),
                "听力文件来源于本地，暂仅支持mp3格式文件"
            )
        }
    }

    private fun onSelectedFilesResult(result: ActivityResult) {
        // An empty or missing selection is ignored, so the screen stays where it was.
        if (result.resultCode == Activity.RESULT_OK && result.data != null) {
            val list = result.data?.getStringArrayListExtra("key_selected_file_result")
            if (!list.isNullOrEmpty()) {
                startScanSelected(list)
            }
        }
    }

    /**
     * The picked paths go to the upload together with listeningId; the view model's uploadState
     * then drives onUploadStateChanged.
     */
    private fun onFileListPicked(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            val list = result.data?.getStringArrayListExtra("key_file_list")
            if (!list.isNullOrEmpty()) {
                viewModel.uploadListeningAudio(listeningId, list)
            }
        }
    }


    override fun getTitleText(): String = "扫描文件"

    /**
     * Turns off the base class's load-state handling, so the layout shows straight away.
     */
    override fun isLoadServiceEnabled(): Boolean = false
}
