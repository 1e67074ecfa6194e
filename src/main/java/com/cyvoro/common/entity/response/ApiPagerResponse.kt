package com.cyvoro.common.entity.response

/**
 * 分页接口的数据：total 为总条数，rows 为本页数据；isRefresh 表示这是第一页，hasMore 表示后面还有数据。
 */
class ApiPagerResponse<T>(
    val total: Int = 0,
    val rows: MutableList<T> = arrayListOf(),
    val isRefresh: Boolean = false,
    val hasMore: Boolean = false
) {
    val isFirstPage: Boolean get() = isRefresh

    fun isEmpty(): Boolean = rows.isEmpty()
}
