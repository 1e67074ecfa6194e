package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.base.BaseViewModel
import app.cardpack.CardPackSyncViewModel
import app.cardpack.CardPackageDetailVM
import app.device.command.DeleteCardPackCall
import app.device.command.QueryCardPackExistCommand
import app.download.toSuspendLoader
import app.rxhttp.RequestBuilder
import app.util3.rxHttpRequest
import com.cyvoro.miaocard.bean.card.CardPackageInfo
import ob.result
import sync.SyncMessage

/**
 * The preview of one card pack (opened from a scanned code): loads the pack, asks the connected
 * first-generation device whether it holds it, syncs it there or removes it, and reports the
 * sync's steps for the progress dialog.
 */
class CardPackageViewModel : BaseViewModel() {

    /** One step of a sync: 1 started (title), 2 progress begins (max), 3 progress, 4 done, 5 failed, 6 closed. */
    class ProgressCommand(
        private val state: Int,
        private val title: String = "",
        private val max: Int = 0,
        private val progress: Int = 0
    ) {
        fun state() = state
        fun title() = title
        fun max() = max
        fun progress() = progress
    }

    private val info = MutableLiveData<CardPackageInfo?>()
    private val synced = MutableLiveData<Boolean>()
    private val deleted = MutableLiveData<Boolean>()
    private val progress = MutableLiveData<ProgressCommand>()

    private val syncEngine = CardPackSyncViewModel()
    private val syncObserver = Observer<SyncMessage> { message ->
        progress.value = when (message.type) {
            2 -> ProgressCommand(2, message.message, max = message.progress)
            3 -> ProgressCommand(3, message.message, progress = message.state)
            else -> ProgressCommand(message.type, message.message)
        }
    }

    init {
        syncEngine.syncMessages.observeForever(syncObserver)
    }

    fun cardPackInfo(): LiveData<CardPackageInfo?> = info

    fun syncState(): LiveData<Boolean> = synced

    fun deleteState(): LiveData<Boolean> = deleted

    fun progressCommand(): LiveData<ProgressCommand> = progress

    fun loadCardPack(cardPackId: Long) = rxHttpRequest {
        requestBlock = {
            info.value = RequestBuilder.requestBuilder("cardPack/details").addParam("cardPackId", cardPackId)
                .toSuspendLoader(CardPackageDetailVM.DetailInfoType()).load()
        }
    }

    /** Whether the device already holds the pack. */
    fun querySyncState(cardPackId: Long) = rxHttpRequest {
        requestBlock = {
            synced.value = QueryCardPackExistCommand(cardPackId, info.value?.name).result()
        }
    }

    /** Removes the pack from the device; deleteState tells whether it is gone. */
    fun deleteCardPack(cardPackId: Long) = rxHttpRequest {
        requestBlock = {
            deleted.value = DeleteCardPackCall(cardPackId).result()
        }
    }

    fun syncCardPack(cardPackageInfo: CardPackageInfo) {
        syncEngine.startCardPackSync(cardPackageInfo.cardPackId, cardPackageInfo.name, false, cardPackageInfo.isContainImgResource)
    }

    override fun onCleared() {
        syncEngine.syncMessages.removeObserver(syncObserver)
        super.onCleared()
    }
}
