package app.listening2

import ak.e
import ak.h
import ak.l1
import ak.m2_2
import androidx.lifecycle.c0_2
import androidx.lifecycle.j0_2
import app.base.BaseViewModel
import app.common.CachePaths
import app.error.BusinessException
import app.event2.GlobalEvent
import app.event2.postEvent
import app.network.ApiResponseConverter
import app.util3.errorMessage
import app.util3.rxHttpRequest
import app.rxhttp.b_2
import app.rxhttp.e
import com.cyvoro.common.util.FileUtils
import com.cyvoro.miaocard.bean.UserStorageInfo
import scanner.FileScanner
import state.ScanProgressState
import app.download.f0
import java.io.File

class AudioTextFileScanViewModel : BaseViewModel() {

    private val count = c0_2<Int>()

    private val fileList = c0_2<List<String>>()

    private var scanJob: m2_2? = null

    fun startScanAudioTextFile(findName: String?) {

        scanJob?.b()

        scanJob = j0_2.c(this).a {
            val fileList = h(l1.c()) {
                FileScanner.Builder().apply {
                    addSuffix(".lrc")
                    addSuffix(".txt")
                }.build().onStart {
                    e(l1.e().E0()) {
                        count.q(0)
                    }
                }.onProgress {
                    e(l1.e().E0()) {
                        count.q(it)
                    }
                }.let { scanner ->
                    //查找指定的文本
                    findName?.takeIf {
                        it.isNotEmpty()
                    }?.let {
                        // The filter compares whole strings, so findName must carry the same path
                        // form the scanner reports, not just the file name.
                        candidateTextPaths(it)?.let { candidates ->
                            scanner.setFilter { filePath ->
                                filePath in candidates
                            }
                        }
                    }
                    return@let scanner
                }.scanPath(CachePaths.getExternalStoragePath()).results()
            }
            // The local val fileList shadows this property, so the property must be qualified here
            // or the result would never be posted.
            this@AudioTextFileScanViewModel.fileList.q(fileList)
        }
    }

    /**
     * 扫描完成
     */
    val scanFinishLiveData: c0_2<List<String>>
        get() = fileList

    /**
     * 当前扫描文件数量
     */
    val scanFileCountLiveData: c0_2<Int>
        get() = count

    /**
     * 扫描指定列表的文件
     */
    fun startScanAudioTextFile(findName: String?, fileList: List<String>) {

        scanJob?.b()

        scanJob = j0_2.c(this).a {
            val list = h(l1.c()) {
                FileScanner.Builder().apply {
                    addSuffix(".lrc")
                    addSuffix(".txt")
                    setPathList(emptyList())
                }.build().onStart {
                    e(l1.e().E0()) {
                        count.q(0)
                    }
                }.onProgress {
                    e(l1.e().E0()) {
                        count.q(it)
                    }
                }.let { scanner ->
                    //查找指定的文本
                    findName?.takeIf {
                        it.isNotEmpty()
                    }?.let {
                        // Same filter rule as the full-storage scan, applied only to the given
                        // file list.
                        candidateTextPaths(it)?.let { candidates ->
                            scanner.setFilter { candidatePath ->
                                candidatePath in candidates
                            }
                        }
                    }
                    return@let scanner
                }.scanFiles(fileList).results()
            }
            this@AudioTextFileScanViewModel.fileList.q(list)
        }
    }

    /**
     * 去掉扩展名后，同名的 .txt 与 .lrc 路径
     */
    private fun candidateTextPaths(name: String): List<String>? {
        // Only the last dot splits the extension, so "a.b.mp3" yields "a.b.txt" and "a.b.lrc".
        val lastDotIndex = name.indexOfLast {
            it == '.'
        }
        // A name with no dot, or one starting with its only dot such as ".mp3", returns null;
        // callers then set no filter and every .txt or .lrc file found is kept.
        if (lastDotIndex < 0) {
            return null
        }
        val prefixPath = name.substring(0, lastDotIndex)
        if (prefixPath.isEmpty()) {
            return null
        }
        return listOf(
            "$prefixPath.txt",
            "$prefixPath.lrc"
        )
    }


    val uploadSuccess = c0_2<Boolean>()

    private var uploadJob: m2_2? = null

    fun uploadListeningAudio(id: Long, files: List<String>) {

        uploadJob?.b()

        uploadJob = rxHttpRequest {
            requestBlock = {

                var size = 0L
                val audios = h(l1.a()) {
                    val audios = ArrayList<File>()
                    files.forEach { s ->
                        if (s.isNotEmpty()) {
                            val file = File(s)
                            if (FileUtils.isFileExists(file)) {
                                audios.add(file)
                                // Size is summed only over files that exist; empty strings and
                                // missing paths are skipped without error, and the upload fails
                                // with 3001 only when none remain.
                                size += file.length()
                            }
                        }
                    }
                    audios
                }
                if (audios.isEmpty()) {
                    throw BusinessException("3001", "上传音频为空")
                }

                //查询用户容量
                val userStorageInfo = b_2.D("userSpace/getUserSpaceVo")
                    .f0(object : ApiResponseConverter<UserStorageInfo>() {})
                    .d()
                if (userStorageInfo.maxSpace - userStorageInfo.usedSpace < size) {
                    // onError checks for the code "3002" to set the storage-full flag, so the two
                    // must stay equal.
                    throw BusinessException("3002", "存储空间不足")
                }

                val result = String.format("hearing/importText/%d", id)
                val request = b_2.W(result)
                    .Y0("files", audios)
                    .r(600000)
                    .J0(60000)
                    .d0(60000)
                    .e(this) {
                        val uploadEntity = ScanProgressState.uploading()
                        // Each progress callback posts a new uploading state rather than changing
                        // an earlier one.
                        uploadEntity.setProgress(it.b())
                        uploadState.q(uploadEntity)
                    }
                    .f0(object : ApiResponseConverter<Boolean>() {})
                    .d()

                uploadSuccess.q(request)

                GlobalEvent.LISTENING_AUDIO_UPLOADED.postEvent(5000)
            }
            onStart = {
                val uploadEntity = ScanProgressState().also { it.setStatus(2) }
                uploadState.q(uploadEntity)
            }
            onFinish = {
                uploadState.q(ScanProgressState.finish())
            }
            onError = {
                uploadState.q(ScanProgressState.error(errorMessage(it))
                    .also { s -> s.setStorageFull(it is BusinessException && it.code == "3002") })
            }
            loadingType = 0
        }
    }

    /**
     * 上传状态
     */
    val uploadState = c0_2<ScanProgressState>()

    /**
     * 取消扫描
     */
    fun cancelScan() {
        scanJob?.b()
    }

    /**
     * 取消上传
     */
    fun cancelUpload() {
        uploadJob?.b()
    }
}
