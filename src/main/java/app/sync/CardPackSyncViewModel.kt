/*
 * Connects card pack sync status messages to a progress dialog and an optional SyncCallback, and
 * starts device connection and card pack sync behind permission requests. createViewModel gets
 * this model and the data model from the activity's ViewModelProvider, sets the host, the data
 * model and the delegate, then calls startSync, which needs host and mSyncCardPackDataVM already
 * set. Each sync message type from 1 to 6 drives one dialog step and one callback. importCardPack
 * and showConnectDialog also read host, so createViewModel must have run first.
 */
package app.sync

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.common.PermissionHelper
import app.cardpack.CardPackSyncViewModel as SyncCardPackDataVM
import com.cyvoro.common.widget.dialog.MessageDialog
import com.cyvoro.miaocard.ui.device.activity.AddDeviceActivity
import com.cyvoro.miaocard.widget.dialog.ProgressDialog

/**
 * 同步管理实现
 */

@SuppressLint("StaticFieldLeak")
class CardPackSyncViewModel : ViewModel() {

    // 工厂：管理 ViewModel 创建和设备连接逻辑
    companion object Factory {
        // 创建 ViewModel 实例（核心工厂方法）
        fun createViewModel(
            host: ComponentActivity,
            delegate: SyncCallback? = null,
        ): CardPackSyncViewModel {
            // 1. 获取主 ViewModel（CardPackSyncViewModel）
            val realViewModel = ViewModelProvider(host)[CardPackSyncViewModel::class.java]
            // The host is set on every call, so a recreated activity replaces the old one, and
            // both the dialog getter and startSync compare against it.
            realViewModel.host = host

            // 2. 获取数据源 ViewModel（SyncCardPackDataVM）
            val syncCardPackVM = ViewModelProvider(host)[SyncCardPackDataVM::class.java]
            realViewModel.mSyncCardPackDataVM = syncCardPackVM

            // 3. 设置代理（如果传入）
            if (delegate != null) {
                // With a null delegate, a delegate set by an earlier call stays in place, because
                // the ViewModel outlives the activity across configuration changes.
                realViewModel.delegate = delegate
            }

            // 4. 立即开始监听同步状态
            realViewModel.startSync()

            return realViewModel
        }

        // 连接设备（核心业务逻辑）
        fun connectDevice(host: Activity, mac: String? = null) {
            // Bluetooth scan and connect are requested together, and the add-device page opens
            // from the callback given to the permission helper.
            val permissions = arrayOf(
                Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT
            )
            // 请求蓝牙权限
            PermissionHelper.requestPermissions(host, "连接设备", permissions) {
                // 权限通过後：跳转设备添加页面
                AddDeviceActivity.start(host, mac)
            }
        }
    }

    // 懒加载进度对话框
    private var dialogHost: ComponentActivity? = null
    private var cachedDialog: ProgressDialog? = null

    private val progressDialog: ProgressDialog
        get() {
            // Created on first use for each host, so host must already be assigned by createViewModel.
            if (cachedDialog == null || dialogHost !== host) {
                // The dialog is rebuilt when host differs from the activity it was built for, for
                // example after createViewModel is called again from a new activity instance.
                cachedDialog = ProgressDialog(host) // host 是 Activity 上下文
                dialogHost = host
            }
            return cachedDialog!!
        }

    /**
     * This is the activity the message observer is bound to, so a second observer is not
     * registered for the same host.
     */
    private var observedHost: ComponentActivity? = null

    private var delegate: SyncCallback? = null

    // Activity/Fragment 宿主引用
    private lateinit var host: ComponentActivity

    // 数据源 ViewModel（用于操作卡包数据）
    private lateinit var mSyncCardPackDataVM: SyncCardPackDataVM

    /**
     * The notify helpers forward to the delegate and do nothing while no delegate is set.
     */
    private fun notifyReset() {
        delegate?.onReset()
    }

    private fun notifyFailSync(syncMessage: String = "") {
        delegate?.onFailSync(syncMessage)
    }

    private fun notifyProgress(progress: Int) {
        delegate?.onProgress(progress)
    }

    private fun notifyStartSync(syncMessage: String = "") {
        delegate?.onStartSync(syncMessage)
    }

    private fun notifySuccessSync(syncMessage: String = "") {
        delegate?.onSuccessSync(syncMessage)
    }

    // 监听同步状态（核心逻辑）
    private fun startSync() {
        // Repeated createViewModel calls with the same activity return here, so each message is
        // handled once per host.
        if (observedHost === host) return
        observedHost = host
        // Each message carries a type code, text, progress and state, and types outside 1 to 6 are
        // ignored.
        mSyncCardPackDataVM.syncMessages.observe(host) { bleSender ->
            when (bleSender.type) {
                1 -> {
                    progressDialog.showLoading(bleSender.message)
                    progressDialog.show()
                    notifyStartSync(bleSender.message)
                }

                // Type 2 makes the dialog visible, resets progress to 0, and switches to the
                // syncing view. It then takes the stroke width from the message's progress field
                // and the progress from its state field, and tells the delegate 0.
                2 -> {
                    if (!progressDialog.isShow()) {
                        progressDialog.show()
                    }
                    progressDialog.setProgress(0, false)
                    progressDialog.showSyncing(bleSender.message)
                    progressDialog.setStrokeWidth(bleSender.progress)
                    progressDialog.setProgress(bleSender.state, true)
                    notifyProgress(0)

                }

                // Type 3 only updates progress, and the value it reports is the message's state
                // field, not its progress field.
                3 -> {
                    progressDialog.setProgress(bleSender.state, true)
                    notifyProgress(bleSender.state)

                }

                // Types 4 and 5 leave the dialog open on the result, and only type 6 dismisses it
                // and reports a reset.
                4 -> {
                    progressDialog.showSuccess(bleSender.message)
                    notifySuccessSync(bleSender.message)
                }

                5 -> {
                    progressDialog.showFailure(bleSender.message)
                    notifyFailSync(bleSender.message)

                }

                6 -> {
                    progressDialog.dismiss()
                    notifyReset()
                }
            }
        }
    }

    // 设置代理
    fun setDelegate(syncCardPackDelegate: SyncCallback) {
        // This replaces any delegate set by createViewModel.
        this.delegate = syncCardPackDelegate

    }

    // 显示连接设备弹窗（供外部调用）
    fun showConnectDialog() {
        // Confirming calls connectDevice without a MAC, so null reaches the add-device page.
        MessageDialog.Builder(host)
            .setTitle("连接设备")
            .setMessage("是否前往连接设备?")
            .setRightBtnText("前往连接")
            .setRightBtnClickAction { connectDevice(host) }
            .build().show()
    }

    // 启动卡包同步（供外部调用）
    fun importCardPack(
        cardPackId: Long, cardPackName: String, isDelete: Boolean = false, isContainImgResource: Boolean
    ) {
        // Sync starts from the permission callback, so nothing reaches the data model until that
        // callback runs.
        val permissions = arrayOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        // 请求存储权限
        PermissionHelper.requestPermissions(host, "同步数据", permissions) {
            mSyncCardPackDataVM.startCardPackSync(
                cardPackId,
                cardPackName,
                isDelete,
                isContainImgResource
            )
        }
    }
}
