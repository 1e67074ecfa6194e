/*
 * Listener for card pack sync events, where implementers override only the callbacks they need.
 */
package app.sync

// 所有回调默认为空实现
interface SyncCallback {
    fun onReset() {}
    fun onProgress(progress: Int) {}
    fun onStartSync(message: String = "") {}
    fun onFailSync(message: String = "") {}
    fun onSuccessSync(message: String = "") {}
}
