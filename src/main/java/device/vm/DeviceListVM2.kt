/*
 * Fetches the bound-device list and publishes its progress through loadingState as start, success
 * or exception. The request block loads the list, saves its device names to the local database,
 * then stores it in UserDeviceManager before reporting success.
 */
package device.vm

import app.base.BaseViewModel
import app.common.MacFormatter
import app.device2.DeviceNameRecord
import app.download.FlowBuilders
import app.livedata.ObservableState
import app.network.ApiResponseConverter
import app.rxhttp.RequestBuilder
import app.policy.RequestFailureMode
import app.util3.rxHttpRequest
import com.cyvoro.miaocard.bean.LoadingState
import com.cyvoro.miaocard.bean.device.BindingDeviceInfo
import com.cyvoro.miaocard.data.McDB
import com.cyvoro.miaocard.manager.UserDeviceManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

class DeviceListVM2: BaseViewModel() {

    val loadingState: ObservableState<LoadingState?> = ObservableState()

    private var request: Job? = null
    fun requestBindingDeviceList() {
        // Cancel any in-flight request first so a stale response cannot overwrite the manager's
        // list or loadingState after a newer call.
        request?.cancel()
        request = rxHttpRequest {
            requestBlock = {
                // Cached for one day; the cache is only read when the network request fails
                val list = FlowBuilders.createLoader(RequestBuilder.requestBuilder("device/list")
                    .setMaxAge(24 * 60 * 60 * 1000L)
                    .setCacheMode(RequestFailureMode.REQUEST_NETWORK_FAILED_READ_CACHE),
                    ListTypeToken()).load()
                saveDeviceName(list)
                UserDeviceManager.getInstance().bindDevices = list
                loadingState.value = LoadingState.success()
            }
            onStart = {
                loadingState.value = LoadingState.start()
            }
            onError = {
                loadingState.value = LoadingState.exception()
            }
            loadingType = 0
        }
    }


    private class ListTypeToken : ApiResponseConverter<ArrayList<BindingDeviceInfo>>()



    /**
     * Does nothing for an empty list. Otherwise it runs on the IO dispatcher and writes every
     * usable name in one insert call.
     */
    suspend fun saveDeviceName(list: ArrayList<BindingDeviceInfo>) {
        if (list.isEmpty()) {
            return
        }
        withContext(Dispatchers.IO) {
            val records = ArrayList<DeviceNameRecord>()
            list.forEach { info ->
                val deviceId = info.deviceId
                val deviceName = info.deviceName
                // Entries with an empty id or a null or empty name are skipped. For example, two
                // devices where one has no name yield a single record.
                if (deviceId.isNotEmpty() && !deviceName.isNullOrEmpty()) {
                    // The id is normalized with MacFormatter before it is stored as the record's
                    // key.
                    records.add(DeviceNameRecord(MacFormatter.normalizeMac(deviceId), deviceName))
                }
            }
            if (records.isNotEmpty()) {
                McDB.getDatabase().getDeviceDao().insertDeviceNames(*records.toTypedArray())
            }
        }
    }
}
