/*
 * Keeps app-wide data in one process-wide object: bound devices and today's statistics for the
 * home screen, held in memory and mirrored as JSON in an MMKV store, plus a plan list preloaded
 * once, the latest firmware version and the macs already reported. Each network method wraps a
 * request block in rxHttpRequest and loads a typed converter, then writes the result to fields,
 * the store, global events or the unread count.
 */
package app.common

import app.base.BaseViewModel
import app.download.FlowBuilders
import app.event2.GlobalEvent
import app.event2.postEvent
import app.network.ApiResponseConverter
import app.policy.RequestFailureMode
import app.rxhttp.RequestBuilder
import app.storage2.AdPictureCache
import app.storage2.MessageReadStore
import app.user.UserSession
import app.util3.rxHttpRequest
import com.cyvoro.common.entity.UpdateFileInfo
import com.cyvoro.common.util.CacheNameUtil
import com.cyvoro.miaocard.bean.DeviceVersion
import com.cyvoro.miaocard.bean.card.PlanCardList
import com.cyvoro.miaocard.bean.card.TodayStudyStatistics
import com.cyvoro.miaocard.bean.device.BindingDeviceInfo
import com.cyvoro.miaocard.manager.UserDeviceManager
import com.google.gson.Gson
import com.tencent.mmkv.MMKV
import e8.LogFiles
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

/**
 * 公共数据：首页缓存（绑定设备、今日统计、计划卡包）、最新固件版本、开屏广告、日志上传、设备上报
 */
object CommonVM : BaseViewModel() {
    /**
     * Keys in the per-user store: the first two hold JSON, the last holds the text mac,model.
     */
    private const val KEY_BINDING_DEVICES = "key_binding_devices"
    private const val KEY_TODAY_STATISTICS = "key_today_statistics"
    private const val KEY_CONNECTED_DEVICE = "key_connected_device"

    private val gson = Gson()

    /** 最新固件版本（按选中设备的代数请求） */
    @get:JvmName("latestDeviceVersion")
    var deviceVersion: DeviceVersion? = null
        private set

    /**
     * Null until init finds a saved value or a refresh succeeds; getHomeCache needs both set.
     */
    private var bindingDevices: MutableList<BindingDeviceInfo>? = null
    private var todayStatistics: TodayStudyStatistics? = null
    /**
     * Set by prepare and cleared on its first read.
     */
    private var planCardList: PlanCardList? = null

    /** 本进程已上报过的设备 mac，同一设备只上报一次 */
    private val reportedDevices = mutableSetOf<String>()

    /**
     * Opened on each call with the current user id in its name, so each account keeps its own
     * cache.
     */
    private fun cache(): MMKV =
        MMKV.mmkvWithID(CacheNameUtil.cacheName("key_mc_common_cache_${UserSession.getUserId()}"))

    /** 读出当前用户上次保存的首页缓存 */
    fun init() {
        val cache = cache()
        bindingDevices = cache.decodeString(KEY_BINDING_DEVICES)?.let {
            gson.fromJson(it, Array<BindingDeviceInfo>::class.java)?.toMutableList()
        }
        todayStatistics = cache.decodeString(KEY_TODAY_STATISTICS)?.let {
            gson.fromJson(it, TodayStudyStatistics::class.java)
        }
    }

    /** 启动页：登录后提前加载首页数据和自己的计划卡包 */
    fun prepare() {
        // Starts the home refresh and the plan list load as two separate requests that do not wait
        // on each other.
        refreshCache()
        rxHttpRequest {
            requestBlock = {
                planCardList = FlowBuilders.createLoader(
                    RequestBuilder.formRequestBuilder("index/user/plan/cardPackList")
                        .addField("isOfficialType", 0),
                    PlanCardListType()
                ).load()
            }
        }
    }

    /** 首页：登录后加载固件版本和未读消息数 */
    fun preload() {
        checkDeviceVersion()
        onCustomMessage()
    }

