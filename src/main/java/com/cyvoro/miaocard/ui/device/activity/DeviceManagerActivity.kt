/*
 * Shows the user's bound devices in a pull-to-refresh list and opens a detail screen for the
 * tapped device. initData sets up the list and makes the first requestBindingDeviceList call.
 * initListener maps the view model's loadingState onto the loading, success, error and empty
 * pages, and takes the list itself from UserDeviceManager rather than from the state. Detail
 * screens are opened through resultLauncher, and an OK result triggers a refresh that goes back
 * through the same request. A GATT callback redraws the rows after a disconnect.
 */
package com.cyvoro.miaocard.ui.device.activity

import android.app.Activity
import android.bluetooth.BluetoothGatt
import android.graphics.Color
import android.os.Bundle
import android.view.View
import com.clj.fastble.data.BleDevice
import com.cyvoro.common.widget.loadsir.callback.Callback
import com.cyvoro.common.widget.loadsir.callback.SuccessCallback
import com.cyvoro.miaocard.R
import com.cyvoro.miaocard.bean.MjcDeviceInfo
import com.cyvoro.miaocard.bean.device.BindingDeviceInfo
import com.cyvoro.miaocard.databinding.ActivityDeviceManagerLayoutBinding
import com.cyvoro.miaocard.manager.UserDeviceManager
import adapter.DeviceManagerAdapter
import app.base.SimpleBaseActivity
import c9.BleManager
import app.callback.EmptyCallback2
import app.common.MacFormatter
import androidx.activity.result.contract.ActivityResultContracts
import app.util3.RecyclerViewUtils
import app.util3.ToastUtils.showToast
import app.util3.AppUtils.startActivityNewTask
import callback.BleGattCallback
import listener.OnItemClickListener
import device.vm.DeviceListVM2

class DeviceManagerActivity : SimpleBaseActivity<DeviceListVM2, ActivityDeviceManagerLayoutBinding>() {

    private val adapter: DeviceManagerAdapter by lazy { DeviceManagerAdapter() }

