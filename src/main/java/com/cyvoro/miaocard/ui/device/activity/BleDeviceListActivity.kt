/*
 * Shows nearby BLE devices found by BleManager scans and connects to the one the user taps. Each
 * pull to refresh, including the first one started by autoRefresh, cancels the current scan and
 * then calls bindActivity. The scan callbacks clear the list when a scan starts, add and re-sort
 * devices as they arrive, and stop the refresh indicator when the scan finishes. The gatt
 * callbacks show a loading dialog when a connection starts and dismiss it on success or failure.
 */
package com.cyvoro.miaocard.ui.device.activity

import android.app.Activity
import android.bluetooth.BluetoothGatt
import android.os.Bundle
import app.base.BaseViewModel
import app.base.SimpleBaseActivity
import c9.BleManager
import app.util3.AppUtils
import app.util3.RecyclerViewUtils
import app.util3.RefreshUtils
import app.util3.dismissLoading
import app.util3.logDebug
import app.util3.logRaw
import app.util3.showLoading
import adapter.BleDeviceListAdapter
import com.clj.fastble.data.BleDevice
import com.cyvoro.miaocard.databinding.ActivityBleDeviceListLayoutBinding
import callback.BleGattCallback
import listener.ScanListener
import com.clj.fastble.exception.BleException

class BleDeviceListActivity : SimpleBaseActivity<BaseViewModel, ActivityBleDeviceListLayoutBinding>(),
    ScanListener,
    BleGattCallback {

    companion object Launcher {

        fun start(activity: Activity) {
            AppUtils.startActivityTo(activity, BleDeviceListActivity::class.java)
        }
    }

    val adapter: BleDeviceListAdapter by lazy {
        BleDeviceListAdapter()
    }

    override fun initData(savedInstanceState: Bundle?) {
        val smartRefreshLayout = binding.smartRefreshLayout
        // The refresh indicator stays up until onScanFinished calls finishRefresh, so one pull
        // covers one scan.
        RefreshUtils.setOnRefresh(smartRefreshLayout) {
            BleManager.getInstance().cancelScan()
            BleManager.getInstance().bindActivity(this)
        }
        binding.smartRefreshLayout.setEnableLoadMore(false)
        val recyclerView = binding.recyclerView
        RecyclerViewUtils.linear(recyclerView)
        RecyclerViewUtils.divider(recyclerView) {
            includeVisible = true
            // Color 0 is fully transparent, so the divider only adds spacing between rows.
            setColor(0)
            setDivider(10, true)
        }

        recyclerView.adapter = adapter

        adapter.setOnItemClickListener { _, _, position ->
            val device = adapter.getItem(position)
            BleManager.getInstance().connect(device)
        }

        // Both registrations come before autoRefresh so that the first scan's results and any
        // connection events reach this activity.
        BleManager.getInstance().registerScanListener(this, this)
        BleManager.getInstance().addGattCallback(this, this)
        binding.smartRefreshLayout.autoRefresh()
    }

    /**
     * scanResultList is not used; the list on screen is the one built up in onScanning.
     */
    override fun onScanFinished(scanResultList: MutableList<BleDevice>?) {
        binding.smartRefreshLayout.finishRefresh()
        if (adapter.data.isEmpty()) {
            showEmptyState()
        }
    }

    override fun onDeviceReady(bleDevice: BleDevice?, state: Boolean) {

    }

    override fun onConnectSuccess(bleDevice: BleDevice?, gatt: BluetoothGatt?, status: Int) {
        dismissLoading()
        logRaw("连接成功")
    }

    override fun onDisConnected(
        isActiveDisconnected: Boolean,
        device: BleDevice?,
        gatt: BluetoothGatt?,
        status: Int
    ) {
        logRaw("断开连接")
    }


    override fun onConnectFail(bleDevice: BleDevice?, exception: BleException?) {
        dismissLoading()
        logRaw("连接失败")
    }

    override fun onScanning(bleDevice: BleDevice?) {
        bleDevice?.let {
            adapter.addData(it)
            val list = adapter.data
            val size = list.size
            if (size > 1) {
                // Strongest signal first: comparing o2 to o1 sorts rssi in descending order, so
                // -70, -40, -55 becomes -40, -55, -70.
                list.sortWith { o1, o2 ->
                    compareValues(o2.rssi, o1.rssi)
                }
            }
            // A full refresh is needed because the sort can move any row, not just the one that
            // was added.
            adapter.notifyDataSetChanged()
            val name = bleDevice.name
            // A device's MAC is logged only when its name starts with P501, and null or empty
            // names are skipped.
            if (!name.isNullOrEmpty()) {
                if (bleDevice.name.startsWith("P501")) {
                    logDebug("mac:${bleDevice.mac}", "wenQ")
                }
            }

        }
    }


    override fun onScanStarted(success: Boolean) {
        // Clearing here keeps devices from an earlier refresh from piling up, and the success flag
        // is not checked.
        adapter.data.clear()
        adapter.notifyDataSetChanged()
    }


    override fun onStartConnect() {
        showLoading("正在连接蓝牙")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops any scan that may still be running when the screen closes.
        BleManager.getInstance().cancelScan()
    }
}
