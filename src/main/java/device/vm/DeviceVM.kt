/*
 * Loads the bound-device list from the "device/list" endpoint and publishes it to deviceList, with
 * loadingState tracking start, success or exception. Each load passes the list through
 * selectMatchingDevice, which refreshes the selected device's info in UserDeviceManager, and
 * through saveDeviceName, which stores normalized MAC and name pairs in the local database. Only
 * then are deviceList and loadingState set. requestBindingDeviceList keeps its job in request and
 * cancels the previous one before starting a new one.
 */
package device.vm

import app.livedata.ObservableState
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext
import app.base.BaseViewModel
import app.common.MacFormatter
import app.device2.DeviceNameRecord
import app.event2.GlobalEvent
import app.event2.postEvent
import app.network.ApiResponseConverter
import app.rxhttp.RequestBuilder
import app.util3.rxHttpRequest
import com.cyvoro.miaocard.bean.LoadingState
import com.cyvoro.miaocard.bean.device.BindingDeviceInfo
import com.cyvoro.miaocard.data.McDB
import com.cyvoro.miaocard.manager.UserDeviceManager
import app.download.FlowBuilders
import app.policy.RequestFailureMode

@Deprecated("")
class DeviceVM : BaseViewModel() {
    val deviceList = MutableLiveData<ArrayList<BindingDeviceInfo>>()
    val loadingState = ObservableState<LoadingState>()

    /**
     * 同步当前选中设备的信息
     * 1. 未选中设备或设备列表为空时，不处理
     * 2. 找到与当前选中设备相同的设备, 如果本地没有设备信息或更新状态不一致, 更新设备信息并发送刷新事件
     * @param devices List<BindingDeviceInfo>
     */
    private fun selectMatchingDevice(devices: List<BindingDeviceInfo>) {
        // Returns early when no device is selected or the list is empty, so UserDeviceManager is
        // left unchanged in both cases.
        val mac = UserDeviceManager.getInstance().selectedDeviceMac
        if (mac.isNullOrEmpty() || devices.isEmpty()) {
            return
        }
        val selectedDeviceMac =
            UserDeviceManager.getInstance().selectedDeviceMac
        devices.forEach {
            // The MAC comparison ignores case, so a stored "aa:bb" matches a server "AA:BB".
            if (selectedDeviceMac.equals(it.deviceId, ignoreCase = true)) {
                val deviceInfo =
                    UserDeviceManager.getInstance().selectedDeviceInfo
                // An update is needed when nothing is stored yet or the isNeedUpdate flag differs.
                // For example, stored false and server true replaces the selected info. When the
                // flags are equal, the loop continues without writing.
                val needUpdate = (deviceInfo == null || deviceInfo.isNeedUpdate != it.isNeedUpdate)
                if (needUpdate) {
                    UserDeviceManager.getInstance()
                        .selectedDeviceInfo = it
                    GlobalEvent.postEvent(3007)
                    // Stops at the first matching device that triggered an update, so event 3007
                    // is posted at most once per call.
                    return
                }
            }
        }
    }

    /**
     * Holds the latest list job so that the next call can cancel it.
     */
    private var request: Job? = null

    fun requestBindingDeviceList() {
        // Cancels any earlier list job still held here before the new job takes its place.
        request?.cancel()
        request = rxHttpRequest {
            // The cache age is 1000 × 60 × 60 × 24 = 86,400,000 ms, one day. The cache is read
            // when the network request fails. The selection sync and the name save run before
            // deviceList and loadingState are set.
            requestBlock = {
                val list = FlowBuilders.createLoader(RequestBuilder.requestBuilder("device/list")
                    .setMaxAge(1000L * 60 * 60 * 24)
                    .setCacheMode(RequestFailureMode.REQUEST_NETWORK_FAILED_READ_CACHE),
                    DeviceListTypeToken())
                    .load()
                selectMatchingDevice(list)
                saveDeviceName(list)
                deviceList.setValue(list)
                loadingState.setValue(LoadingState.success())
            }
            onStart = {
                loadingState.setValue(LoadingState.start())
            }
            onError = {
                loadingState.setValue(LoadingState.exception())
            }
            loadingType = 0
        }
    }

    /**
     * 保存设备名称
     * 1. 如果设备列表为空，不处理
     * 2. 将设备ID和设备名称都不为空的设备名称保存到数据库
     *
     */
    suspend fun saveDeviceName(list: List<BindingDeviceInfo>) {
        // An empty list skips both the switch to the IO dispatcher and the database write.
        if (list.isNotEmpty()) {
            withContext(Dispatchers.IO) {
                val deviceNameList = ArrayList<DeviceNameRecord>()
                for (b in list) {
                    // An entry is kept only if its deviceId is non-empty and its deviceName is
                    // neither null nor empty. The !! below relies on this check.
                    if (b.deviceId.isNotEmpty() && !b.deviceName.isNullOrEmpty()) {
                        val mac = MacFormatter.normalizeMac(b.deviceId)
                        deviceNameList.add(DeviceNameRecord(mac, b.deviceName!!))
                    }
                }
                // 保存设备名称
                if (deviceNameList.isNotEmpty()) {
                    // All qualifying records are written in one insert call, which is skipped when
                    // none qualify.
                    McDB.getDatabase().getDeviceDao().insertDeviceNames(*deviceNameList.toTypedArray())
                }
            }
        }
    }

    /**
     * Fixes the converter's generic type to ArrayList<BindingDeviceInfo> for the loader in
     * requestBindingDeviceList.
     */
    class DeviceListTypeToken : ApiResponseConverter<ArrayList<BindingDeviceInfo>>()
}
