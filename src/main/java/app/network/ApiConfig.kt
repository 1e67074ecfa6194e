/*
 * Holds the default request base URL and the business success code.
 */
package app.network

import rxhttp.wrapper.annotation.DefaultDomain

object ApiConfig {
    // 统一后台接口前缀
    @DefaultDomain
    const val CARD_URL = "https://api.example/card"

    // 业务正常状态码配置
    const val SUCCESS_CODE = 200
}
