/*
 * Scans local storage for book files and then uploads a chosen subset of them. The buttons start
 * either a full scan or a scan of user-picked files, and both wait for the storage permission
 * first. The view model reports scan progress, the found file list and the upload state through
 * observers registered in initListener. Those observers switch the screen between the idle,
 * scanning/uploading and result view groups. The confirm button sends the found list to
 * FileScanResultActivity, and the list it returns is uploaded. A finished upload ends this
 * activity with RESULT_OK for the caller's launcher.
 */
package com.cyvoro.miaocard.ui.book.activity

import android.Manifest
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import app.state.ScanProgressState
import app.base.SimpleBaseActivity
import app.base.getApplication
import app.talvaza.BookFileScanVM
import app.common.PermissionHelper
import app.util3.AppUtils.getString2
import app.util3.logRaw
import app.util3.ClickUtils.setOnDebouncedClickListeners
import app.util3.ViewUtils.setVisible
import com.cyvoro.common.widget.dialog.MessageDialog
import com.cyvoro.miaocard.R
import com.cyvoro.miaocard.databinding.ActivityBookFileScanLayoutBinding
import com.cyvoro.miaocard.ui.listening.activity.CustomScanFileActivity
import com.cyvoro.miaocard.ui.listening.activity.FileScanResultActivity
import kotlin.math.min

class BookFileScanActivity : SimpleBaseActivity<BookFileScanVM, ActivityBookFileScanLayoutBinding>() {


    companion object Starter {
        const val BOOK_ID_KEY = "key_book_id"

        /**
         * The caller's launcher receives the RESULT_OK that is set when the upload finishes. The
         * Intent is built from the application context, so this can be called without an activity
         * at hand.
         */
        fun start(resultLauncher: ActivityResultLauncher<Intent>, bookId: Long) {
            val intent = Intent(getApplication(), BookFileScanActivity::class.java)
            intent.putExtra(BOOK_ID_KEY, bookId)
            resultLauncher.launch(intent)
        }
    }


