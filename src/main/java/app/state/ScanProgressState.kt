/*
 * Holds a mutable progress record for uploads and upgrades, and the companion builds common
 * starting points. Several factories are aliases: default and complete equal reset, and
 * withMessage equals error.
 */
package app.state

/**
 * 文件上传/设备升级的状态：state 0 空闲，1 准备，2 开始，3 进行中（progress 为百分比），4 成功，5 失败
 * （message 为原因，type 为 1 时是存储空间不足）。
 * status 与 state、total 与 max、tag 与 stage 是同一个值的两个名字（调用方两种写法都有）。
 */
class ScanProgressState {
    var state: Int = 0
    var status: Int
        get() = state
        set(value) { state = value }
    var progress: Int = 0
    var message: String = ""
    var type: Int = 0
    var max: Int = 100
    var total: Int
        get() = max
        set(value) { max = value }
    var stage: Int? = null
    /** 进度环的线宽 */
    var strokeWidth: Int = 10
    var tag: Int?
        get() = stage
        set(value) { stage = value }
    var error: String? = null
    var fileName: String? = null
    var extra: Any? = null

    companion object {
        /**
         * Starts in state 3 (in progress), with progress 0 out of the default max of 100.
         */
        fun create() = ScanProgressState().apply { state = 3 }

        fun reset() = ScanProgressState().apply {
            state = 4
            progress = 100
        }

        /**
         * A null message becomes an empty string in message, while error keeps the null as given.
         */
        fun error(message: String?) = ScanProgressState().apply {
            state = 5
            this.message = message ?: ""
            error = message
        }

        fun obtain() = ScanProgressState()

        /** 升级等流程结束时的状态（成功） */
        fun default() = reset()

        fun complete() = reset()

        fun withMessage(msg: String?) = error(msg)
    }
}
