package app.ble

/**
 * 卡包同步的进度消息：state 1 开始，2 首次进度，3 进度更新，4 成功，5 失败；current/total 为已发送与总包数
 */
class BleSender {
    var state = 0
    var message = ""
    var current = 0
    var total = 0
    /** 进度环的线宽 */
    var strokeWidth = 10

    companion object {
        fun of(message: String) = BleSender().apply {
            state = 5
            this.message = message
        }
    }
}
