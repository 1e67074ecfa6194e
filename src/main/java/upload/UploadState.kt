package upload

/**
 * 发送文件到设备的界面状态: type 1 提示, 2 开始发送, 3 进度, 4 成功, 5 失败, 6 关闭
 */
class UploadState {
    var type: Int = 0
    var message: String = ""
    var progress: Int = 0
    var total: Int = 0
    var strokeWidth: Int = 10

    companion object {
        @JvmStatic
        fun error(message: String): UploadState = UploadState().apply {
            type = 5
            this.message = message
        }
    }
}
