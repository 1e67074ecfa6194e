/*
 * Uploads the device's study state as JSON and then clears it. Next, it either deletes the pending
 * card pack or downloads the device's card pack, depending on the delete-first flag. If the id or
 * info it needs is null, it resets the sync state instead.
 */
package app.cardpack

import app.download.toSuspendLoader
import app.rxhttp.RequestBuilder
import util.toJsonStr

private suspend fun UploadStudyProgressLambda(vm: CardPackVM) {
    val builder =
        RequestBuilder.jsonRequestBuilder("cardPack/accept/studyStatus").setJson(vm.deviceStudyState.toJsonStr())
    val apiLoader = builder.toSuspendLoader(ResultTypeToken())
    apiLoader.load()
    vm.deviceStudyState = null

    if (vm.deleteFirst) {
        vm.pendingCardPackId?.let {
            vm.callSendDeleteCardPack(it)
        } ?: run {
            vm.resetSyncState()
        }
    } else {
        vm.deviceCardPackInfo?.let {
            vm.callDownloadCardPack(it.cardPackId, it.cardPackName, it.version)
        } ?: run {
            vm.resetSyncState()
        }
    }
}
