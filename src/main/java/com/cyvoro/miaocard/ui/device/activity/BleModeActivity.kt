/*
 * Offers four test actions: open the BLE device list, scan a QR code for a mac query parameter,
 * connect directly to a fixed MAC, and log the SDK version. It registers itself as a BleManager
 * gatt callback in initData. When a connection starts it shows a loading dialog. On success it
 * dismisses the dialog and opens BleDebugActivity, and on failure it dismisses the dialog and logs
 * the failure. readFile is a separate helper that writes an asset file to the debug log as hex.
 */
package com.cyvoro.miaocard.ui.device.activity

import android.Manifest
import android.bluetooth.BluetoothGatt
import android.content.Intent
import android.os.Build
import android.os.Bundle
import app.base.BaseViewModel
import app.base.SimpleBaseActivity
import c9.BleManager
import app.common.PermissionHelper
import app.common.UrlUtils
import app.util3.ClickUtils
import app.util3.dismissLoading
import app.util3.logDebug
import app.util3.logRaw
import app.util3.showLoading
import androidx.lifecycle.lifecycleScope
import com.clj.fastble.data.BleDevice
import com.cyvoro.miaocard.databinding.ActivityBleModeLayoutBinding
import com.huawei.hms.hmsscankit.ScanUtil
import com.huawei.hms.ml.scan.HmsScan
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions
import callback.BleGattCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.launch
import com.clj.fastble.exception.BleException
import okhttp3.internal.closeQuietly
import com.clj.fastble.utils.HexUtil
import java.io.BufferedInputStream

class BleModeActivity : SimpleBaseActivity<BaseViewModel, ActivityBleModeLayoutBinding>(),
    BleGattCallback {
    override fun initData(savedInstanceState: Bundle?) {
        BleManager.getInstance().addGattCallback(this, this)

    }


    override fun onDataLoaded() {
        // A single listener serves all four buttons and branches on which view was clicked.
        ClickUtils.setOnClickListeners(binding.btnScanBle, binding.btnScanCode, binding.btnConnectImm, binding.btnRead) { v ->
            if (v == binding.btnScanBle) {
                BleDeviceListActivity.start(this)
            } else if (v == binding.btnScanCode) {
                // The scan is started inside the callback lambda, so it runs only when
                // PermissionHelper invokes that lambda after the request.
                PermissionHelper.requestPermissions(
                    this,
                    "扫码",
                    arrayOf(
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                    )
                ) {
                    // Request code 1 must match the check in onActivityResult, which reads the
                    // scan result.
                    ScanUtil.startScan(
                        this,
                        1,
                        HmsScanAnalyzerOptions.Creator().create()
                    )
                }
            } else if (v == binding.btnConnectImm) {

                // Skips scanning and connects straight to a fixed MAC; progress comes back through
                // the gatt callbacks below.
                BleManager.getInstance().connectByMac("FD:32:C6:CA:6F:83")
            } else if (v == binding.btnRead) {
                logDebug("version:${Build.VERSION.SDK_INT}", "wenQ")
            }
        }
    }


    override fun onConnectSuccess(bleDevice: BleDevice?, gatt: BluetoothGatt?, status: Int) {
        dismissLoading()

        // BleDebugActivity is opened only once a connection has succeeded.
        BleDebugActivity.start(this)

        logRaw("连接成功")
    }

    override fun onDisConnected(
        isActiveDisconnected: Boolean,
        device: BleDevice?,
        gatt: BluetoothGatt?,
        status: Int
    ) {

    }


    override fun onConnectFail(bleDevice: BleDevice?, exception: BleException?) {
        dismissLoading()
        logRaw("连接失败")
    }


    fun readFile() {
        // The work runs on lifecycleScope, so it is cancelled with the activity, and on the IO
        // dispatcher, which keeps the file read off the main thread.
        lifecycleScope.launch {

            withContext(Dispatchers.IO) {
                // Logs assets/test.txt as hex, 20 bytes at a time
                val inputStream = assets.open("test.txt")

                logDebug("available:${inputStream.available()}", "wenQ")
                // Reuses the stream if it is already buffered; otherwise it wraps it with an
                // 8192-byte buffer.
                val bufferedInputStream = if (inputStream is BufferedInputStream) {
                    inputStream
                } else {
                    BufferedInputStream(inputStream, 8192)
                }
                var length = 0
                val buffer = ByteArray(20)

                // read returns -1 at the end of the stream, which ends the loop; for example, a
                // 45-byte file reads 20, 20, 5 and then -1.
                while (length != -1) {
                    length = bufferedInputStream.read(buffer, 0, buffer.size)

                    logDebug("length:$length", "wenQ")
                    if (length == 20) {
                        logDebug(HexUtil.formatHexString(buffer, true), "wenQ")
                    } else if (length >= 0) {
                        // A short final read is copied into an array of exact size so that bytes
                        // left over from the previous chunk are not logged.
                        val newBuffer = ByteArray(length)
                        System.arraycopy(buffer, 0, newBuffer, 0, length)
                        logDebug(HexUtil.formatHexString(newBuffer, true), "wenQ")
                    }
                }
                inputStream.closeQuietly()
                bufferedInputStream.closeQuietly()
            }
        }
    }

    override fun onStartConnect() {
        showLoading("正在连接蓝牙")
    }


    override fun isLoadServiceEnabled(): Boolean {
        return false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Result of the code scan started with request code 1
        if (requestCode == 1) {
            // Null data or a missing result gives a null value, which becomes an empty string
            // before the mac parameter is looked up; the parameter is only logged.
            val hmsScan: HmsScan? = data?.getParcelableExtra("SCAN_RESULT")
            val originalValue = hmsScan?.getOriginalValue()

            val queryParam = UrlUtils.getQueryParam(originalValue ?: "", "mac")
            logDebug(queryParam, "wenQ")

        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
