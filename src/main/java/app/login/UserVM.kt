/*
 * Runs the account-related server calls for a login screen and publishes their results through
 * LiveData fields that the UI observes. Each public method starts one rxHttpRequest. Its
 * requestBlock loads a response through RequestBuilder and an ApiResponseConverter. It then writes
 * binding flags, class name or avatar into UserSession before setting the matching LiveData.
 * querySchoolList and loadBindingInfo also set onError to report failure through their own fields.
 * The school search fills a private list that selectSchool indexes into, so a search must return
 * results before a selection can resolve to a school.
 */
package app.login

import androidx.lifecycle.MutableLiveData
import app.activity.ApiUrlProvider
import app.base.BaseViewModel
import app.error.BusinessException
import app.network.ApiResponseConverter
import app.livedata.ObservableState
import app.user.UserSession
import app.util3.getErrMsg
import app.util3.logError
import app.util3.rxHttpRequest
import com.cyvoro.common.entity.UpdateFileInfo
import com.cyvoro.user.entity.PlatformBindingInfo
import com.cyvoro.user.entity.SchoolInfo
import com.cyvoro.user.entity.StudentInfo
import com.cyvoro.user.entity.UserClassInfo
import com.cyvoro.user.entity.ZxhxUserInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext
import app.download.toSuspendLoader
import app.rxhttp.RequestBuilder
import java.io.File

class UserVM: BaseViewModel() {
    /**
     * Holds only the school search job, so a new query can cancel one that is still running.
     */
    private var requestJob: Job? = null
    val zxhxUserInfo = MutableLiveData<ZxhxUserInfo>()
    val bindingState = MutableLiveData<Boolean>()
    val miaoBiBindResult = MutableLiveData<Any>()
    val students = MutableLiveData<List<StudentInfo>>()
    val selectedAccountId = MutableLiveData<Long?>()
    val unboundAccountId = MutableLiveData<Long?>()
    /**
     * Kept private and in the same order as schoolNames, so a position picked from the names list
     * points at the matching SchoolInfo in selectSchool.
     */
    private val schools = MutableLiveData<List<SchoolInfo>>()
    val schoolNames = MutableLiveData<List<String>>()
    /**
     * Set to 0 when a search starts, 2 on error, 1 when names were found and 3 when the result is
     * empty or null.
     */
    val schoolQueryStatus = MutableLiveData<Int>()
    val selectedSchool = MutableLiveData<SchoolInfo?>()
    val userClass = MutableLiveData<UserClassInfo>()
    /**
     * Fetches the user's class info, stores the class name and the teacher and student flags in
     * UserSession, then posts the whole response to userClass.
     */
    fun loadUserClassInfo() {
        rxHttpRequest {
            requestBlock = {
                val userResp = RequestBuilder.requestBuilder("user/getUserInfo")
                    .toSuspendLoader(object : ApiResponseConverter<UserClassInfo>() {}).load()
                UserSession.saveClassName(userResp.className)
                UserSession.saveTeacher(userResp.isTeacher == 0)
                UserSession.saveStudent(userResp.isStudent == 0)
                userClass.value = userResp
            }
            loadingType = 0
        }
    }
    fun querySchoolList(schoolName: String) {
        // Cancelling the previous job keeps a slower, older search from overwriting the results of
        // the newer one.
        requestJob?.cancel()
        requestJob = rxHttpRequest {
            onStart = {
                schoolQueryStatus.value = 0
            }
            onError = {
                schoolQueryStatus.value = 2
            }
            requestBlock = {
                schools.value = RequestBuilder.requestBuilder("user/third/schoolList")
                    .addQuery("schoolName", schoolName)
                    .toSuspendLoader(object : ApiResponseConverter<List<SchoolInfo>>() {}).load()
                schoolNames.value = withContext(Dispatchers.Default) {
                    // A null school list yields an empty name list, which then makes the status 3.
                    schools.value?.map { it.schoolName } ?: emptyList()
                }
                // 3: nothing found, 1: results available
                schoolQueryStatus.value = if (schoolNames.value.isNullOrEmpty()) 3 else 1
            }
            loadingType = 0
        }
    }
    fun selectSchool(index: Int){
        // Clears the selection when no schools are loaded or the index is past the end. For
        // example, with 2 schools, index 2 sets null.
        if(schools.value.isNullOrEmpty() || index >= schools.value!!.size) {
            selectedSchool.value = null
            return
        }
        selectedSchool.value = schools.value!![index]
    }
    /**
     * selectedAccountId is set only after the status check call returns without throwing, so
     * observers see the id only on success.
     */
    fun selectBindingAccount(id: Long) {
        rxHttpRequest {
            requestBlock = {
                RequestBuilder.requestBuilder("user/update/checkStatus").addQuery("id", id)
                    .toSuspendLoader(object : ApiResponseConverter<Any>() {}).load()
                selectedAccountId.value = id
            }
            loadingType = 1
        }
    }

