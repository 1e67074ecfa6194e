package com.cyvoro.user.entity

/**
 * Desc ：登录方式
 */
enum class LoginType(val type: Int) {
    /**
     * Each constant carries a fixed int code, independent of its ordinal.
     */
    MOBILE(0), // 短信验证码登录
    ACCOUNT(1), // 账号密码登录
    VISITOR(2), // 游客登录
    FACE(3), // 人脸识别登录
    WECHAT(4), // 微信登录
    QQ(5) // QQ登录
}
