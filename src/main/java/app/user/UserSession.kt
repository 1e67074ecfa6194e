package app.user

import com.tencent.mmkv.MMKV

/**
 * The signed-in account: its id and auth token, kept in MMKV.
 */
object UserSession {
    private const val USER_ID_KEY = "user_id"
    private const val TOKEN_KEY = "token"
    private const val SAVED_TAG_ID_KEY = "saved_tag_id"
    private const val GUEST_KEY = "is_guest"

    private val store by lazy { MMKV.mmkvWithID("mc_user_session") }

    /** Null when no account is signed in. */
    fun getUserId(): Long? = store.decodeLong(USER_ID_KEY, 0L).takeIf { it > 0 }

    fun currentUserId(): Long? = getUserId()

    fun isLoggedIn(): Boolean = AuthTokenStore.isLogin()

    /** True while the session is a guest's, as AuthTokenStore.save(isGuest) last stored it. */
    fun isGuest(): Boolean = store.decodeBool(GUEST_KEY, false)

    /** A third-party account (Zxhx or MiaoBi) is bound to this user. */
    val isAccountBound: Boolean get() = hasBindingZxhx == true || hasBindingMbSmart == true

    var userId: Long?
        @JvmName("userIdOrNull") get() = getUserId()
        set(value) { store.encode(USER_ID_KEY, value ?: 0L) }

    /** The server's uuid is the auth token that requests send. */
    var uuid: String?
        get() = store.decodeString(TOKEN_KEY)
        set(value) = putString(TOKEN_KEY, value)

    val token: String? get() = uuid

    var nickName: String?
        get() = store.decodeString("nick_name")
        set(value) = putString("nick_name", value)

    var headImage: String?
        get() = store.decodeString("head_image")
        set(value) = putString("head_image", value)

    var mobile: String?
        get() = store.decodeString("mobile")
        set(value) = putString("mobile", value)

    var wechatId: String?
        get() = store.decodeString("wechat_id")
        set(value) = putString("wechat_id", value)

    var qqId: String?
        get() = store.decodeString("qq_id")
        set(value) = putString("qq_id", value)

    var className: String?
        get() = store.decodeString("class_name")
        set(value) = putString("class_name", value)

    var hasBindingZxhx: Boolean?
        get() = store.decodeBool("has_binding_zxhx", false)
        set(value) { store.encode("has_binding_zxhx", value == true) }

    var hasBindingMbSmart: Boolean?
        get() = store.decodeBool("has_binding_mb_smart", false)
        set(value) { store.encode("has_binding_mb_smart", value == true) }

    var isTeacher: Boolean
        get() = store.decodeBool("is_teacher", false)
        set(value) { store.encode("is_teacher", value) }

    var isStudent: Boolean
        get() = store.decodeBool("is_student", false)
        set(value) { store.encode("is_student", value) }

    fun saveClassName(name: String?) { className = name }

    fun saveTeacher(value: Boolean) { isTeacher = value }

    fun saveStudent(value: Boolean) { isStudent = value }

    fun saveAvatar(url: String?) { headImage = url }

    fun saveZxhxBound(value: Boolean?) { hasBindingZxhx = value }

    fun saveMiaoBiBound(value: Boolean?) { hasBindingMbSmart = value }

    /** Signs out: drops the token and every stored account field. */
    fun clear() = store.clearAll()

    /** Drops only the token, so requests go out unauthenticated. */
    fun clearToken() = store.removeValueForKey(TOKEN_KEY)

    private fun putString(key: String, value: String?) {
        if (value == null) store.removeValueForKey(key) else store.encode(key, value)
    }

    /** The card type last chosen on the find page; 0 when none was chosen. */
    fun getSavedTagId(): Long? = store.decodeLong(SAVED_TAG_ID_KEY, 0L)

    fun setSavedTagId(tagId: Long) {
        store.encode(SAVED_TAG_ID_KEY, tagId)
    }

    object AuthTokenStore {
        fun getToken(): String? = store.decodeString(TOKEN_KEY)

        fun getUserId(): Long? = UserSession.getUserId()

        fun isLogin(): Boolean = !getToken().isNullOrEmpty()

        /** Marks the session as a guest's (one that came in through a shared card pack) or not. */
        fun save(isGuest: Boolean) {
            store.encode(GUEST_KEY, isGuest)
        }
    }
}
