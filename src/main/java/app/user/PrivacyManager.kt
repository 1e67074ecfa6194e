/*
 * Keeps the privacy-consent state in two MMKV stores and runs the chain of consent dialogs. The
 * URL, version and agreement getters read their store once into a private field and then return
 * that field. Each setter writes the store and the field together, and deletes the key when given
 * null. showPrivacyIfNeeded is the entry point: it runs the update and policy dialogs, then
 * checkUserAge, promptGuardian and promptTeenagerMode. Each step reads flags on the one
 * PrivacyAgreementEntity returned by requirePrivacyAgreement.
 */
package app.user

import android.content.Context
import android.text.TextUtils
import app.livedata.ObservableState
import app.activity.ActivityTracker
import app.util3.AppUtils
import com.cyvoro.common.util.ActivityRouter
import com.cyvoro.user.activity.TeenagerPwdActivity
import com.cyvoro.user.dialog.OpenTeenagerModeDialog
import com.cyvoro.user.dialog.PrivacyAgreementUpdateDialog
import com.cyvoro.user.dialog.PrivacyPolicyDialog
import com.cyvoro.user.dialog.TeenagerAgreeDialog
import com.cyvoro.user.dialog.UserSetAgeDialog
import com.cyvoro.user.entity.PrivacyAgreementEntity
import com.tencent.mmkv.MMKV

object PrivacyManager {
    val agreedEvents = ObservableState<Boolean>()
    val reloadEvents = ObservableState<Boolean>()

    private const val PRIVACY_INFO_CACHE_ID = "key_privacy_info_cache"
    private const val APP_CACHE_ID = "key_app_cache"
    /**
     * SYNCHRONIZED lazy opens each store on first access and gives every thread the same instance.
     */
    private val privacyCacheLazy =
        lazy(LazyThreadSafetyMode.SYNCHRONIZED) { MMKV.mmkvWithID(PRIVACY_INFO_CACHE_ID) }
    private val appCacheLazy =
        lazy(LazyThreadSafetyMode.SYNCHRONIZED) { MMKV.mmkvWithID(APP_CACHE_ID) }
    private val privacyCache by privacyCacheLazy
    private val appCache by appCacheLazy


    private const val USER_PRIVACY_KEY = "key_user_privacy"
    private const val USER_AGREE_PRIVACY_KEY = "key_user_agree_privacy"
    private const val USER_PRIVACY_URL_KEY = "key_user_privacy_url"
    private const val USER_PRIVACY_VERSION_KEY = "key_user_privacy_version"
    /**
     * A null value means the agreement has not been loaded yet, or was reset, so the next
     * loadPrivacyAgreement reads the store again.
     */
    private var cachedPrivacyAgreement: PrivacyAgreementEntity? = null
    private var isPrivacyAgreed: Boolean = false
    const val USER_PROTOCOL_URL = "http://www.protocol.example/app-front/protocol_smart_card/protocol_user.html"
    const val MINOR_PROTOCOL_URL = "http://www.protocol.example/app-front/protocol_smart_card/protocol_minor.html"
    const val THIRD_PARTY_URL = "http://www.protocol.example/app-front/protocol_smart_card/app_third.html"
    private var cachedPrivacyVersion: String? = null
    private var cachedPrivacyUrl: String? = null

    /**
     * This clears the whole privacy store, including the stored URL. The agreed flag and the
     * version live in appCache and are left as they are. Setting cachedPrivacyUrl to null makes
     * the next getPrivacyUrl read the store again and fall back to the default.
     */
    fun resetPrivacy() {
        setPrivacyAgreement(null)
        privacyCache.clearAll()
        cachedPrivacyUrl = null
    }

    fun getPrivacyUrl(): String? {
        val defaultUrl = "http://www.protocol.example/app-front/protocol_smart_card/protocol_privacy.html"
        // After setPrivacyUrl(null) the field is null and the key is removed, so this reload
        // returns defaultUrl.
        if (cachedPrivacyUrl == null) {
            cachedPrivacyUrl =
                privacyCache.decodeString(USER_PRIVACY_URL_KEY, defaultUrl)
        }
        // An empty stored URL also yields the default: a stored "" returns defaultUrl.
        return if (cachedPrivacyUrl.isNullOrEmpty()) defaultUrl else cachedPrivacyUrl
    }

    fun setPrivacyUrl(url: String?) {
        if (url == null) {
            privacyCache.removeValueForKey(USER_PRIVACY_URL_KEY)
        } else {
            privacyCache.encode(USER_PRIVACY_URL_KEY, url)
        }
        cachedPrivacyUrl = url
    }

    fun getPrivacyVersion(): String? {
        // Returns "0.0.0" when nothing is stored. After setPrivacyVersion(null), the next call
        // reads the store again.
        if (cachedPrivacyVersion == null) {
            cachedPrivacyVersion =
                appCache.decodeString(USER_PRIVACY_VERSION_KEY, "0.0.0")
        }
        return cachedPrivacyVersion
    }


    fun setPrivacyVersion(value: String?) {
        if (value == null) {
            appCache.removeValueForKey(USER_PRIVACY_VERSION_KEY)
        } else {
            appCache.encode(USER_PRIVACY_VERSION_KEY, value)
        }
        cachedPrivacyVersion = value
    }


