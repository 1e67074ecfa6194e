/*
 * Lists the card packs stored on the connected BLE device and deletes them, publishing results
 * through LiveData. getCardPacksFromDevice reads the pack total from the device status, pages pack
 * ids out of the device in chunks sized from the connection MTU, then posts those ids to the
 * server for details. Each stage reports failure by throwing BusinessException inside
 * rxHttpRequest.
 */
package app.cardpack

import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import c9.BleManager
import app.device.command.CardPackIdPage
import app.device.command.DeleteCardPackCall
import app.device.command.SyncDeviceStatusCommand
import app.download.toSuspendLoader
import app.error.BusinessException
import app.network.ApiResponseConverter
import app.rxhttp.RequestBuilder
import app.util3.rxHttpRequest
import app.util3.AppUtils.toJson
import com.cyvoro.miaocard.bean.card.CardPackageInfo
import ob.awaitCallbackResult

class CardPackInDeviceVM : BaseViewModel() {

    /**
     * Despite its name, it holds the id of the most recently deleted pack, set only by
     * deleteCardPack.
     */
    val cardPackCount = MutableLiveData<Long>()
    val cardPacks = MutableLiveData<List<CardPackageInfo>>()


    /**
     * 获取 设备内卡包列表详情
     */
    fun getCardPacksFromDevice() {
        rxHttpRequest {
            requestBlock = {
                val aroundPackageIds = queryCardPackIdsFromDevice()

                cardPacks.value = queryCardPackDetails(aroundPackageIds)

                if (cardPacks.value.isNullOrEmpty()) throw BusinessException("99999", "暂无卡包")
            }
            loadingType = 2
        }
    }


    /**
     * 根据卡包id 获取卡包详情
     */
    suspend inline fun queryCardPackDetails(ids: List<Long>): List<CardPackageInfo> {
        return RequestBuilder
            .jsonUploadBuilder("cardPack/details/byIds")
            .setJson(ids.toJson())
            .toSuspendLoader(CardPackListType())
            .load()
    }


    /**
     * 删除卡包
     */
    fun deleteCardPack(aroundPackageId: Long) {
        rxHttpRequest {
            requestBlock = {
                val deleteResult = awaitCallbackResult(DeleteCardPackCall(aroundPackageId)) as Boolean
                if (deleteResult) {
                    // 记录 已删除卡包的id
                    cardPackCount.value = aroundPackageId
                } else {
                    throw BusinessException("3001", "删除卡包失败")
                }
            }
            loadingType = 1
        }
    }


    class CardPackListType : ApiResponseConverter<List<CardPackageInfo>>()


    /**
     * 从 设备内获取 现有卡包
     */
    private suspend fun queryCardPackIdsFromDevice(): List<Long> {
        // 根据MTU计算 请求列表的 size
        val connectInfo = BleManager.getInstance().connectInfo
            ?: throw BusinessException("3001", "设备连接异常")
        val mtu = connectInfo.mtu
        /**
         * The MTU is raised to at least 20. For example, MTU 23 gives (23-3)/4 = 5 ids per page,
         * and MTU 10 gives (20-3)/4 = 4.
         */
        val bytePQ = 20.coerceAtLeast(mtu)
        val size = (bytePQ - 3) / 4

        // 根据卡包总数 结合分页参数 请求设备获取 卡包列表id
        val cardPackCount = queryCardPackSizeInDevice()

        if (cardPackCount == 0) throw BusinessException("99999", "暂无卡包")

        val cardIds = ArrayList<Long>() // 设备内全部卡包id
        var start = 0
        /**
         * The second argument is the page length, capped by what remains. For example, with a
         * total of 12 and size 5, the pages are (0,5), (5,5) and (10,2).
         */
        var end = size.coerceAtMost(cardPackCount)
        while (start < cardPackCount){
            val result = awaitCallbackResult(CardPackIdPage(start, end)) as CardPackIdPage.Result
            if (result.isSuccess()){
                cardIds.addAll(result.ids)
            } else{
                throw BusinessException("3001")
            }
            // Advancing by the ids actually returned lets a short page be followed by a request
            // for the rest.
            start += result.ids.size
            end = size.coerceAtMost(cardPackCount - start)
        }

        return cardIds
    }





    /**
     * 获取 设备内卡包总数
     */
    private suspend fun queryCardPackSizeInDevice(): Int {
        val deviceStatus = awaitCallbackResult(SyncDeviceStatusCommand()) as SyncDeviceStatusCommand.DeviceStatus?
        val cardPackCount = deviceStatus?.level ?: 0
        return cardPackCount
    }



}
