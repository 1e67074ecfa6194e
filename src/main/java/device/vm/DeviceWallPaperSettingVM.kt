/*
 * Fetches a list of wallpaper strings from "device/wallpapers" and sends a chosen image file to a
 * device through BleManager, reporting through uploadState. syncWallPaperToDevice checks that the
 * file exists and that its pixel bounds fit. It then sends a start command carrying the width and
 * height. Only when that command returns true does it begin the file write, with this view model
 * registered as the SyncCallback. The callbacks then move uploadState through progress states to
 * success or error. Success, error and onCleared each call cancelFileSend.
 */
package device.vm

import app.livedata.ObservableState
import android.graphics.BitmapFactory
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.BaseViewModel
import c9.BleManager
import app.device.command.CmdStartUpdatePicture
import app.error.BusinessException
import app.network.ApiResponseConverter
import app.rxhttp.RequestBuilder
import app.util3.rxHttpRequest
import upload.UploadState
import androidx.lifecycle.RxLifeScope
import callback.SyncCallback
import java.io.File
import app.download.FlowBuilders
import ob.result
import timber.log.Timber

class DeviceWallPaperSettingVM : BaseViewModel(), SyncCallback {
    /**
     * 壁纸列表
     */
    val wallPapers = MutableLiveData<List<String>>()

    /**
     * 上传状态
     */
    val uploadState = ObservableState<UploadState>()

    /**
     * 查询壁纸列表
     */
    fun getWallPaperList() {
        rxHttpRequest {
            requestBlock = {
                val list = FlowBuilders.createLoader(RequestBuilder.requestBuilder("device/wallpapers"),
                    WallPaperListTypeToken())
                    .load()
                wallPapers.value = list
            }
            loadingType = 2
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Cancels any file send still in progress once the view model is cleared.
        BleManager.getInstance().cancelFileSend()
    }

    /**
     * 同步壁纸到设备
     * @param imageFile
     */
    fun syncWallPaperToDevice(imageFile: File) {
        RxLifeScope(viewModelScope).launch({
            if (!imageFile.exists()) {
                throw BusinessException("3001", "图片文件不存在")
            }
            // With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight and
            // allocates no pixels. A file that cannot be decoded leaves both at -1, which the
            // check below rejects.
            val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            BitmapFactory.decodeFile(imageFile.absolutePath, options)
            // The accepted size is 1–240 wide and 1–360 high. For example, 240×360 passes, while
            // 241×100 fails with a message showing that size.
            if (options.outWidth <= 0 || options.outHeight <= 0 ||
                options.outWidth > 240 || options.outHeight > 360) {
                val message =
                    "图片大小(width:" + options.outWidth + ",height:" + options.outHeight +
                            ")错误"
                throw BusinessException("3001", message)
            } else {
                // The device must accept the start command first. A false result throws, and the
                // error block handles it.
                if (!sendCmdStartUpdateWallPaper(options.outWidth, options.outHeight)) {
                    throw BusinessException("3001", "设备创建图片失败")
                } else {
                    beginUpload(imageFile.absolutePath)
                }
            }
        }, {
            // Logs under the "send_picture" tag and shows the exception message, or "发送图片错误" when
            // that message is null or empty. showError also cancels the file send.
            Timber.tag("send_picture").e(it)
            val errorMessage = it.message.orEmpty().ifEmpty {
                "发送图片错误"
            }
            showError(errorMessage)
        }, {
            uploadState.value = UploadState().also {
                it.type = 1
                it.message = "发送图片中..."
            }
        })
    }

    /**
     * 发送开始更新图片指令
     * @param width Int
     * @param height Int
     * @return Boolean
     */
    private suspend fun sendCmdStartUpdateWallPaper(width: Int, height: Int): Boolean {
        // The Boolean from result() decides whether syncWallPaperToDevice goes on to beginUpload.
        return CmdStartUpdatePicture(1, width, height).result()
    }

    /**
     * 开始发送图片
     * @param imagePath String
     */
    private fun beginUpload(imagePath: String) {
        uploadState.value = UploadState().apply {
            type = 1
            message = "开始发送图片"
        }
        // Passes this view model as the callback, so onProgress, onSuccess and onFailure below
        // receive the transfer's reports.
        BleManager.getInstance().write(imagePath, null, this)
    }

    /**
     * A cancel report leaves uploadState unchanged.
     */
    override fun onCancel() {
    }

    override fun onSuccess() {
        showSetSuccess()
    }

    override fun onFailure(throwable: Throwable?) {
        showError()
    }

    override fun onProgress(progress: Int, total: Int) {
        val uiState = uploadState.value
        // The first progress report after the type-1 start state gets type 2, and each later
        // report while the state is 2 or 3 gets type 3. The sequence is therefore 1, then 2, then
        // 3, 3 and so on, which lets observers tell the first report apart.
        if (uiState?.type == 2 || uiState?.type == 3) {
            uploadState.value = UploadState().apply {
                type = 3
                message = "发送图片中..."
                this.progress = progress
                this.total = total
            }
        } else {
            uploadState.value = UploadState().apply {
                type = 2
                message = "发送图片中..."
                this.progress = progress
                this.total = total
            }
        }
    }

    /**
     * onFailure uses the default message. The error state is set before the pending send is
     * cancelled.
     */
    private fun showError(message: String = "发送图片失败") {
        uploadState.value = UploadState.error(message)
        BleManager.getInstance().cancelFileSend()
    }

    private fun showSetSuccess() {
        // Type 4 marks a completed transfer, after which the send is cancelled.
        uploadState.value = UploadState().apply {
            type = 4
            message = "设置壁纸成功"
        }
        BleManager.getInstance().cancelFileSend()
    }
    /**
     * Fixes the converter's generic type to List<String> for the loader in getWallPaperList.
     */
    class WallPaperListTypeToken : ApiResponseConverter<List<String>>()
}
