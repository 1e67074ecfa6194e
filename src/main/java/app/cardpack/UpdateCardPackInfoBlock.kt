/*
 * Sets up a request that renames a card package and can replace its cover. A cover path that names
 * an existing local file is uploaded first. Its URL is sent in the update, and the local copy is
 * deleted. After the update, the cached package info is patched in place and posted to
 * detailLiveData.
 */
package app.cardpack

import app.download.toSuspendLoader
import app.activity.ApiUrlProvider
import app.network.ApiResponseConverter
import app.rxhttp.RequestBuilder
import app.util3.HttpRequestDsl
import com.cyvoro.common.entity.UpdateFileInfo
import com.cyvoro.miaocard.bean.card.CardPackageInfo
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 更新卡包名称和封面。
 */
class UpdateCardPackInfoBlock(
    private val coverPath: String?,
    private val coverType: Int,
    private val cardPackId: Long,
    private val cardPackName: String,
    private val viewModel: CardPackageDetailVM
) : (HttpRequestDsl) -> Unit {

    override fun invoke(rxHttpRequest: HttpRequestDsl) {
        rxHttpRequest.requestBlock = {
            var coverUrl = coverPath
            var coverTypeToPush = coverType

            if (!coverPath.isNullOrEmpty()) {
                val coverFile = File(coverPath)
                // A non-empty path with no file behind it is sent unchanged as the cover URL.
                if (coverFile.exists()) {
                    val uploadRequest = RequestBuilder
                        .formUploadBuilder(ApiUrlProvider.buildUrl("public/file/upload"))
                        .addFile("file", coverFile)

                    val uploadInfo = uploadRequest.toSuspendLoader(object : ApiResponseConverter<UpdateFileInfo>() {})
                        .load()

                    coverUrl = uploadInfo.url
                    // The local file is removed only after the upload has returned its URL, and
                    // the delete runs on the IO dispatcher.
                    withContext(Dispatchers.IO) { coverFile.delete() }
                }
            }

            val updateRequest = RequestBuilder
                .bodyUploadBuilder("update/user/cardPackage")
                .addField("id", cardPackId)
                .addField("name", cardPackName)

            if (!coverPath.isNullOrEmpty()) {
                // Any non-empty cover path forces defaultImageIndex to -1. Without a path, the
                // caller's coverType is sent and frontCover is left out.
                coverTypeToPush = -1
                updateRequest.addField("frontCover", coverUrl)
            }
            updateRequest.addField("defaultImageIndex", coverTypeToPush)

            updateRequest.toSuspendLoader(object : ApiResponseConverter<Any>() {}).load()

            (viewModel.packageLiveData.value as? CardPackageInfo)?.apply {
                name = cardPackName
                frontCover = coverUrl
                defaultImageIndex = coverTypeToPush
                viewModel.detailLiveData.value = this
            }
        }
        rxHttpRequest.loadingType = 1
    }
}
