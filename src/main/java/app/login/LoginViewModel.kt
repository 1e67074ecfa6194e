/*
 * Drives the login and account screens by turning each user action into one rxHttpRequest whose
 * request block calls the server and posts the outcome to a MutableLiveData field for observers.
 * Login and mobile binding share one follow-up path: getUserBindInfo fetches binding and class
 * details side by side and hands them, with the user, to saveUserInfo, which copies them into the
 * shared UserSession. Binding and unbinding a third-party account edit UserSession's wechatId or
 * qqId directly once the server confirms. Where the binding fetch runs, UserSession is written
 * before userInfo is posted, so observers of userInfo see the updated session.
 */
package app.login

import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import app.error.BusinessException
import app.event.ErrorEvent
import app.network.ApiResponseConverter
import app.user.UserSession
import app.util3.AppUtils.toJson
import app.util3.getErrCode
import app.util3.getErrMsg
import app.util3.logRaw
import app.util3.rxHttpRequest
import com.cyvoro.user.entity.LoginType
import com.cyvoro.user.entity.PlatformBindingInfo
import com.cyvoro.user.entity.UserClassInfo
import com.cyvoro.user.entity.UserInfo
import app.download.async
import app.download.toSuspendLoader
import app.rxhttp.RequestBuilder
import kotlinx.coroutines.CoroutineScope

class LoginViewModel : BaseViewModel() {

    /**
     * Receives true after the code request succeeds and false when it fails, so one observer
     * handles both outcomes.
     */
    val sendCodeResult = MutableLiveData<Boolean>()

    /*验证码校验结果*/
    val checkCodeResult = MutableLiveData<Any>()
    /**
     * Posted by login and bindMobile with the server's user record.
     */
    val userInfo = MutableLiveData<UserInfo>()
    val resetPasswordResult = MutableLiveData<Any>()
    /**
     * This field and unboundLoginType carry the platform whose change the server confirmed; a
     * refused change posts nothing to them.
     */
    val boundLoginType = MutableLiveData<LoginType>()
    val unboundLoginType = MutableLiveData<LoginType>()
    /**
     * login posts this just before userInfo.
     */
    val loginType = MutableLiveData<LoginType>()
    val setPwdResult = MutableLiveData<Boolean>()
    val toastMessage = MutableLiveData<String>()
    /**
     * 登录接口
     * @param mobile String
     * @param code String
     * @param password String
     * @param loginType LoginType
     * @param openId String?
     * @param accessToken String?
     */
    fun login(
        mobile: String,
        code: String,
        password: String,
        loginType: LoginType,
        openId: String? = null,
        accessToken: String? = null
    ) = rxHttpRequest {
        // Optional values are left out of the JSON rather than sent empty: an empty password, or a
        // null or empty openId or accessToken, adds no key, while agreemented is always sent as
        // true.
        requestBlock = {
            /*对数据的封装*/
            val map: MutableMap<String, Any> = HashMap()
            map["mobile"] = mobile
            map["code"] = code
            if (password.isNotEmpty()) {
                map["password"] = password
            }
            map["loginType"] = loginType.type
            map["agreemented"] = true
            if (!openId.isNullOrEmpty()) {
                map["openId"] = openId
            }
            if (!accessToken.isNullOrEmpty()) {
                map["accessToken"] = accessToken
            }
            val result = RequestBuilder.bodyRequestBuilder("https://api.example/public/user/login")
                .setJson(map.toJson())
                .toSuspendLoader(object : ApiResponseConverter<UserInfo>() {}).load()
            if (loginType==LoginType.WECHAT||loginType == LoginType.QQ){
                // A WECHAT or QQ login whose result has no mobile skips the binding fetch, so
                // UserSession is not filled by this call; every other login type always fetches.
                if (!result.mobile.isNullOrEmpty()){
                    getUserBindInfo(this, result)
                }
            }else{
                getUserBindInfo(this, result)
            }

            this@LoginViewModel.loginType.postValue(loginType)
            userInfo.postValue(result)
        }
        // Any failure, including one inside the binding fetch, clears UserSession and posts an
        // ErrorEvent carrying this request's tag, loading settings and result.
        onError = { //处理错误逻辑
            UserSession.clear()
            events.statusEvent.postValue(
                ErrorEvent(
                    tag, it, it.getErrCode(), it.getErrMsg(),
                    showLoadingDialog, loadingType, result
                )
            )
        }
        loadingType = 1
    }

