/*
 * Finds lyric and text files (.lrc and .txt) and uploads chosen files under a given id. A scan
 * runs on the IO dispatcher, either over the external storage root or over a caller-supplied list
 * of paths, and it publishes its running count and final path list through LiveData. When a name
 * with an extension is passed, the scan keeps only paths equal to that name with .txt or .lrc in
 * place of its extension. An upload first checks that at least one file exists, then compares the
 * files' total size against the user's free space before sending a multipart request. Upload
 * progress, start, reset and errors all go to uploadState. Each of the scan and upload jobs is
 * held in its own field, so starting a new one or calling a cancel method stops the previous one.
 */
package app.listening2

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.BaseViewModel
import app.common.CachePaths
import app.error.BusinessException
import app.event2.GlobalEvent
import app.event2.postEvent
import app.network.ApiResponseConverter
import app.util3.getErrMsg
import app.util3.rxHttpRequest
import app.rxhttp.RequestBuilder
import app.rxhttp.upload
import com.cyvoro.common.util.FileUtils
import com.cyvoro.miaocard.bean.UserStorageInfo
import app.scanner.FileScanner
import app.state.ScanProgressState
import app.download.toSuspendLoader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

class AudioTextFileScanViewModel : BaseViewModel() {

    /**
     * Running number of scanned files, set to 0 when a scan starts and then updated by each
     * progress callback; it is exposed as scanFileCountLiveData.
     */
    private val count = MutableLiveData<Int>()

    /**
     * Final scan result, exposed as scanFinishLiveData.
     */
    private val fileList = MutableLiveData<List<String>>()

    /**
     * Shared by both scan overloads and cancelScan, so only the most recent scan can deliver a
     * result.
     */
    private var scanJob: Job? = null

    fun startScanAudioTextFile(findName: String?) {

        scanJob?.cancel()

        scanJob = viewModelScope.launch {
            val fileList = withContext(Dispatchers.IO) {
                FileScanner.Builder().apply {
                    addExtension(".lrc")
                    addExtension(".txt")
                }.build().onStart {
                    // The MutableLiveData value setter must run on the main thread, so each write
                    // from the IO-side callbacks is moved there.
                    launch(Dispatchers.Main.immediate) {
                        count.value = 0
                    }
                }.onProgress {
                    launch(Dispatchers.Main.immediate) {
                        count.value = it
                    }
                }.let { scanner ->
                    //查找指定的文本
                    findName?.takeIf {
                        // An empty name is treated like null, so no filter is set and every file
                        // with a listed extension is kept.
                        it.isNotEmpty()
                    }?.let {
                        // The filter compares whole strings: the scanner hands it each file's name,
                        // the form findName carries.
                        candidateTextPaths(it)?.let { candidates ->
                            scanner.setFilter { filePath ->
                                filePath in candidates
                            }
                        }
                    }
                    // The scanner is returned whether or not a filter was set, so a name without a
                    // usable extension also scans without a filter.
                    return@let scanner
                }.inDirectory(CachePaths.getExternalStoragePath()).scan()
            }
            // This runs on the main thread after withContext returns; if the job was cancelled,
            // withContext throws on return and this line is skipped.
            this@AudioTextFileScanViewModel.fileList.value = fileList
        }
    }

    /**
     * 扫描完成
     */
    val scanFinishLiveData: MutableLiveData<List<String>>
        get() = fileList

    /**
     * 当前扫描文件数量
     */
    val scanFileCountLiveData: MutableLiveData<Int>
        get() = count

    /**
     * 扫描指定列表的文件
     */
    fun startScanAudioTextFile(findName: String?, fileList: List<String>) {

        scanJob?.cancel()

        scanJob = viewModelScope.launch {
            val list = withContext(Dispatchers.IO) {
                FileScanner.Builder().apply {
                    addExtension(".lrc")
                    addExtension(".txt")
                    // Clears the excluded directories, so every path in the supplied list is
                    // eligible.
                    setExcludedDirs(emptyList())
                }.build().onStart {
                    launch(Dispatchers.Main.immediate) {
                        count.value = 0
                    }
                }.onProgress {
                    launch(Dispatchers.Main.immediate) {
                        count.value = it
                    }
                }.let { scanner ->
                    //查找指定的文本
                    findName?.takeIf {
                        it.isNotEmpty()
                    }?.let {
                        candidateTextPaths(it)?.let { candidates ->
                            scanner.setFilter { candidatePath ->
                                candidatePath in candidates
                            }
                        }
                    }
                    return@let scanner
                }.fromFiles(fileList).scan()
            }
            this@AudioTextFileScanViewModel.fileList.value = list
        }
    }

