package app.qrcode

/**
 * 二维码扫描结果封装，包含识别状态、内容与是否需要界面关闭的指令。
 */
class ScanResult(val state: Boolean, val value: String? = "", val isNeedFinish: Boolean = false)
