package app.user

import com.tencent.mmkv.MMKV

/**
 * The signed-in account: its id and auth token, kept in MMKV.
 */
object UserSession {
    private const val USER_ID_KEY = "user_id"
    private const val TOKEN_KEY = "token"
    private const val SAVED_TAG_ID_KEY = "saved_tag_id"

    private val store by lazy { MMKV.mmkvWithID("mc_user_session") }

    /** Null when no account is signed in. */
    fun getUserId(): Long? = store.decodeLong(USER_ID_KEY, 0L).takeIf { it > 0 }

    fun currentUserId(): Long? = getUserId()

    fun isLoggedIn(): Boolean = getUserId() != null

    /** The card type last chosen on the find page; 0 when none was chosen. */
    fun getSavedTagId(): Long? = store.decodeLong(SAVED_TAG_ID_KEY, 0L)

    fun setSavedTagId(tagId: Long) {
        store.encode(SAVED_TAG_ID_KEY, tagId)
    }

    object AuthTokenStore {
        fun getToken(): String? = store.decodeString(TOKEN_KEY)

        fun getUserId(): Long? = UserSession.getUserId()

        fun isLogin(): Boolean = !getToken().isNullOrEmpty()
    }
}
