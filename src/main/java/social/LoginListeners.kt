package social

/**
 * What a third-party sign-in hands back to the page that started it.
 */
object LoginListeners {

    interface LoginListener {
        fun onAuthSuccess(platform: LoginPlatform?, loginResult: LoginResult?)

        fun onAuthCancel(platform: LoginPlatform?)

        fun onAuthError(platform: LoginPlatform?, error: Throwable)
    }

    /** The platform's account as its sign-in returned it. */
    class LoginResult(private val data: Map<String, String>) {
        fun openId(): String? = data["openid"]

        fun accessToken(): String? = data["accessToken"]
    }
}
