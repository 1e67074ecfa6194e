package social

/**
 * Third-party platforms used to sign in and share.
 */
enum class LoginPlatform {
    QQ,
    WECHAT
}