    /** 重新加载绑定设备和今日统计，并保存下来 */
    fun refreshCache() {
        rxHttpRequest {
            // Devices and statistics load concurrently; fields and store change only after both
            // awaits return, so a failed load keeps the previous cache.
            requestBlock = {
                val devices = async {
                    FlowBuilders.createLoader(RequestBuilder.requestBuilder("device/list"), DeviceListType()).load()
                }
                val statistics = async {
                    FlowBuilders.createLoader(
                        RequestBuilder.requestBuilder("statistical/getIndexStatisticalData"), TodayStatisticsType()
                    ).load()
                }
                val list = devices.await().toMutableList()
                val overview = statistics.await()
                bindingDevices = list
                todayStatistics = overview
                cache().encode(KEY_BINDING_DEVICES, gson.toJson(list))
                cache().encode(KEY_TODAY_STATISTICS, gson.toJson(overview))
            }
        }
    }

    /** 缓存的绑定设备和今日统计，两者都有时才返回 */
    fun getHomeCache(): Pair<MutableList<BindingDeviceInfo>, TodayStudyStatistics>? {
        val devices = bindingDevices ?: return null
        val overview = todayStatistics ?: return null
        return devices to overview
    }

    /** 启动时预加载的计划卡包，只取用一次 */
    fun getCachedPlanCardList(): PlanCardList? {
        val list = planCardList
        // Cleared before returning, so a second call gives null until prepare runs again.
        planCardList = null
        return list
    }

    /**
     * Returns the same field; the property's getter has a different JVM name, so this function can
     * be named getDeviceVersion without a clash. The next two are aliases.
     */
    fun getDeviceVersion(): DeviceVersion? = deviceVersion

    fun getLatestVersion(): DeviceVersion? = deviceVersion

    fun getVersionInfo(): DeviceVersion? = deviceVersion

    /** 请求最新固件版本，二代设备 otaType=2，其余为 1 */
    fun checkDeviceVersion() {
        // Read before the request starts, so otaType follows the selection at call time, not when
        // the answer arrives.
        val isV2Device = UserDeviceManager.getInstance().isSelectedSecondGeneration()
        rxHttpRequest {
            // On success the field is set first, then one event carries the version and another
            // posts the code 3007.
            requestBlock = {
                val version = FlowBuilders.createLoader(
                    RequestBuilder.requestBuilder("firmware/version")
                        .addQuery("otaType", if (isV2Device) 2 else 1),
                    DeviceVersionType()
                ).load()
                deviceVersion = version
                GlobalEvent.postEvent(data = version)
                GlobalEvent.postEvent(3007)
            }
        }
    }

    /** 新绑定设备后刷新绑定列表，再取最新固件版本 */
    fun refreshDeviceInfo() {
        rxHttpRequest {
            // This list also replaces the device manager's bound devices; memory and store are
            // updated before event 3001, and the firmware check then runs as its own request.
            requestBlock = {
                val list = FlowBuilders.createLoader(
                    RequestBuilder.requestBuilder("device/list")
                        .setCacheMode(RequestFailureMode.ONLY_NETWORK),
                    DeviceListType()
                ).load().toMutableList()
                UserDeviceManager.getInstance().bindDevices = list
                bindingDevices = list
                cache().encode(KEY_BINDING_DEVICES, gson.toJson(list))
                GlobalEvent.postEvent(3001)
                checkDeviceVersion()
            }
        }
    }

    /** 记下最后连接的设备，并上报 */
    fun saveConnectedDevice(mac: String, model: String) {
        cache().encode(KEY_CONNECTED_DEVICE, "$mac,$model")
        reportDevice(mac, model)
    }

    /** 把连接的设备（mac 去掉冒号）和型号报给服务器 */
    fun reportDevice(mac: String, model: String) {
        // add returns false for a mac already in the set, so each mac is sent once per process
        // unless an attempt fails.
        if (!reportedDevices.add(mac)) return
        rxHttpRequest {
            requestBlock = {
                FlowBuilders.createLoader(
                    RequestBuilder.jsonRequestBuilder("update/device/info")
                        .addField("deviceId", mac)
                        .addField("deviceModel", model),
                    AnyType()
                ).load()
            }
            // Failure frees the mac so a later call can report it again.
            onError = { reportedDevices.remove(mac) }
        }
    }

