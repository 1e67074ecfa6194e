package app.state

/**
 * 文件上传的状态：state 2 开始上传，3 上传中（progress 为百分比），4 上传成功，5 上传失败
 * （message 为原因，type 为 1 时是存储空间不足）。
 */
class ScanProgressState {
    var state: Int = 0
    var progress: Int = 0
    var message: String? = null
    var type: Int = 0

    companion object {
        fun create() = ScanProgressState().apply { state = 3 }

        fun reset() = ScanProgressState().apply {
            state = 4
            progress = 100
        }

        fun error(message: String?) = ScanProgressState().apply {
            state = 5
            this.message = message
        }
    }
}
