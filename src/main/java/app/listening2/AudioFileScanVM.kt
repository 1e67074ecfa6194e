/*
 * Finds audio files by extension and uploads chosen ones as listening-pack audio. Scanning runs
 * either over external storage or over a given path list; progress counts go to audioCount and the
 * final path list goes to scannedFiles. Uploading keeps only existing files and checks the user's
 * remaining storage quota. It then uploads the files in one multipart request and pairs each
 * returned URL, by index, with name, size and duration taken from MediaStore or the files
 * themselves. Finally it saves the batch against a hearing package. Both scan entry points share
 * scanJob and each upload replaces uploadJob, so starting a new run cancels the previous one of
 * the same kind.
 */
package app.listening2

import android.annotation.SuppressLint
import android.database.Cursor
import android.media.MediaMetadataRetriever
import android.provider.MediaStore
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.BaseViewModel
import app.base.getApplication
import app.common.CachePaths
import app.error.BusinessException
import app.event2.GlobalEvent
import app.event2.postEvent
import app.file.FileInfo
import app.activity.ApiUrlProvider
import app.download.toSuspendLoader
import app.network.ApiResponseConverter
import app.scanner.FileScanner
import app.state.ScanProgressState
import app.util3.getErrMsg
import app.util3.rxHttpRequest
import app.util3.toJsonStr
import com.cyvoro.common.entity.UpdateFileInfo
import com.cyvoro.common.util.FileUtils
import com.cyvoro.miaocard.bean.UserStorageInfo
import com.cyvoro.miaocard.bean.listening.ListeningPackAudio
import java.io.File
import kotlin.math.ceil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.internal.closeQuietly
import app.rxhttp.RequestBuilder
import app.rxhttp.upload

/**
 * Lint on getColumnIndex results is silenced here; queryAudioInfo still checks each index against
 * -1 before reading.
 */
@SuppressLint("Range")
class AudioFileScanVM : BaseViewModel() {

    /**
     * Running match count from the scanner, reset to 0 when a scan starts and only written on the
     * main thread.
     */
    val audioCount = MutableLiveData<Int>()

    /**
     * Set once per scan, after the scan finishes without being cancelled.
     */
    val scannedFiles = MutableLiveData<List<String>>()

    /**
     * onStart sets state 2, upload ticks carry progress, success resets it, and failures carry a
     * message with type 1 for a storage shortage, else 0.
     */
    val uploadState: MutableLiveData<ScanProgressState> = MutableLiveData()

    private var scanJob: Job? = null
    private var uploadJob: Job? = null

    /**
     * Returns the text after the last separator, or an empty string when there is no separator or
     * the path ends with one; "/a/b.mp3" gives index 2, 2 < 7, so "b.mp3", while "b.mp3" gives
     * index -1 and "".
     */
    private fun fileName(path: String): String {
        val index = path.lastIndexOf(File.separatorChar)
        return if ((index < 0) or (index >= path.length - 1)) "" else path.substring(index + 1)
    }

    //扫描音频文件
    fun startScanAudioFile() {
        // Cancelling first means only the latest scan can ever write scannedFiles.
        scanJob?.cancel()
        scanJob = viewModelScope.launch {
            // Scanner callbacks hop to Main.immediate through child coroutines of this withContext
            // scope, and withContext waits for its children, so every count update lands before
            // scannedFiles is set.
            val result = withContext(Dispatchers.IO) {
                FileScanner.Builder().apply {
                    addExtension(".mp3")
                    addExtension(".aac")
                    addExtension(".flac")
                    addExtension(".wav")
                    addExtension(".m4a")
                }.build().onStart {
                        launch(Dispatchers.Main.immediate) {
                            audioCount.value = 0
                        }
                    }.onProgress { count ->
                        launch(Dispatchers.Main.immediate) {
                            audioCount.value = count
                        }
                    }.inDirectory(CachePaths.getExternalStoragePath()).scan()
            }
            // Back on viewModelScope's main dispatcher here, so the value is assigned directly
            // rather than posted.
            scannedFiles.value = result
        }
    }

    /**
     * Same flow as startScanAudioFile but over caller-supplied paths, and with an explicit empty
     * exclusion list passed to the builder.
     */
    fun startScanAudioFileList(fileList: List<String>) {
        scanJob?.cancel()
        scanJob = viewModelScope.launch {
            val result = withContext(Dispatchers.IO) {
                FileScanner.Builder().apply {
                    addExtension(".mp3")
                    addExtension(".aac")
                    addExtension(".flac")
                    addExtension(".wav")
                    addExtension(".m4a")
                    setExcludedDirs(emptyList())
                }.build().onStart {
                        launch(Dispatchers.Main.immediate) {
                            audioCount.value = 0
                        }
                    }.onProgress { count ->
                        launch(Dispatchers.Main.immediate) {
                            audioCount.value = count
                        }
                    }.fromFiles(fileList).scan()
            }
            scannedFiles.value = result
        }
    }