    private fun loadPrivacyAgreement(): PrivacyAgreementEntity? {
        // A missing or empty JSON string gives a fresh default entity, which is cached so that
        // later callers share the same object.
        if (cachedPrivacyAgreement == null) {
            val privacyJson = privacyCache.decodeString(USER_PRIVACY_KEY)
            cachedPrivacyAgreement = if (TextUtils.isEmpty(privacyJson)) {
                PrivacyAgreementEntity()
            } else {
                AppUtils.gson
                    .fromJson(privacyJson, PrivacyAgreementEntity::class.java)
            }
        }
        return cachedPrivacyAgreement
    }

    fun requirePrivacyAgreement(): PrivacyAgreementEntity {
        // The !! throws NullPointerException if loadPrivacyAgreement yields null.
        return loadPrivacyAgreement()!!
    }

    private fun setPrivacyAgreement(agreementEntity: PrivacyAgreementEntity?) {
        if (agreementEntity == null) {
            privacyCache.removeValueForKey(USER_PRIVACY_KEY)
        } else {
            // Stores the string from AppUtils.toJson2, which loadPrivacyAgreement later parses
            // with Gson.
            privacyCache.encode(USER_PRIVACY_KEY, AppUtils.toJson2(agreementEntity))
        }
        cachedPrivacyAgreement = agreementEntity
    }

    fun updatePrivacyAgreement(privacyAgreementEntity: PrivacyAgreementEntity) {
        setPrivacyAgreement(privacyAgreementEntity)
    }

    fun loadPrivacyAgreed(): Boolean {
        // Unlike the other getters, this reads the store on every call and refreshes the field.
        isPrivacyAgreed = appCache.decodeBool(USER_AGREE_PRIVACY_KEY, false)
        return isPrivacyAgreed
    }

    fun setPrivacyAgreed(value: Boolean) {
        isPrivacyAgreed = value
        appCache.encode(USER_AGREE_PRIVACY_KEY, isPrivacyAgreed)
    }

    private fun promptTeenagerMode(context: Context) {
        // Offered only while isOpenTeenagerMode is false. The first callback does nothing, and the
        // second starts TeenagerPwdActivity with 1.
        if (!requirePrivacyAgreement().isOpenTeenagerMode) {

            OpenTeenagerModeDialog(context, {
            }, {
                //跳转到设置密码页面
                TeenagerPwdActivity.start(1)
            }).showDialog()
        }
    }

    fun showPrivacyIfNeeded(
        context: Context,
        isShowDialog: Boolean = false
    ) {
        // A stored agreement skips the dialogs and goes straight to the age check. isShowDialog =
        // true forces the dialogs even after agreement.
        if (loadPrivacyAgreed() && !isShowDialog) {
            //同意过就不提示了
            checkUserAge(context)
        } else {
            // The policy dialog is created only inside the update dialog's callback, so the two
            // dialogs always appear in that order.
            val privacyAgreementUpdateDialog = PrivacyAgreementUpdateDialog(context, {
                val privacyPolicyDialog = PrivacyPolicyDialog(context, {
                    //不同意协议
                    setPrivacyAgreed(false)
                    // Declining clears the flag, opens mc_browse_card_pack and finishes every
                    // tracked activity except that route's class.
                    ActivityRouter.navigate("mc_browse_card_pack")
                    ActivityTracker.getInstance().finishAllExcept(ActivityRouter.getActivityClass("mc_browse_card_pack"))
                }, {
                    //同意隐私协议
                    setPrivacyAgreed(true)
                    checkUserAge(context)
                })
                privacyPolicyDialog.show()
            })
            privacyAgreementUpdateDialog.showDialog()
        }
    }

    private fun checkUserAge(context: Context) {
        // Three cases: age not set shows the dialog; age set with isFourTeen false goes to the
        // guardian step; age set with isFourTeen true ends the chain.
        if (!requirePrivacyAgreement().isSetAge) {
            // The first callback marks the age set with isFourTeen false and continues to the
            // guardian step. The second sets isFourTeen true and stops. Both change the in-memory
            // entity.
            UserSetAgeDialog(context, {
                requirePrivacyAgreement().isSetAge = true
                requirePrivacyAgreement().isFourTeen = false
                promptGuardian(context)
            }, {
                requirePrivacyAgreement().isSetAge = true
                requirePrivacyAgreement().isFourTeen = true
            }).showPrivacyPopup()
        } else if (!requirePrivacyAgreement().isFourTeen) {
            promptGuardian(context)
        }
    }

    private fun promptGuardian(context: Context) {
        // Refusal finishes all tracked activities. Agreement sets isGuardianAgree and moves on to
        // teenager mode. An earlier agreement skips the dialog.
        if (!requirePrivacyAgreement().isGuardianAgree) {
            TeenagerAgreeDialog(context, {
                ActivityTracker.getInstance().finishAll()
            }, {
                requirePrivacyAgreement().isGuardianAgree = true
                promptTeenagerMode(context)
            }).showPrivacyPopup()
        } else {
            promptTeenagerMode(context)
        }
    }


}
