package app.state

/**
 * 扫描/上传/升级的进度状态：state 0 空闲，1 准备，2 开始，3 进行中，4 完成，5 失败。
 * status 与 state、total 与 max 是同一个值的两个名字（调用方两种写法都有）。
 */
class ScanProgressState {
    var state: Int = 0
    var status: Int
        get() = state
        set(value) { state = value }
    var message: String? = null
    var progress: Int = 0
    var max: Int = 100
    var total: Int
        get() = max
        set(value) { max = value }
    var stage: Int? = null
    var type: Int = 0
    var error: String? = null
    var fileName: String? = null
    var extra: Any? = null

    companion object {
        @JvmStatic
        fun obtain() = ScanProgressState()

        @JvmStatic
        fun create() = ScanProgressState().apply { state = 3 }

        @JvmStatic
        fun default() = ScanProgressState()

        @JvmStatic
        fun complete() = ScanProgressState().apply {
            state = 4
            progress = 100
        }

        @JvmStatic
        fun error(msg: String?) = ScanProgressState().apply {
            state = 5
            message = msg
            error = msg
        }

        @JvmStatic
        fun withMessage(msg: String?) = error(msg)
    }
}