    /**
     * A detail screen that returns RESULT_OK reloads the list, and any other result leaves it as
     * it is. autoRefresh fires the refresh listener set in initData, which calls
     * requestBindingDeviceList.
     */
    private val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode != Activity.RESULT_OK)
            return@registerForActivityResult
        //  重新加载设备列表
        binding.recyclerView.scrollToPosition(0)
        binding.smartRefreshLayout.autoRefresh()
    }

    override fun getTitleText(): String {
        return "设备管理"
    }

    override fun initData(bundle: Bundle?) {
        binding.recyclerView.apply {
            RecyclerViewUtils.linear(this)
            // A transparent divider of size 10 acts only as a gap between items.
            RecyclerViewUtils.divider(this) {
                includeVisible = true
                setDivider(10, true)
                setColor(Color.TRANSPARENT)
            }
            setHasFixedSize(true)
            adapter = this@DeviceManagerActivity.adapter
        }
        adapter.setOnItemClickListener(object : OnItemClickListener() {
            override fun onItemClick(view: View, position: Int) {
                openDeviceDetail(adapter.getItem(position))
            }
        })
        binding.smartRefreshLayout.setEnableRefresh(true)
        binding.smartRefreshLayout.setEnableLoadMore(false)
        binding.smartRefreshLayout.setOnRefreshListener {
            viewModel.requestBindingDeviceList()
        }
        // Only the first load shows the full-page loading state. Later pull-to-refresh requests
        // keep the list visible, as the state-0 branch below shows.
        showLoadingState()
        viewModel.requestBindingDeviceList()
    }

    /**
     * Chooses one of three screens. Second-generation devices go straight to
     * OnlineDeviceDetailActivity with a normalized MAC. The BLE device that is currently connected
     * also goes there once the notify listener supplies its version. Every other device opens
     * MyDeviceDetailActivity.
     */
    fun openDeviceDetail(deviceInfo: BindingDeviceInfo) {
        if (deviceInfo.isSecondGenerationDevice()) {
            resultLauncher.launch(
                OnlineDeviceDetailActivity.createIntent(
                    this,
                    MjcDeviceInfo(MacFormatter.normalizeMac(deviceInfo.deviceId), 0, 0, deviceInfo.deviceName, true)
                )
            )
            return
        }
        //  判断是否是当前连接中的设备
        if (BleManager.getInstance().isConnected()) {
            BleManager.getInstance().connectedDevice?.run {
                // The MAC is compared without colons and ignoring case, so "AA:BB:CC:DD:EE:FF"
                // matches a deviceId of "aabbccddeeff".
                if (mac.replace(":","").equals(deviceInfo.deviceId, true)) {
                    //  直接进入OnlineDeviceDetailActivity
                    BleManager.getInstance().bindNotifyListener(this@DeviceManagerActivity) {
                        resultLauncher.launch(
                            OnlineDeviceDetailActivity.createIntent(
                                this@DeviceManagerActivity,
                                MjcDeviceInfo(it.mac, it.version, null, deviceInfo.deviceName)
                            )
                        )
                    }
                    // run is inline, so this return exits openDeviceDetail. Without it,
                    // MyDeviceDetailActivity would also be launched.
                    return
                }
            }
        }
        resultLauncher.launch(
            MyDeviceDetailActivity.getIntent(
                this,
                MjcDeviceInfo(MacFormatter.normalizeMac(deviceInfo.deviceId), 0, 0, deviceInfo.deviceName)
            )
        )
    }

    override fun getLoadLayout(): View {
        return binding.layoutContentState
    }

    override fun initListener() {
        viewModel.apply {
            loadingState.observe(this@DeviceManagerActivity) {
                // 0 shows the loading page only when no list is on screen. 3 ends the refresh or
                // switches to the success page, then renders. 4 shows the error page only when no
                // valid list is showing. A toast appears on failure either way.
                when (it?.state) {
                    0 -> {
                        if (loadService?.currentCallback != SuccessCallback::class.java)
                            showLoadingState()
                    }
                    3 -> {
                        if (loadService?.currentCallback == SuccessCallback::class.java) {
                            binding.smartRefreshLayout.finishRefresh()
                        } else {
                            showSuccessState()
                        }
                        // The data comes from the UserDeviceManager singleton, so the request must
                        // fill bindDevices before state 3 is posted.
                        showDeviceList(UserDeviceManager.getInstance().bindDevices)
                    }
                    4 -> {
                        //  当前状态不直接显示错误，需要判断显示的是否是有效的数据
                        if (loadService?.currentCallback != SuccessCallback::class.java)
                            showErrorState(null)
                        else
                            binding.smartRefreshLayout.finishRefresh()
                        showToast("加载数据失败")
                    }
                }
            }
        }
    }

    override fun initParams() {
        // After a disconnect every row is rebound, and the connect event is ignored.
        BleManager.getInstance().addGattCallback(this, object : BleGattCallback {
            override fun onDisConnected(isConnected: Boolean, device: BleDevice?, gatt: BluetoothGatt?, status: Int) {
                adapter.notifyDataSetChanged()
            }

            override fun onConnectSuccess(device: BleDevice?, gatt: BluetoothGatt?, status: Int) {
            }
        })
    }

    /**
     * On null or empty data the adapter is not cleared. Its old items stay behind the empty page.
     */
    fun showDeviceList(data: List<BindingDeviceInfo>?) {
        if (!data.isNullOrEmpty())
            adapter.setList(data)
        else
            showEmptyState()
    }

    override fun getEmptyCallback(): Callback {
        return EmptyCallback2(R.layout.state_custom_empty_simple, "暂无绑定设备", iconRes = R.drawable.ic_state_empty_my_device)
    }

    /**
     * Sends the same request as the first load and pull-to-refresh.
     */
    override fun onReload() {
        viewModel.requestBindingDeviceList()
    }

    companion object {
        /**
         * Takes no Activity or Context, so it can be called from anywhere.
         */
        fun start() {
            startActivityNewTask(DeviceManagerActivity::class.java)
        }
    }
}
