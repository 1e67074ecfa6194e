package com.cyvoro.common.entity.response;

/**
 * 后台接口的统一响应：code 为业务状态码，msg 为提示信息，data 为数据
 */
public class ApiResponse<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