    /**
     * Saves both binding flags from the server's response, so UserSession reflects what the server
     * reports after unbinding, then posts the unbound id.
     */
    fun unbindAccount(id: Long) {
        rxHttpRequest {
            requestBlock = {
                val info = RequestBuilder.requestBuilder("user/unbind").addQuery("id", id)
                    .toSuspendLoader(object : ApiResponseConverter<PlatformBindingInfo>() {}).load()
                UserSession.saveZxhxBound(info.hasBindingZxhx)
                UserSession.saveMiaoBiBound(info.hasBindingMbSmart)
                unboundAccountId.value = id
            }
            loadingType = 1
        }
    }
    val avatarUploaded = ObservableState<Boolean>()
    /**
     * A null or empty path, or a missing file, throws BusinessException before any network call.
     * Otherwise the file is uploaded as a form to get a URL, and that URL is sent to the avatar
     * update. The avatar is saved only when the server returns true, while avatarUploaded receives
     * the boolean either way.
     */
    fun updateAvatar(filePath: String?) {
        rxHttpRequest {
            requestBlock = {
                if(filePath.isNullOrEmpty()) throw BusinessException("3001", "更新头像失败")
                val fileCheck = File(filePath)
                if(!fileCheck.exists()) throw BusinessException("3001", "更新头像失败")
                val url: String?
                url = RequestBuilder.formRequestBuilder(ApiUrlProvider.buildUrl("public/file/upload"))
                    .addFile("file", fileCheck)
                    .toSuspendLoader(object : ApiResponseConverter<UpdateFileInfo>() {}).load().url
                withContext(Dispatchers.IO) { fileCheck.delete() }
                val bool = RequestBuilder.bodyRequestBuilder(ApiUrlProvider.buildUrl("public/userInfo/updateAvatar")).addField("avatar", url)
                    .toSuspendLoader(object : ApiResponseConverter<Boolean>() {}).load()
                if(bool) UserSession.saveAvatar(url)
                avatarUploaded.value = bool
            }
            loadingType = 0
        }
    }

    /**
     * Marks MiaoBi as bound in UserSession only after the binding call returns, then passes the
     * raw result to miaoBiBindResult.
     */
    fun bindMiaoBiAccount(schoolId: Long, studentName: String, studentNo: String) {
        rxHttpRequest {
            requestBlock = {
                val result = RequestBuilder.bodyRequestBuilder("user/third/binding/miaoBi")
                    .addField("schoolId", schoolId).addField("studentNo", studentNo)
                    .addField("studentName", studentName)
                    .toSuspendLoader(object : ApiResponseConverter<Any>() {}).load()
                UserSession.saveMiaoBiBound(true)
                miaoBiBindResult.value = result
            }
            loadingType = 1
        }
    }

    /**
     * Sends the credentials as body fields; on success it marks Zxhx as bound and posts the
     * returned user info.
     */
    fun bindZxhxAccount(account: String, pwd: String) {
        rxHttpRequest {
            requestBlock = {
                val userInfo = RequestBuilder.bodyRequestBuilder("user/intel-hardware/student-bind")
                    .addField("username", account).addField("password", pwd)
                    .toSuspendLoader(object : ApiResponseConverter<ZxhxUserInfo>() {}).load()
                UserSession.saveZxhxBound(true)
                zxhxUserInfo.value = userInfo
            }
            loadingType = 1
        }
    }

    fun loadBindingAccountList() {
        rxHttpRequest {
            requestBlock = {
                val list = RequestBuilder.requestBuilder("user/binding/account/list")
                    .toSuspendLoader(object : ApiResponseConverter<List<StudentInfo>>() {}).load()
                students.value = list
                if(students.value.isNullOrEmpty()) {
                    throw BusinessException("99999", "暂无绑定账号")
                }
            }
            loadingType = 2
        }
    }

    /**
     * On success it saves both flags and posts true; on failure it logs the message and posts
     * false, so bindingState tells whether the flags were refreshed.
     */
    fun loadBindingInfo() {
        rxHttpRequest {
            requestBlock = {
                val info = RequestBuilder.requestBuilder("user/other/info")
                    .toSuspendLoader(object : ApiResponseConverter<PlatformBindingInfo>() {}).load()
                UserSession.saveZxhxBound(info.hasBindingZxhx)
                UserSession.saveMiaoBiBound(info.hasBindingMbSmart)
                bindingState.value = true
            }
            onError = { e ->
                e.getErrMsg().logError()
                bindingState.value = false
            }
            loadingType = 0
        }
    }

}
