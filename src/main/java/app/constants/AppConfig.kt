/*
 * Holds the list page size and the two service base addresses, written without a trailing slash.
 */
package app.constants

object AppConfig {
    //接口数据条数
    const val PAGE_SIZE = 20

    const val BASE_URL = "https://service.example"

    const val MEMBER_BASE_URL = "https://account.example"
}