    /**
     * 去掉扩展名后，同名的 .txt 与 .lrc 路径
     */
    private fun candidateTextPaths(name: String): List<String>? {
        // Example: "song.mp3" has its last dot at index 4, so the prefix is "song" and the result
        // is ["song.txt", "song.lrc"].
        val lastDotIndex = name.indexOfLast {
            it == '.'
        }
        if (lastDotIndex < 0) {
            return null
        }
        val prefixPath = name.substring(0, lastDotIndex)
        // A name such as ".lrc" leaves an empty prefix and yields null, as does a name with no
        // dot.
        if (prefixPath.isEmpty()) {
            return null
        }
        return listOf(
            "$prefixPath.txt",
            "$prefixPath.lrc"
        )
    }


    val uploadSuccess = MutableLiveData<Boolean>()

    private var uploadJob: Job? = null

    /**
     * Cancels any running upload before starting a new one.
     */
    fun uploadListeningAudio(id: Long, files: List<String>) {

        uploadJob?.cancel()

        uploadJob = rxHttpRequest {
            requestBlock = {

                var size = 0L
                val audios = withContext(Dispatchers.Default) {
                    // Blank paths and files that do not exist are skipped, and size adds up the
                    // lengths of only the files that are kept.
                    val audios = ArrayList<File>()
                    files.forEach { s ->
                        if (s.isNotEmpty()) {
                            val file = File(s)
                            if (FileUtils.isFileExists(file)) {
                                audios.add(file)
                                size += file.length()
                            }
                        }
                    }
                    audios
                }
                if (audios.isEmpty()) {
                    // Fails when no usable file remains, before any network call is made.
                    throw BusinessException("3001", "上传音频为空")
                }

                //查询用户容量
                val userStorageInfo = RequestBuilder.requestBuilder("userSpace/getUserSpaceVo")
                    .toSuspendLoader(object : ApiResponseConverter<UserStorageInfo>() {})
                    .load()
                if (userStorageInfo.maxSpace - userStorageInfo.usedSpace < size) {
                    // Example: with maxSpace 100, usedSpace 90 and size 20, the free space of 10
                    // is less than 20, so this throws and onError sets type 1.
                    throw BusinessException(BusinessException.CODE_STORAGE_INADEQUATE, "存储空间不足")
                }

                val result = "hearing/importText/$id"
                val request = RequestBuilder.formUploadBuilder(result)
                    .addList2("files", audios)
                    .setConnectTimeout(600000)
                    .setDepth(60000)
                    .setReadTimeout(60000)
                    .upload(this) {
                        // Each progress callback creates a new state object carrying only the
                        // current progress.
                        val uploadEntity = ScanProgressState.create()
                        uploadEntity.progress = it.progress
                        uploadState.value = uploadEntity
                    }
                    .toSuspendLoader(object : ApiResponseConverter<Boolean>() {})
                    .load()

                uploadSuccess.value = request

                GlobalEvent.postEvent(5000)
            }
            onStart = {
                val uploadEntity = ScanProgressState().also { it.state = 2 }
                uploadState.value = uploadEntity
            }
            onSuccess = {
                uploadState.value = ScanProgressState.reset()
            }
            // type is 1 only for the insufficient-storage error; any other failure, including the
            // empty-upload error, gets type 0.
            onError = {
                uploadState.value = ScanProgressState.error(it.getErrMsg())
                    .also { s -> s.type = if (it is BusinessException && it.code == BusinessException.CODE_STORAGE_INADEQUATE) 1 else 0 }
            }
            loadingType = 0
        }
    }

    /**
     * 上传状态
     */
    val uploadState = MutableLiveData<ScanProgressState>()

    /**
     * 取消扫描
     */
    fun cancelScan() {
        // Stops the current scan; because the result write follows a cancellable withContext,
        // scanFinishLiveData keeps its old value.
        scanJob?.cancel()
    }

    /**
     * 取消上传
     */
    fun cancelUpload() {
        uploadJob?.cancel()
    }
}
