/*
 * Holds one page of a paged result. getRows returns a new empty list when rows is null, and
 * isEmpty treats null and empty rows alike. isFirstPage and isRefresh both return the same
 * isRefresh flag.
 */
package com.cyvoro.common.entity.response;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页接口的数据：total 为总条数，rows 为本页数据；isRefresh 表示这是第一页（刷新），hasMore 表示还有下一页。
 */
public class ApiPagerResponse<T> {
    private int total;
    private List<T> rows;
    private boolean isRefresh;
    private boolean hasMore;

    public ApiPagerResponse(int total, List<T> rows, boolean isRefresh, boolean hasMore) {
        this.total = total;
        this.rows = rows;
        this.isRefresh = isRefresh;
        this.hasMore = hasMore;
    }

    public int getTotal() {
        return total;
    }

    public List<T> getRows() {
        return rows == null ? new ArrayList<>() : rows;
    }

    public boolean isRefresh() {
        return isRefresh;
    }

    public boolean getHasMore() {
        return hasMore;
    }

    public boolean isFirstPage() {
        return isRefresh;
    }

    public boolean isEmpty() {
        return rows == null || rows.isEmpty();
    }
}