    /** 收到自定义推送：重新取未读任务数 */
    fun onCustomMessage() {
        // Nothing is requested while no user is logged in.
        if (UserSession.getUserId() == null) return
        rxHttpRequest {
            requestBlock = {
                val count = FlowBuilders.createLoader(
                    RequestBuilder.requestBuilder("userTask/getUnreadNum"), IntType()
                ).load()
                MessageReadStore.updateUnreadCount(MessageReadStore.FLAG_MESSAGE, count)
            }
        }
    }

    /** 取开屏图地址，有新图时下载到广告缓存目录；没有图时清掉 */
    fun refreshAd() {
        rxHttpRequest {
            // An empty url forgets the picture; a non-empty one is downloaded only when it differs
            // from the recorded url or no picture is cached.
            requestBlock = {
                val url = FlowBuilders.createLoader(
                    RequestBuilder.requestBuilder("start/getStartupDiagram"), StringType()
                ).load()
                if (url.isEmpty()) {
                    AdPictureCache.pictureUrl = null
                } else if (url != AdPictureCache.pictureUrl || !AdPictureCache.hasPictureCached()) {
                    val file = AdPictureCache.getPictureFile(url)
                    // With no file to write to, nothing is downloaded and the recorded url stays.
                    if (file != null) {
                        // The blocking download runs on IO; a failed status or missing body
                        // throws, so the url stays unrecorded and the next refresh retries.
                        withContext(Dispatchers.IO) {
                            file.parentFile?.mkdirs()
                            RequestBuilder.downloadRequestBuilder(url).createCall().execute().use { resp ->
                                val body = resp.body
                                if (!resp.isSuccessful || body == null) throw java.io.IOException("download ${resp.code}")
                                file.outputStream().use { body.byteStream().copyTo(it) }
                            }
                        }
                        // Recorded only after the whole body has been copied to the file.
                        AdPictureCache.pictureUrl = url
                    }
                }
            }
        }
    }

    /**
     * 打包日志并上传；回调与 rxHttpRequest 相同：onStart 在请求前，onSuccess 在成功后，失败时 onError
     */
    fun uploadLog(onSuccess: () -> Unit, onStart: () -> Unit, onError: (Throwable) -> Unit) {
        rxHttpRequest {
            // Zipping runs on IO; an empty path throws before anything is uploaded, which reaches
            // the caller's onError.
            requestBlock = {
                val zipPath = withContext(Dispatchers.IO) { LogFiles.zipLogs() }
                if (zipPath.isEmpty()) throw java.io.IOException("日志打包失败")
                FlowBuilders.createLoader(
                    RequestBuilder.formUploadBuilder("file/upload").addFile("file", File(zipPath)),
                    UploadType()
                ).load()
            }
            // this. is needed because the parameters shadow the DSL's properties of the same
            // names.
            this.onSuccess = onSuccess
            this.onStart = onStart
            this.onError = onError
        }
    }

    /**
     * Each empty subclass fixes a converter's type argument in its superclass declaration, where
     * it stays readable at runtime despite erasure.
     */
    private class DeviceListType : ApiResponseConverter<List<BindingDeviceInfo>>()
    private class TodayStatisticsType : ApiResponseConverter<TodayStudyStatistics>()
    private class PlanCardListType : ApiResponseConverter<PlanCardList>()
    private class DeviceVersionType : ApiResponseConverter<DeviceVersion>()
    private class IntType : ApiResponseConverter<Int>()
    private class StringType : ApiResponseConverter<String>()
    private class AnyType : ApiResponseConverter<Any>()
    private class UploadType : ApiResponseConverter<UpdateFileInfo>()
}
