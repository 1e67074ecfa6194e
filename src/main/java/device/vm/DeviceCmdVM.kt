/*
 * Sends device commands through a single HTTP endpoint instead of BLE. Each public helper builds a
 * CmdParams map holding the command type, the device id and any extra keys, and passes it to
 * sendCmd. sendCmd checks the device id, posts the map as JSON, and only after the request returns
 * pushes a CmdResult to resultLiveData. A card-pack sync first records the pack and device in the
 * local database on the IO dispatcher, then reports the pack id as the result's data.
 */
package device.vm

import app.base.BaseViewModel
import app.common.MacFormatter
import app.device2.DeviceSyncInfo
import app.error.BusinessException
import app.network.ApiResponseConverter
import app.livedata.ObservableState
import app.rxhttp.RequestBuilder
import app.download.FlowBuilders
import app.util3.rxHttpRequest
import app.util3.AppUtils.toJson
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.cyvoro.miaocard.data.McDB
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.jvm.JvmStatic

/**
 * 向设备发送指令的 HTTP 请求
 */
class DeviceCmdVM : BaseViewModel() {

    companion object {
        @JvmStatic
        fun obtain(owner: ViewModelStoreOwner): DeviceCmdVM {
            // Returns the instance scoped to the owner's ViewModelStore, so callers sharing an
            // owner share results.
            return ViewModelProvider(owner)[DeviceCmdVM::class.java]
        }
    }

    private val resultLiveData = ObservableState<CmdResult>()

    fun getResults(): ObservableState<CmdResult> {
        return resultLiveData
    }

    /**
     * [cmdType] 同步数据： [synchBookData]， [synchCardPackData],
     */
    enum class CmdType constructor(val type: String) {
        /**
         * Each constant's string is what the server receives as msgType.
         */
        SyncCardPack("synchCardPackData"), // 同步卡包
        SyncBook("synchBookData"), // 同步书本
        SyncListing("synchHearingData"),
        DeleteCardPack("deleteCardPack"), // 删除卡包
        ResetBookProgress("resetBookProcess"), // 重置学习进度
        ChangeWallpaper("changeWallpapers"), // 修改壁纸通知
        Unbind("unbind"),
        OTA("deviceOtaUpInfo"),    //是否可升级
    }

    class CmdResult(val cmdType: CmdType, val data: Any? = null)

    /**
     * A HashMap, so it serialises directly to the JSON request body. The constructor fills in
     * msgType and deviceId before any add call.
     */
    class CmdParams constructor(
        val cmdType: CmdType, deviceId: String,
    ) : HashMap<String, Any>() {
        init {
            this["msgType"] = cmdType.type
            // The stored id is the stripped form, and sendCmd later reads this value for both the
            // emptiness check and the database row.
            this["deviceId"] = MacFormatter.stripColons(deviceId)
        }

        fun add(key: String, value: Any): CmdParams {
            this[key] = value
            return this
        }
    }

    fun sendCmd(cmdParams: CmdParams) {
        rxHttpRequest {
            // The whole block runs inside rxHttpRequest with loadingType 1. An exception thrown
            // inside it skips every line after the throw, including the result update.
            this.loadingType = 1
            requestBlock = {
                val deviceId = cmdParams["deviceId"]
                if (deviceId is String && deviceId.isEmpty()) {
                    // An empty id is rejected before any network call, so no result is posted for
                    // it.
                    throw BusinessException(BusinessException.CODE_BUSINESS_PARAMETER_EXCEPTIONS, "设备id为空")
                }
                val loader = FlowBuilders.createLoader(RequestBuilder.bodyUploadBuilder("device/sendIotMsg")
                    .setJson(cmdParams.toJson()),
                    ObjectResponseType())
                loader.load()

                if (cmdParams.cmdType != CmdType.SyncCardPack) {
                    // Non-sync commands report only their type, with data left null.
                    resultLiveData.value = CmdResult(cmdParams.cmdType)
                } else {
                    val cardPackId = cmdParams["cardPackId"]
                    if (cardPackId is Long && deviceId is String) {
                        // The insert runs on IO, and withContext returns only after it finishes.
                        // The result below is therefore posted after the record exists, but the
                        // insert is skipped unless cardPackId is a Long.
                        withContext(Dispatchers.IO) {
                            val recordDao = McDB.getDatabase().getRecordDao()
                            recordDao.insertDeviceSyncInfo(
                                DeviceSyncInfo(cardPackId, MacFormatter.normalizeMac(deviceId))
                            )
                        }
                    }
                    // 记录已同步到设备的卡包

                    resultLiveData.value = CmdResult(cmdParams.cmdType, cardPackId)
                }
            }
        }
    }


    /**
     * 同步书
     */
    fun sendSyncBook(deviceId: String, cardPackId: Long) {
        sendCmd(CmdParams(CmdType.SyncBook, deviceId).add("cardPackId", cardPackId))
    }

    /**
     * 同步卡包
     */
    fun sendSyncCardPack(deviceId: String, cardPackId: Long, isUnpublished: Boolean = false) {
        val cmdParams = CmdParams(CmdType.SyncCardPack, deviceId).add("cardPackId", cardPackId)
        // The isUnpublished key is added only when true, so the body omits it otherwise rather
        // than sending false.
        if (isUnpublished) cmdParams.add("isUnpublished", true)
        sendCmd(cmdParams)
    }


    /**
     * 同步听力数据
     */
    fun sendSyncListing(deviceId: String, cardPackId: Long) {
        sendCmd(CmdParams(CmdType.SyncListing, deviceId).add("cardPackId", cardPackId))
    }

    /**
     * 解绑
     */
    fun sendUnbind(deviceId: String) {
        sendCmd(CmdParams(CmdType.Unbind, deviceId))
    }

    /**
     * 修改壁纸
     */
    fun changeWallpaper(deviceId: String, wallpaper: String) {
        // Wraps the single wallpaper in a one-element list under pics.
        sendCmd(CmdParams(CmdType.ChangeWallpaper, deviceId).add("pics", arrayOf(wallpaper).toList()))
    }

    /**
     * 删除卡包
     */
    fun deleteCardPackAll(deviceId: String, cardPackId: Long) {
        // The three delete helpers differ only in the type value (1 here, 0 and 2 below) and in
        // the optional isUnpublished flag.
        sendCmd(CmdParams(CmdType.DeleteCardPack, deviceId).add("cardPackId", cardPackId).add("type", 1))
    }

    /**
     * 删除卡包
     */
    fun deleteCardPack(deviceId: String, cardPackId: Long, isUnpublished: Boolean = false) {
        val cmdParams = CmdParams(CmdType.DeleteCardPack, deviceId).add("cardPackId", cardPackId).add("type", 0)
        if (isUnpublished) cmdParams.add("isUnpublished", true)
        sendCmd(cmdParams)
    }

    /**
     * 删除卡包
     */
    fun deleteCardPackFromDevice(deviceId: String, cardPackId: Long) {
        sendCmd(CmdParams(CmdType.DeleteCardPack, deviceId).add("cardPackId", cardPackId).add("type", 2))
    }

    /**
     * OTA 是否可升级
     */
    fun sendOta(deviceId: String) {
        sendCmd(CmdParams(CmdType.OTA, deviceId))
    }

    /**
     * 重置学习进度
     */
    fun resetBookProgress(deviceId: String, cardPackId: Long) {
        sendCmd(CmdParams(CmdType.ResetBookProgress, deviceId).add("cardPackId", cardPackId))
    }

    /**
     * Converter typed to Any; sendCmd ignores the value returned by load().
     */
    internal class ObjectResponseType : ApiResponseConverter<Any>()

}
