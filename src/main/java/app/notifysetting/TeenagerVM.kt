/*
 * ViewModel that runs four server calls (privacy policy version, account closing, feedback with
 * file uploads and nickname change) and publishes each loaded result to its own LiveData for
 * observers. Each method passes rxHttpRequest a configuration block that sets requestBlock, the
 * code that builds and loads the request, plus a loadingType.
 */
package app.notifysetting

import androidx.lifecycle.MutableLiveData

import app.base.BaseViewModel
import app.network.ApiResponseConverter
import app.user.UserSession
import app.util3.rxHttpRequest

import com.cyvoro.common.entity.UpdateFileInfo
import com.cyvoro.miaocard.bean.PrivacyVersionEntity

import java.io.File

import kotlinx.coroutines.Deferred

import app.download.FlowBuilders
import app.download.loadScoped
import app.rxhttp.RequestBuilder

class TeenagerVM : BaseViewModel() {

    //注销用户
    val destroyAccountResult = MutableLiveData<Any>()

    //获取最新的隐私协议版本号
    val privacyVersion = MutableLiveData<PrivacyVersionEntity>()

    //反馈上传文件和文字
    val feedbackResult = MutableLiveData<Any>()

    //修改用户昵称
    val updateNameResult = MutableLiveData<Any>()

    /***
     * 获取最新的隐私协议版本号
     */
    fun checkPrivacyVersion() {
        rxHttpRequest {
            "content/privacy/pop/version".apply {
                // Inside the string's apply block, `this@apply` is the path, so the literal
                // doubles as the request URL. requestBlock and loadingType are not String members,
                // so they resolve on the rxHttpRequest receiver.
                requestBlock = {
                    privacyVersion.setValue(FlowBuilders.createLoader(RequestBuilder.requestBuilder(this@apply)
                        .addQuery("appType", 3),
                        object : ApiResponseConverter<PrivacyVersionEntity>() {})
                        .load())
                }
                loadingType = 0
                // `this` here is the apply receiver, so the tag is the path string itself.
                tag = this
            }

        }
    }

    /***
     * 注销用户
     */
    fun destroyAccount() {
        rxHttpRequest {
            "api/dict/close/account".apply {
                requestBlock = {
                    val requestBuilder = RequestBuilder.requestBuilder(this@apply)
                        .addQuery("token", UserSession.AuthTokenStore.getToken())
                    destroyAccountResult.setValue(FlowBuilders.createLoader(requestBuilder, object : ApiResponseConverter<Any>() {}).load())
                }
                loadingType = 1
            }
        }
    }

    /**
     * 上传反馈的文字和文件
     */
    fun saveFeedback(type: Int, content: String, fileList : List<File>) {
        rxHttpRequest {
            requestBlock = {
                //上传文件
                //多个文件并发上传
                val deferredList = arrayListOf<Deferred<UpdateFileInfo>>()
                for (item in fileList) {
                    // Every file gets its own multipart form request, with the file under the part
                    // name "file".
                    val requestBuilder = RequestBuilder.formRequestBuilder("file/upload")
                        .addHeader("deviceId", "6666")
                        .addFile("file", item)
                    // loadScoped returns a Deferred without waiting, so all uploads are started
                    // before any is awaited and run concurrently.
                    val deferred = FlowBuilders.createLoader(requestBuilder, object : ApiResponseConverter<UpdateFileInfo>() {}).loadScoped(this)
                    deferredList.add(deferred)
                }
                val list = arrayListOf<String?>()
                for (item in deferredList) {
                    // Awaiting in list order keeps the names in fileList order even when uploads
                    // finish out of order. If an upload fails, await rethrows its exception and
                    // the feedback request is never sent. An empty fileList sends an empty urls
                    // list.
                    val info = item.await().fileName
                    list.add(info)
                }
                val requestBuilder = RequestBuilder.jsonRequestBuilder("content/save/feedback")
                    .addField("feedbackContent", content)
                    .addField("feedbackType", type)
                    .addField("urls", list)
                feedbackResult.setValue(FlowBuilders.createLoader(requestBuilder, object : ApiResponseConverter<Any>() {}).load())
            }
            loadingType = 1
        }
    }

    /**
     * 修改用户名
     */
    fun updateAccountName(name : String) {
        rxHttpRequest {
            "user/updateUserInfo".apply {
                requestBlock = {
                    val requestBuilder = RequestBuilder.jsonRequestBuilder(this@apply)
                        .addField("nickName", name)
                    updateNameResult.setValue(FlowBuilders.createLoader(requestBuilder, object : ApiResponseConverter<Any>() {}).load())
                }
                loadingType = 1

            }
        }
    }
}
