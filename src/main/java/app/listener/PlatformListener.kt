package app.listener

/**
 * 选择绑定平台的回调：0 为喵比账号，1 为 Zxhx 账号。
 */
interface PlatformListener {
    fun onPlatformSelected(index: Int)
}
