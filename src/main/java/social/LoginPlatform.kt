package social

/**
 * Third-party platforms used to sign in and share, with the package of each platform's app.
 */
enum class LoginPlatform(val packageName: String) {
    QQ("com.tencent.mobileqq"),
    WECHAT("com.tencent.mm")
}
