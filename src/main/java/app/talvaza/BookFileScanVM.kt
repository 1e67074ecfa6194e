/*
 * Finds book files ending in .txt, .epub or .mobi and uploads chosen ones. Scans run on the IO
 * dispatcher; they publish a running count through scanCount and the final paths through fileList.
 * An upload keeps only paths to existing files and adds up their sizes. It checks the user's free
 * server space, sends the files as one form upload that reports progress through uploadState, and
 * then posts a global event. Starting a scan or upload cancels the previous job of the same kind,
 * so an older run cannot overwrite newer results.
 */
package app.talvaza

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.BaseViewModel
import app.common.CachePaths
import app.error.BusinessException
import app.event2.GlobalEvent
import app.event2.postEvent
import app.download.toSuspendLoader
import app.network.ApiResponseConverter
import app.rxhttp.RequestBuilder
import app.rxhttp.upload
import app.scanner.FileScanner
import app.state.ScanProgressState
import app.util3.getErrMsg
import app.util3.rxHttpRequest
import com.cyvoro.common.util.FileUtils
import com.cyvoro.miaocard.bean.UserStorageInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

class BookFileScanVM : BaseViewModel() {
    /**
     * Both scan overloads share this job, so starting either kind of scan cancels the other.
     */
    var scanJob: Job? = null
    var uploadJob: Job? = null


    val scanCount: MutableLiveData<Int> = MutableLiveData()
    val fileList: MutableLiveData<List<String>> = MutableLiveData()
    val uploadState: MutableLiveData<ScanProgressState> = MutableLiveData()

    fun cancelScan() {
        scanJob?.cancel()
    }

    fun cancelUpload() {
        uploadJob?.cancel()
    }


    fun startScanBookFile() {
        // Cancelling first stops a slower, older scan from later setting fileList with stale
        // paths.
        scanJob?.cancel()
        scanJob = viewModelScope.launch {
            val result = withContext(Dispatchers.IO) {
                FileScanner.Builder().apply {
                    addExtension(".txt")
                    addExtension(".epub")
                    addExtension(".mobi")
                }
                    .build()
                    .onStart {
                        // The callback may fire on an IO thread, but LiveData.value must be set on
                        // the main thread. This child coroutine is cancelled together with the
                        // scan.
                        launch(context = Dispatchers.Main.immediate) {
                            scanCount.value = 0
                        }
                    }
                    .onProgress {
                        launch(context = Dispatchers.Main.immediate) {
                            scanCount.value = it
                        }
                    }
                    .inDirectory(CachePaths.getExternalStoragePath())
                    .scan()
            }
            // Runs back on viewModelScope's main dispatcher after withContext returns.
            fileList.value = result
        }
    }


    /**
     * Filters a given list of paths by extension instead of walking external storage.
     */
    fun startScanBookFile(fileList: List<String>) {
        scanJob?.cancel()
        scanJob = viewModelScope.launch {
            val result = withContext(Dispatchers.IO) {
                FileScanner.Builder().apply {
                    addExtension(".txt")
                    addExtension(".epub")
                    addExtension(".mobi")
                    // Clears the excluded directories for this scan, unlike the storage scan,
                    // which keeps the builder's default.
                    setExcludedDirs(emptyList())
                }
                    .build()
                    .onStart {
                        launch(context = Dispatchers.Main.immediate) {
                            scanCount.value = 0
                        }
                    }
                    .onProgress {
                        launch(context = Dispatchers.Main.immediate) {
                            scanCount.value = it
                        }
                    }
                    .fromFiles(fileList)
                    .scan()
            }
            // The qualifier is needed because the parameter fileList shadows the property.
            this@BookFileScanVM.fileList.value = result
        }
    }


    fun uploadBookFiles(files: List<String>) {
        uploadJob?.cancel()
        uploadJob = rxHttpRequest {

            requestBlock = {

                // 过滤可访问文件并计算总大小
                var totalSize = 0L
                val accessibleFiles = withContext(Dispatchers.Default) {
                    // Empty paths and missing files are dropped while sizes are summed in order.
                    // Example: two existing files of 2 MB and 3 MB plus one missing file give two
                    // files and totalSize 5 MB.
                    files.mapNotNull { path ->
                        if (path.isEmpty()) return@mapNotNull null
                        val file = File(path)
                        if (FileUtils.isFileExists(file)) {
                            totalSize += file.length()
                            file
                        } else null
                    }
                }
                if (accessibleFiles.isEmpty()) {
                    // Reaches onError as a BusinessException without the storage code, so the
                    // error state gets type 0.
                    throw BusinessException("3001", "上传文件为空")
                }

                // 检查存储空间
                val url = RequestBuilder.requestBuilder("userSpace/getUserSpaceVo")
                val existsStorage = url.toSuspendLoader(object : ApiResponseConverter<UserStorageInfo>() {}).load()
                val availableSpace = existsStorage.maxSpace - existsStorage.usedSpace
                if (availableSpace < totalSize) {
                    // Example: maxSpace 100 and usedSpace 97 leave 3, which is less than a
                    // totalSize of 5, so this throws. Only this code makes onError set type 1.
                    throw BusinessException(BusinessException.CODE_STORAGE_INADEQUATE, "存储空间不足")
                }

                // 执行上传
                RequestBuilder.formUploadBuilder("book/importBook")
                    .addList2("files", accessibleFiles)
                    .setConnectTimeout(600000)
                    .setDepth(60000)
                    .setReadTimeout(60000)
                    .upload(this) {
                        // Each progress callback replaces uploadState with a fresh state holding
                        // only the progress value.
                        val state = ScanProgressState.create().also { status ->
                            status.progress = it.progress
                        }
                        uploadState.value = state
                    }.toSuspendLoader(object : ApiResponseConverter<Boolean?>() {}).load()

                // 发送事件通知
                GlobalEvent.postEvent(5000)
            }


            onSuccess = {
                uploadState.value = ScanProgressState.reset()
            }


            // Only a storage shortage gives type 1; every other failure, including an empty file
            // list, gives type 0.
            onError = {
                val canRetry = it is BusinessException && it.code == BusinessException.CODE_STORAGE_INADEQUATE
                uploadState.value = ScanProgressState.error(
                    it.getErrMsg()
                ).also { state ->
                    state.type = if (canRetry) 1 else 0
                }
            }

            // Publishes state 2 before requestBlock runs.
            onStart = {
                uploadState.value = ScanProgressState().also { state ->
                    state.state = 2
                }
            }

            loadingType = 0
        }
    }
}