    suspend fun getUserBindInfo(scope: CoroutineScope, user: UserInfo) {
        // When UserSession has no token, caching is turned off and the uuid of the passed user is
        // sent as the Authorization header; with a token both requests are left as built.
        val bingInfoRequest = RequestBuilder.requestBuilder("user/other/info")
        if (UserSession.token.isNullOrEmpty()) {
            bingInfoRequest.setCacheEnabled(false)
            bingInfoRequest.addHeader("Authorization", user.uuid)
        }

        val userInfoRequest = RequestBuilder.requestBuilder("user/getUserInfo")
        if (UserSession.token.isNullOrEmpty()) {
            userInfoRequest.setCacheEnabled(false)
            userInfoRequest.addHeader("Authorization", user.uuid)
        }
        // Both loaders are started on the given scope before either await, so the two requests can
        // overlap; saveUserInfo runs only after both awaits return.
        val async1 =
            bingInfoRequest.toSuspendLoader(object : ApiResponseConverter<PlatformBindingInfo>() {})
                .async(scope)
        val async2 =
            userInfoRequest.toSuspendLoader(object : ApiResponseConverter<UserClassInfo>() {})
                .async(scope)
        val bingInfo = async1.await()
        val userClassInfo = async2.await()
        saveUserInfo(user, bingInfo, userClassInfo)
    }

    /**
     * Each argument is applied only when non-null, so a missing part leaves the matching
     * UserSession values unchanged. Order matters for className: a non-null userClassInfo
     * overwrites the value just taken from the user record.
     */
    fun saveUserInfo(
        result: UserInfo?,
        bingInfo: PlatformBindingInfo?,
        userClassInfo: UserClassInfo?
    ) {
        result?.let {
            UserSession.nickName = it.nickName
            UserSession.userId = it.userId
            UserSession.uuid = it.uuid
            UserSession.headImage = it.headImage
            UserSession.mobile = it.mobile
            UserSession.wechatId = it.wechatId
            UserSession.qqId = it.qqId
            UserSession.className = it.className
        }
        bingInfo?.let {
            UserSession.hasBindingZxhx = it.hasBindingZxhx
            UserSession.hasBindingMbSmart = it.hasBindingMbSmart
        }
        userClassInfo?.let {
            UserSession.className = it.className
            UserSession.isTeacher = it.isTeacher == 0
            UserSession.isStudent = it.isStudent == 0
        }


    }

    /**
     * 发送验证码
     * @param mobile String
     * @param isNeedLoading Boolean
     */
    fun sendCode(
        mobile: String,
        isNeedLoading: Boolean = false
    ) = rxHttpRequest {
        requestBlock = {
            RequestBuilder.formRequestBuilder("api/dict/verificationCode").addField(
                "mobile",
                mobile
            ).toSuspendLoader(object : ApiResponseConverter<Any>() {}).load()

        }
        // The runner calls onSuccess once the request has succeeded; a failure posts false instead.
        onSuccess = {
            logRaw("发送成功")
            sendCodeResult.postValue(true)
        }
        // This handler only logs and posts false, unlike login's handler, which also clears the
        // session.
        onError = { //处理错误逻辑
            logRaw(it.message)
            sendCodeResult.postValue(false)
        }
        //当参数为false时 - 接口调用后 快速消失loading框 ,设为true时就是会等结果回来再消失
        loadingType = if (isNeedLoading) 1 else 0
    }

    /**
     * 密码重置
     * 修改
     * @param mobile String
     * @param code String
     * @param password String
     */
    fun resetPassword(
        mobile: String,
        code: String,
        password: String,
    ) = rxHttpRequest {
        // Built once when the request is set up and captured by the request block.
        val map: MutableMap<String, Any> = HashMap()
        map["mobile"] = mobile
        map["code"] = code
        map["password"] = password
        // The raw response object is posted, so observers get whatever the converter returns
        // rather than a flag.
        requestBlock = {
            resetPasswordResult.postValue(
                RequestBuilder.bodyRequestBuilder("api/dict/reset/password").setJson(
                    map.toJson()
                ).toSuspendLoader(object : ApiResponseConverter<Any>() {}).load()
            )
        }

        loadingType = 1
    }

