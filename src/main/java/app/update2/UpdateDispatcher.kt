/*
 * Runs a version check from request to result. checkVersion refuses to start while DownloadService
 * reports a download or UpdateUtils reports the url as pending or finished. Otherwise it flags the
 * url and sends a GET or a POST through the proxy's http service. Both callbacks clear the flag
 * and call finishCheck first. They then either parse the body and pass the entity to
 * DeviceSyncHelper.processUpdate, or report a numbered code. Codes go to the proxy's error
 * listener when one is set, and to UpdateUtils otherwise.
 */
package app.update2

import android.text.TextUtils
import app.exception.DownloadException
import app.sync.DeviceSyncHelper
import app.update.UpdateUtils
import app.updater.UpdateChecker
import app.updater.UpdateHttpService
import app.updater.UpdateProxy
import com.cyvoro.app.update.entity.UpdateEntity
import com.cyvoro.app.update.service.DownloadService

/**
 * 默认版本检查器
 *
 */
open class UpdateDispatcher:UpdateChecker {

    /**
     * In the synchronous branch, any exception from parsing or processing is reported as code
     * 2006. The async parser's callback has its own matching catch in startDownload.
     */
    override fun handleResult(result: String, updateProxy: UpdateProxy) {
        try {
            if (updateProxy.isAsyncParser()) {
                updateProxy.parseAsync(result) { entity ->
                    startDownload(result, updateProxy, this, entity)
                }
            } else {
                val entity: UpdateEntity = updateProxy.parse(result)
                // Clears whatever ignorable flag the parser set before the entity is handed to
                // DeviceSyncHelper.
                entity.setIgnorable(false)
                DeviceSyncHelper.processUpdate(entity, result, updateProxy)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            notifyError(2006, e.message, updateProxy)
        }
    }

    override fun onCheckStart() {
        onStart()
    }

    override fun onCheckEnd() {
        onFinish()
    }

    // A page that checks for itself hears here when the check starts and when it ends.
    open fun onStart() {}

    open fun onFinish() {}

    override fun onCheckError(throwable: Throwable?): Boolean {
        return false
    }

    override fun checkVersion(isGet: Boolean,
        url: String,
        params: Map<String?, Any?>,
        updateProxy: UpdateProxy) {
        // 正在下载时不再检查
        if (DownloadService.isDownloading() || UpdateUtils.isPending(url) || UpdateUtils.isFinished(url)) {
            // The early return still calls finishCheck and shows code 2003, so the caller sees the
            // check end even though no request is sent.
            updateProxy.finishCheck()
            UpdateUtils.showCode(2003)
            return
        }
        // 标记为正在下载
        UpdateUtils.setDownloading(url, true)
        if (isGet) {
            // The success and error callbacks are the same for GET and POST; only the http service
            // method differs.
            updateProxy.httpService().asyncGet(url, params, object : UpdateHttpService.Callback {
                override fun onSuccess(result: String) {
                    notifySuccess(url, result, updateProxy)
                }
                override fun onError(e: Throwable) {
                    notifyFailure(url, updateProxy, e)
                }
            })
        } else {
            updateProxy.httpService().asyncPost(url, params, object : UpdateHttpService.Callback {
                override fun onSuccess(result: String) {
                    notifySuccess(url, result, updateProxy)
                }
                override fun onError(e: Throwable) {
                    notifyFailure(url, updateProxy, e)
                }
            })
        }
    }

    private fun notifyFailure(url: String, updateProxy: UpdateProxy, e: Throwable?) {
        handleFailure(url, updateProxy, e)
    }

    private fun handleFailure(url: String, updateProxy: UpdateProxy, e: Throwable?) {
        // Clears the flag that checkVersion set, so a later check for the same url is not blocked
        // by a failed request. Code 2000 carries the throwable's message.
        UpdateUtils.setDownloading(url, false)
        updateProxy.finishCheck()
        notifyError(2000, e!!.message, updateProxy)
    }

    private fun notifySuccess(url: String, result: String, updateProxy: UpdateProxy) {
        handleUpdateResult(url, result, updateProxy)
    }

    private fun handleUpdateResult(url: String, result: String, updateProxy: UpdateProxy) {
        // Clears the flag on success as well, before the result is examined.
        UpdateUtils.setDownloading(url, false)
        updateProxy.finishCheck()
        // An empty body is reported as code 2005 without any attempt to parse it.
        if (!TextUtils.isEmpty(result)) {
            handleResult(result, updateProxy)
        } else {
            notifyCode(2005, updateProxy)
        }
    }

    private fun notifyError(code: Int, message: String?, updateProxy: UpdateProxy){
        // Only one channel is used: either the listener receives a DownloadException with the code
        // and message, or UpdateUtils shows them.
        if (updateProxy.errorListener() != null) {
            updateProxy.errorListener().onFailure(DownloadException(code, message))
        } else {
            UpdateUtils.showMessage(code, message)
        }
    }

    private fun notifyCode(code: Int, updateProxy: UpdateProxy){
        if (updateProxy.errorListener() != null) {
            updateProxy.errorListener().onFailure(DownloadException(code))
        } else {
            UpdateUtils.showCode(code)
        }
    }

    companion object{
        /**
         * Target of the async parser's callback. It repeats the synchronous branch of
         * handleResult: it clears ignorable, processes the entity and reports exceptions as code
         * 2006 through the dispatcher passed in.
         */
        private fun startDownload(
            result: String,
            updateProxy: UpdateProxy,
            dispatcher: UpdateDispatcher,
            entity: UpdateEntity){
            try {
                entity.setIgnorable(false)
                DeviceSyncHelper.processUpdate(entity, result, updateProxy)
            } catch (e: Exception) {
                e.printStackTrace()
                dispatcher.notifyError(2006, e.message, updateProxy)
            }
        }
    }
}