    fun cancelScan() {
        scanJob?.cancel()
    }

    fun cancelUpload() {
        uploadJob?.cancel()
    }

    private suspend fun getAudioDuration(pathList: List<String>) {
        withContext(Dispatchers.Default) {
            val mmr = MediaMetadataRetriever()
            for (path: String in pathList) {
                mmr.setDataSource(path)
                val time = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLong()
                val title = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE)
            }
            mmr.release()
        }
    }

    /**
     * Looks up all paths in one MediaStore query using DATA IN(...); rows come back in cursor
     * order, only for paths MediaStore has indexed. For example ["/s/a.mp3", "/s/b.mp3"] becomes
     * DATA IN('/s/a.mp3','/s/b.mp3'). Any exception is printed and whatever rows were already read
     * are returned.
     */
    private suspend fun queryAudioInfo(files: List<String>): List<FileInfo> {
        return withContext(Dispatchers.IO) {
            val list = mutableListOf<FileInfo>()
            var cursor: Cursor? = null
            try {
                val fileNames = mutableListOf<String>()
                files.forEach {
                    // Quotes inside a path are doubled so they stay part of the SQL literal
                    fileNames.add("'${it.replace("'", "''")}'")
                }
                val resolver = getApplication().contentResolver
                cursor = resolver.query(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, arrayOf(
                        MediaStore.Audio.Media.DATA,
                        MediaStore.Audio.Media.DURATION,
                        MediaStore.Audio.Media.DISPLAY_NAME,
                        MediaStore.Audio.Media.SIZE
                    ), "${MediaStore.Audio.Media.DATA} IN(${TextUtils.join(",", fileNames)})", null, null
                )
                // A null cursor simply yields an empty list.
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        val item = FileInfo()
                        val pathIndex = cursor.getColumnIndex(MediaStore.Audio.Media.DATA)
                        // Missing columns (index -1) and SQL NULL values leave fields null, which
                        // getAudioInfo treats as "fall back to the file itself".
                        if (pathIndex > -1) {
                            item.path = cursor.getString(pathIndex)
                        }
                        val durationIndex = cursor.getColumnIndex(MediaStore.Audio.Media.DURATION)
                        if (durationIndex > -1) {
                            item.duration = if (cursor.isNull(durationIndex)) null else cursor.getLong(durationIndex)
                        }
                        val nameIndex = cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME)
                        if (nameIndex > -1) {
                            item.name = if (cursor.isNull(nameIndex)) null else cursor.getString(nameIndex)
                        }
                        val fileSizeIndex = cursor.getColumnIndex(MediaStore.Audio.Media.SIZE)
                        if (fileSizeIndex > -1) {
                            item.fileSize = if (cursor.isNull(fileSizeIndex)) null else cursor.getLong(fileSizeIndex)
                        }
                        list.add(item)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                // Runs on both success and failure so the cursor is never left open.
                cursor?.closeQuietly()
            }
            list
        }
    }

    /**
     * paths[i] is paired with fileResult[i] purely by position, so the caller must pass lists of
     * equal length in upload order. For each path it prefers MediaStore values. A zero or missing
     * duration falls back to MediaMetadataRetriever, an empty name to fileName, and a size of 0 or
     * less to File.length.
     */
    private suspend fun getAudioInfo(paths: List<String>, fileResult: List<UpdateFileInfo>): List<ListeningPackAudio> {
        return withContext(Dispatchers.Default) {
            val list = mutableListOf<ListeningPackAudio>()
            val quaryResult = queryAudioInfo(paths)
            var mmr: MediaMetadataRetriever? = null
            try {
            // One retriever is created lazily on the first file that needs it, reused for the
            // rest, and released in finally even if a read throws.
            for (i in paths.indices) {
                val url = fileResult[i].url
                // Linear search per path; paths absent from MediaStore give null and take every
                // fallback below.
                val item = quaryResult.firstOrNull { paths[i] == it.path }
                var name = item?.name
                var duration = item?.duration ?: 0L
                var fileSize = item?.fileSize ?: 0L
                // A NULL MediaStore duration arrives here as 0 through the elvis default, so it
                // also triggers the retriever.
                if (duration == 0L) {
                    mmr = mmr ?: MediaMetadataRetriever()
                    mmr.setDataSource(paths[i])
                    // The duration key is in milliseconds; a missing value leaves duration at 0.
                    val time = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLong()
                    duration = time ?: 0L
                }
                if (name.isNullOrEmpty()) {
                    name = fileName(paths[i])
                }
                if (fileSize <= 0L) {
                    fileSize = File(paths[i]).length()
                }
                list.add(ListeningPackAudio(0L, duration, url, name, fileSize, null, null))
            }
            } finally {
                mmr?.release()
            }
            list
        }
    }

    /**
     * Filters files, checks quota, uploads, resolves metadata, then saves one record per file.
     * Durations are sent in whole seconds rounded up, so 61001 ms becomes ceil(61.001) = 62.
     */
    fun uploadListeningAudio(id: Long, files: List<String>) {
        uploadJob?.cancel()
        // Keeping the returned job lets a new upload or cancelUpload stop the running one.
        uploadJob = rxHttpRequest {
            onSuccess = {
                uploadState.value = ScanProgressState.reset()
            }
            requestBlock = {
                var fileSize = 0L
                val fileList = withContext(Dispatchers.Default) {
                    // Skips empty strings and files that don't exist, and sums the sizes of the
                    // kept files for the quota check after this block returns.
                    val list = ArrayList<File>()
                    files.forEach {
                        if (it.isNotEmpty()) {
                            val file = File(it)
                            if (FileUtils.isFileExists(file)) {
                                list.add(file)
                                fileSize += file.length()
                            }
                        }
                    }
                    list
                }
                if (fileList.isEmpty()) {
                    // Thrown before any network call when no usable file remains.
                    throw BusinessException("3001", "上传音频为空")
                }
                val storageInfo = RequestBuilder.requestBuilder("userSpace/getUserSpaceVo")
                    .toSuspendLoader(UserStorageInfoType()).load()
                if (storageInfo.maxSpace - storageInfo.usedSpace < fileSize) {
                    // With maxSpace 1000, usedSpace 900 and files totalling 150, 100 < 150 throws
                    // this code, which onError turns into type 1.
                    throw BusinessException(BusinessException.CODE_STORAGE_INADEQUATE, "存储空间不足")
                }
                val updateRequest = RequestBuilder.formUploadBuilder(ApiUrlProvider.buildUrl("public/file/batchUpload"))
                    .addList2("files", fileList)
                    .setConnectTimeout(600000)
                    .setDepth(60000)
                    .setReadTimeout(60000)
                    .upload(this) { progress ->
                        uploadState.value = ScanProgressState.create().apply {
                            // Each upload tick publishes a fresh state object carrying the current
                            // progress.
                            this.progress = progress.progress
                        }
                    }
                var fileResult: List<UpdateFileInfo> = updateRequest.toSuspendLoader(UpdateFileInfoListType()).load()
                if (fileList.size != fileResult.size) {
                    throw BusinessException("3001", "音频文件上传失败")
                }
                val listeningAudioList = getAudioInfo(fileList.map { it.path }, fileResult)
                val uploadParams = listeningAudioList.map { audio ->
                    hashMapOf(
                        "hearingPackageId" to id,
                        "fileName" to (audio.fileName ?: ""),
                        "fileUrl" to (audio.fileUrl ?: ""),
                        "fileSize" to (audio.fileSize ?: 0L),
                        "duration" to ceil((audio.duration ?: 0L).toDouble() / 1000).toInt(),
                    )
                }
                RequestBuilder.jsonRequestBuilder("hearing/saveBatch")
                    .setJson(uploadParams.toJsonStr())
                    .toSuspendLoader(ObjectType()).load()
                GlobalEvent.postEvent(5000)
            }

            // Only the storage-shortage code gets type 1; every other error, including network
            // ones, gets type 0.
            onError = {
                val storageEmpty = (it is BusinessException && it.code == BusinessException.CODE_STORAGE_INADEQUATE)
                uploadState.value = ScanProgressState.error(it.getErrMsg()).apply {
                    this.type = if (storageEmpty) 1 else 0
                }
            }

            // State 2 is published before the request block runs.
            onStart = {
                uploadState.value = ScanProgressState().apply {
                    state = 2
                }
            }

            loadingType = 0
        }
    }

    /**
     * Each converter subclass fixes the response type that toSuspendLoader parses into.
     */
    private class UpdateFileInfoListType : ApiResponseConverter<List<UpdateFileInfo>>()

    private class ObjectType : ApiResponseConverter<Any>()

    private class UserStorageInfoType : ApiResponseConverter<UserStorageInfo>()
}