    /**
     * Both launchers are registered in field initializers, so registration happens before the
     * activity starts, as the Activity Result API requires.
     */
    private val customScanLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        onSelectedFilesReturned(result)
    }

    private val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
        onResultReturned(result)
    }

    /**
     * Reads the list that FileScanResultActivity returns under "key_file_list". A non-OK result, a
     * null list or an empty list uploads nothing and leaves the result view as it is.
     */
    private fun onResultReturned(result: ActivityResult) {
        if (result.resultCode == RESULT_OK) {
            val fileResult = result.data?.getStringArrayListExtra("key_file_list")
            if (!fileResult.isNullOrEmpty()) {
                viewModel.uploadBookFiles(fileResult)
            }
        }
    }

    /**
     * CustomScanFileActivity returns the picked paths under "key_selected_file_result", and a scan
     * starts only when at least one path came back.
     */
    private fun onSelectedFilesReturned(result: ActivityResult) {
        if (result.resultCode == RESULT_OK) {
            val data = result.data
            if (data != null) {
                val selectedFiles = data.getStringArrayListExtra("key_selected_file_result")
                if (!selectedFiles.isNullOrEmpty()) {
                    startScan(selectedFiles)
                }
            }
        }
    }

    /**
     * Shows the scan count unchanged, so 42 appears as "42%". Unlike upload progress, this value
     * is not capped.
     */
    private fun updateProgress(integer: Int) {
        binding.pbScanning.setProgress(integer)
        binding.txtScanningProgress.setText("$integer%")
    }

    /**
     * Any state outside 2 to 5 is ignored. In state 3, progress is capped at 99, so a reported 100
     * shows as "99%" until state 4 closes the screen.
     */
    private fun onUploadStateChanged(progress: ScanProgressState) {

        when (progress.state) {
            2 -> {
                showUploading()
            }

            3 -> {
                binding.pbScanning.setProgress(min(progress.progress, 99))
                binding.txtScanningProgress.setText("${min(progress.progress, 99)}%")
            }

            4 -> {
                logRaw("上传成功")
                setResult(RESULT_OK)
                finish()
            }

            5 -> {
                val errorCode = progress.type
                // error code 1 means there is not enough storage space
                if (errorCode != null && errorCode == 1) {
                    showUploadFailedDialog()
                } else {
                    logRaw("上传失败")
                }
                // After any failure, the screen returns to the result view with the current file
                // list, so the confirm button can start the upload again.
                showScanResult(viewModel.fileList.value)
            }
        }


    }

    /**
     * A single debounced listener serves all four buttons and picks the action by which view was
     * clicked.
     */
    override fun onDataLoaded() {
        setOnDebouncedClickListeners(binding.btnScanAll, binding.btnScanCustom, binding.btnScanCancel, binding.btnScanConfirm) {

            if (it == binding.btnScanAll) {
                startScanAll()
            } else if (it === binding.btnScanCustom) {
                openCustomScan()
            } else if (it === binding.btnScanCancel) {
                handleCancelButton()
            } else if (it == binding.btnScanConfirm) {
                openScanResultOrFinish()
            }
        }

    }

    private fun handleCancelButton() {
        // The tag is 2 only after showUploading has run. Tag 1 or no tag leads to the else branch,
        // which restores the idle scan view and stops the scan.
        if (binding.btnScanCancel.tag == 2) {
            //取消上传
            confirmCancelUpload()
        } else {
            binding.imgAudioScan.setImageResource(R.drawable.ic_audio_file_scan)
            setVisible(binding.groupScanning, false)
            setVisible(binding.groupScan, true)
            setVisible(binding.groupScanResult, false)
            viewModel.cancelScan()
        }
    }

    private fun openCustomScan() {
        // The custom file picker opens only from inside the permission callback, so it never opens
        // without the permission.
        PermissionHelper.requestPermissions(this, "扫描文件", arrayOf(Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
            customScanLauncher.launch(Intent(this, CustomScanFileActivity::class.java))
        }
    }

    /**
     * Sets up the UI exactly as startScanAll does. The only difference is that the chosen paths
     * are passed to the view model.
     */
    private fun startScan(fileList: List<String>) {
        PermissionHelper.requestPermissions(this, "扫描文件", arrayOf(Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {

            binding.pbScanning.setProgress(0)
            binding.txtScanning.setText("正在扫描...")
            binding.txtScanningProgress.setText("0%")
            binding.imgAudioScan.setImageResource(R.drawable.ic_audio_file_scanning)
            binding.btnScanCancel.setText("取消扫描")
            binding.btnScanCancel.setTag(1)

            setVisible(binding.groupScanning, true)
            setVisible(binding.groupScan, false)
            setVisible(binding.groupScanResult, false)
            setVisible(binding.txtAudioScanHint, false)
            binding.btnScanCancel.setTag(1)
            viewModel.startScanBookFile(fileList)
        }
    }

    /**
     * The found paths are copied into a new ArrayList before being passed on. The result screen is
     * given "txt" and "epub" as its extensions. A null or empty list closes this screen without
     * setting a result.
     */
    private fun openScanResultOrFinish() {

        val fileList = viewModel.fileList.value
        if (!fileList.isNullOrEmpty()) {
            val list = ArrayList<String>()
            list.addAll(fileList)
            FileScanResultActivity.start(resultLauncher, list, arrayListOf("txt", "epub"), "书籍文件来源于本地")
        } else {
            finish()
        }
    }

    private fun startScanAll() {

        PermissionHelper.requestPermissions(this, "扫描文件", arrayOf(Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
            binding.pbScanning.setProgress(0)
            binding.txtScanning.setText("正在扫描...")
            binding.txtScanningProgress.setText("0%")
            binding.imgAudioScan.setImageResource(R.drawable.ic_audio_file_scanning)
            binding.btnScanCancel.setText("取消扫描")
            binding.btnScanCancel.setTag(1)


            setVisible(binding.groupScanning, true)
            setVisible(binding.groupScan, false)
            setVisible(binding.groupScanResult, false)
            setVisible(binding.txtAudioScanHint, false)
            binding.btnScanCancel.setTag(1)
            viewModel.startScanBookFile()
        }
    }

    /**
     * Choosing the right button first switches the screen to the result view with the current
     * list, then cancels the upload.
     */
    private fun confirmCancelUpload() {

        MessageDialog.Builder(this).setMessage("确定取消上传?").setLeftBtnText(getString2(R.string.common_cancel)).setRightBtnText("确定")
                .setRightBtnClickAction {
                    showScanResult(viewModel.fileList.value)
                    viewModel.cancelUpload()
                }.build().show()
    }

    /**
     * A null list is shown as a count of 0.
     */
    private fun showScanResult(list: List<String>?) {
        binding.imgAudioScan.setImageResource(R.drawable.ic_audio_file_scan_result)
        val count = list?.size ?: 0
        binding.txtScanResultCount.setText(count.toString())
        setVisible(binding.groupScanning, false)
        setVisible(binding.groupScan, false)
        setVisible(binding.groupScanResult, true)
        setVisible(binding.txtAudioScanHint, false)
    }

    private fun showUploadFailedDialog() {

        MessageDialog.Builder(this).setTitle("上传失败").setMessage("存储空间不足").setLeftBtnText(null).setRightBtnText("确定").build().show()
    }

    /**
     * The observers follow this activity's lifecycle. Any list emitted by fileList switches the
     * screen to the result view, so a completed scan ends on that view.
     */
    override fun initListener() {
        viewModel.scanCount.observe(this) { count ->
            updateProgress(count)
        }

        viewModel.fileList.observe(this) { result ->
            showScanResult(result)
        }

        viewModel.uploadState.observe(this) { progress ->
            onUploadStateChanged(progress)
        }
    }

    /**
     * Sets the tag to 2 last, overriding the earlier 1. With tag 2, the cancel button asks for
     * confirmation instead of cancelling a scan.
     */
    private fun showUploading() {
        binding.pbScanning.setProgress(0)
        binding.txtScanning.setText("正在上传...")
        binding.txtScanningProgress.setText("0%")
        binding.imgAudioScan.setImageResource(R.drawable.ic_audio_file_upload)
        binding.btnScanCancel.setText("取消上传")
        binding.btnScanCancel.setTag(1)
        setVisible(binding.groupScanning, true)
        setVisible(binding.groupScan, false)
        setVisible(binding.groupScanResult, false)
        binding.txtAudioScanHint.setText("提示：上传过程中请勿进行其他操作，否则可能导致上传失败")
        setVisible(binding.txtAudioScanHint, true)
        binding.btnScanCancel.setTag(2)
    }

    override fun initData(bundle: Bundle?) {

    }

    override fun getTitleText(): String {

        return "扫描文件";
    }

    override fun isLoadServiceEnabled(): Boolean {
        return false
    }

}
