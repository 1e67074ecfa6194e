package app.activity

/**
 * 后台接口地址
 */
object ApiUrlProvider {
    /**
     * 创建可供网络链接的接口地址
     *
     * @param api 接口后段
     * @return 适用于网络访问请求的接口完整地址
     */
    fun buildUrl(api: String): String {
        val apiUrl = "https://api.example/"
        // api is appended after the trailing slash, so it needs no leading slash.
        return apiUrl + api
    }
}