    /**
     * 账号密码修改
     * @param pwd String
     */
    fun setPwd(pwd: String) = rxHttpRequest {
        // The server's Boolean is posted as is; a false reply is not turned into an error, unlike
        // the bind calls.
        requestBlock = {
            setPwdResult.postValue(
                RequestBuilder.bodyRequestBuilder(
                    "https://api.example/public/userInfo/setPassword"
                ).addField("password", pwd)
                    .toSuspendLoader(object : ApiResponseConverter<Boolean>() {}).load()
            )
        }

        loadingType = 1
    }

    /**
     * 校验验证码
     * @param mobile String
     * @param code String
     */
    fun verifyCode(
        mobile: String, code: String
    ) = rxHttpRequest {
        // Mobile and code travel as query parameters, and checkCodeResult receives the raw
        // response.
        requestBlock = {
            checkCodeResult.postValue(
                RequestBuilder.requestBuilder("api/dict/check/mobile/code")
                    .addQuery("mobile", mobile)
                    .addQuery("code", code)
                    .toSuspendLoader(object : ApiResponseConverter<Any>() {}).load()
            )
        }

        loadingType = 1
    }


    /**
     * 第三方绑定手机号码
     * @param phoneNo String
     * @param code String
     * @param appToken String
     * @param loginType LoginType
     */
    fun bindMobile(
        phoneNo: String, code: String, appToken: String, loginType: LoginType
    ) = rxHttpRequest {
        // The third-party appToken authorizes this call and caching is off; the returned user goes
        // through getUserBindInfo on the same scope before being posted. The local userInfo
        // shadows the LiveData field, hence the qualified name on the post.
        requestBlock = {
            val userInfo = RequestBuilder.bodyRequestBuilder("https://api.example/public/userInfo/bindingMobile")
                .addHeader("Authorization", "$appToken").addField("mobile", phoneNo)
                .addField("code", code).addField("loginType", loginType.type).setCacheEnabled(false)
                .toSuspendLoader(object : ApiResponseConverter<UserInfo>() {}).load()
            getUserBindInfo(this, userInfo)
            this@LoginViewModel.userInfo.postValue(userInfo)
        }
        loadingType = 1
    }

    /**
     * 第三方绑定
     * @param loginType LoginType
     * @param openId String
     */
    fun bindOpenId(
        loginType: LoginType, openId: String
    ) = rxHttpRequest {
        requestBlock = {
            // 平台编号：微信 1，QQ 2，其他 0
            val platform = if (loginType == LoginType.WECHAT) 1 else if (loginType == LoginType.QQ) 2 else 0
            if (RequestBuilder.bodyRequestBuilder("https://api.example/public/userInfo/bindingOpenId/$platform/$openId")
                    .toSuspendLoader(object : ApiResponseConverter<Boolean>() {}).load()
            ) {
                // Only WECHAT and QQ update UserSession; any other type still posts boundLoginType
                // with nothing stored.
                if (loginType==LoginType.WECHAT){
                    UserSession.wechatId = openId
                }else if (loginType==LoginType.QQ){
                    UserSession.qqId = openId
                }

                boundLoginType.postValue(loginType)
            } else {
                throw BusinessException("3001", "绑定失败")
            }
        }

        loadingType = 1
    }

    /**
     * 第三方解绑
     * @param loginType LoginType
     */
    fun unBindOpenId(
        loginType: LoginType
    ) = rxHttpRequest {
        requestBlock = {
            // 平台编号：微信 1，QQ 2，其他 0
            val platform = if (loginType == LoginType.WECHAT) 1 else if (loginType == LoginType.QQ) 2 else 0
            if (RequestBuilder.bodyRequestBuilder("https://api.example/public/userInfo/unbindOpenId/$platform")
                    .toSuspendLoader(object : ApiResponseConverter<Boolean>() {}).load()
            ) {
                // Setting the id to null reverses what bindOpenId stored, so UserSession shows the
                // platform as unbound once the server agrees; other types change nothing here.
                if (loginType==LoginType.WECHAT){
                    UserSession.wechatId = null
                }else if (loginType==LoginType.QQ){
                    UserSession.qqId = null
                }
                unboundLoginType.postValue(loginType)
            } else {
                throw BusinessException("3001", "解绑失败")
            }

        }

        loadingType = 1
    }

}
