package app.notifysetting

import androidx.lifecycle.MutableLiveData

import app.base.BaseViewModel
import app.network.ApiResponseConverter
import app.user.UserManager
import app.util3.rxHttpRequest

import com.cyvoro.common.entity.UpdateFileInfo
import com.cyvoro.miaocard.bean.PrivacyVersionEntity

import java.io.File

import kotlinx.coroutines.Deferred

import rxhttp.wrapper.param.RxHttp

import app.download.c
import app.download.f0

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
        rxHttpRequest(this) {
            "content/privacy/pop/version".apply {
                // this@apply is the path string from the enclosing apply, not the view model.
                requestBlock = {
                    privacyVersion.q(RxHttp.get(this@apply)
                        .add("appType", 3)
                        .f0(object : ApiResponseConverter<PrivacyVersionEntity>() {})
                        .d())
                }
                // The version check is not retried; the other requests here set one retry.
                retryCount = 0
                // Inside apply, this is the path string, so the tag is the same string as the
                // request URL.
                tag = this
            }

        }
    }

    /***
     * 注销用户
     */
    fun destroyAccount() {
        rxHttpRequest(this) {
            "api/dict/close/account".apply {
                requestBlock = {
                    val requestBuilder = RxHttp.get(this@apply)
                        .add("token", UserManager.getUUID())
                    destroyAccountResult.q(requestBuilder.f0(object : ApiResponseConverter<Any>() {}).d())
                }
                retryCount = 1
            }
        }
    }

    /**
     * 上传反馈的文字和文件
     */
    fun saveFeedback(type: Int, content: String, fileList : List<File>) {
        rxHttpRequest(this) {
            // An empty fileList skips all uploads and still sends the feedback with an empty urls
            // list.
            requestBlock = {
                //上传文件
                //多个文件并发上传
                val deferredList = arrayListOf<Deferred<UpdateFileInfo>>()
                for (item in fileList) {
                    // Each file gets its own form request with a single "file" part.
                    val requestBuilder = RxHttp.postForm("file/upload")
                        .addHeader("deviceId", "6666")
                        .addFile("file", item)
                    val deferred = requestBuilder.f0(object : ApiResponseConverter<UpdateFileInfo>() {}).c(this)
                    deferredList.add(deferred)
                }
                val list = arrayListOf<String?>()
                for (item in deferredList) {
                    // Awaiting in list order keeps urls in the same order as fileList, whatever
                    // order the uploads finish in. A null fileName is kept as a null entry.
                    val info = item.await().fileName
                    list.add(info)
                }
                val requestBuilder = RxHttp.postJson("content/save/feedback")
                    .add("feedbackContent", content)
                    .add("feedbackType", type)
                    .add("urls", list)
                feedbackResult.q(requestBuilder.f0(object : ApiResponseConverter<Any>() {}).d())
            }
            retryCount = 1
        }
    }

    /**
     * 修改用户名
     */
    fun updateAccountName(name : String) {
        rxHttpRequest(this) {
            "user/updateUserInfo".apply {
                requestBlock = {
                    val requestBuilder = RxHttp.postJson(this@apply)
                        .add("nickName", name)
                    updateNameResult.q(requestBuilder.f0(object : ApiResponseConverter<Any>() {}).d())
                }
                retryCount = 1

            }
        }
    }
}
