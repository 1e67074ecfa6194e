/*
 * Carries the update module's HTTP traffic: version checks as GET or JSON POST, and the package
 * download to a file. Each call starts its own RxLifeScope coroutine and reports only through the
 * callback it was given, never by return value. The download's Job is kept in a field so that
 * cancelDownload can cancel it later.
 */
package app.update2

import app.loader.createLoader
import app.loader.downloadTo
import app.loader.loadResult
import app.rxhttp.RequestBuilder
import app.updater.UpdateHttpService
import androidx.lifecycle.RxLifeScope
import java.io.File
import kotlinx.coroutines.Job

/**
 * @Description 更新业务逻辑
 */
class HttpUpdateService : UpdateHttpService {

    /**
     * Written by download and read by cancelDownload; each new download replaces the previous
     * value.
     */
    var job: Job? = null

    override fun asyncGet(
        url: String,
        params: Map<String, Any>,
        callBack: UpdateHttpService.Callback
    ) {
        RxLifeScope().launch({
            val queryBuilder = RequestBuilder.requestBuilder(url)
            // Here params become URL query parameters. Caching is turned off, so each check goes
            // to the server.
            queryBuilder.addHeader("deviceId", "1")
                .addQueries(params)
                .setCacheEnabled(false)
            val suspendLoader = queryBuilder.createLoader<String>()
            val result = suspendLoader.loadResult()
            result.onSuccess { callBack.onSuccess(it) }
                .onFailure { callBack.onError(it) }
        })
    }

    override fun asyncPost(
        url: String,
        params: Map<String, Any?>,
        callBack: UpdateHttpService.Callback
    ) {
        RxLifeScope().launch({
            // Unlike asyncGet, params go into a JSON body rather than the query string.
            val bodyUploadRequest = RequestBuilder.jsonRequestBuilder(url)
            bodyUploadRequest.addHeader("deviceId", "1")
                .setCacheEnabled(false)
                .setMap(params)
            val suspendLoader = bodyUploadRequest.createLoader<String>()
            val result = suspendLoader.loadResult()
            result.onSuccess { callBack.onSuccess(it) }
                .onFailure { callBack.onError(it) }
        })

    }

    override fun download(
        url: String,
        path: String,
        fileName: String,
        callback: UpdateHttpService.DownloadCallback
    ) {
        job = RxLifeScope().launch({
            val apkPath = File(path, fileName).absolutePath
            val queryRequest = RequestBuilder.requestBuilder(url)
            val loader = queryRequest.downloadTo(apkPath) {
                // The loader's progress is divided by 100, so a progress of 45 reaches the
                // callback as 0.45, together with the total size.
                callback.onProgress(it.progress / 100.toFloat(),it.totalSize)
            }
            loader.load()
            // Reached only if load returns without throwing. A thrown error goes to the second
            // lambda, and the third lambda runs onStart before the block.
            callback.onSuccess(File(apkPath))
        },{
            callback.onError(it)
        },{
            callback.onStart()
        })
    }

    override fun cancelDownload(url: String) {
        job?.cancel()
    }

}
