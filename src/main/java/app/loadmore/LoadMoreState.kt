package app.loadmore

/**
 * Footer states while paging; End means no further page will load.
 */
enum class LoadMoreState {
    /**
     * 完成
     */
    Complete,

    /**
     * 加载中
     */
    Loading,

    /**
     * 加载失败
     */
    Fail,

    /**
     * 加载结束
     */
    End;
}
