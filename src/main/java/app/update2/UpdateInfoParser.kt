/*
 * Turns the update endpoint's JSON, an ApiResponse wrapping AppVersion, into an UpdateEntity.
 * parse and parseAsync share the same code, and parseAsync invokes its callback on the calling
 * thread before it returns. isAsyncParser returns false, so UpdateDispatcher takes its synchronous
 * branch.
 */
package app.update2

import app.base.BaseApplication
import app.callback.ParseCallback
import app.updater.UpdateParser
import app.util3.AppUtils
import app.util3.getVersionName
import com.cyvoro.app.update.entity.UpdateEntity
import com.cyvoro.common.entity.response.ApiResponse
import com.cyvoro.miaocard.bean.AppVersion
import com.google.gson.reflect.TypeToken

/**
 * 默认解析类
 */
class UpdateInfoParser : UpdateParser {

    override fun parse(json: String?): UpdateEntity? {
        return parseResponse(json)
    }


    override fun parseAsync(json: String?, callback: ParseCallback) {
        callback.onParsed(parseResponse(json))
    }

    override fun isAsyncParser(): Boolean {
        return false
    }

    private fun parseResponse(json: String?): UpdateEntity? {
        // Null or empty input yields null without calling Gson.
        if (json == null || json.isEmpty()) {
            return null
        }

        // 类型标记
        val typeToken: TypeToken<ApiResponse<AppVersion>> = object : TypeToken<ApiResponse<AppVersion>>() {}

        // The anonymous TypeToken subclass keeps the generic argument, so Gson builds
        // ApiResponse<AppVersion> rather than a raw map.
        val fromJson = AppUtils.gson.fromJson<ApiResponse<AppVersion>>(json, typeToken.type)

        return UpdateEntity()
            .setHasUpdate(VersionComparator.isNewerVersion(
                getVersionName(BaseApplication.instance),fromJson.data.versionNumber))
            .setForce(fromJson.data.forceUpdate == 1)
            .setIgnorable(fromJson.data.forceUpdate == null || fromJson.data.forceUpdate != 1)
            .setVersionNumber(fromJson.data.versionNumber)
            .setVersionInformation(fromJson.data.versionInformation)
            .setDownloadUrl(fromJson.data.downloadUrl)
            .setMessageDigest(fromJson.data.messageDigest)
    }

}
