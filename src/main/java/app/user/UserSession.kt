package app.user

import com.tencent.mmkv.MMKV

/**
 * The signed-in account: its id and auth token, kept in MMKV.
 */
object UserSession {
    private const val USER_ID_KEY = "user_id"
    private const val TOKEN_KEY = "token"

    private val store by lazy { MMKV.mmkvWithID("mc_user_session") }

    /** Null when no account is signed in. */
    fun getUserId(): Long? = store.decodeLong(USER_ID_KEY, 0L).takeIf { it > 0 }

    fun currentUserId(): Long? = getUserId()

    fun isLoggedIn(): Boolean = getUserId() != null

    object AuthTokenStore {
        fun getToken(): String? = store.decodeString(TOKEN_KEY)

        fun getUserId(): Long? = UserSession.getUserId()

        fun isLogin(): Boolean = !getToken().isNullOrEmpty()
    }
}
