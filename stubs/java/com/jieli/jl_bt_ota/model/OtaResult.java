// Stand-in for the JieLi OTA SDK's error result (not served here).
package com.jieli.jl_bt_ota.model;

public class OtaResult {
    public final int code;
    public final String message;

    public OtaResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "OtaResult{code=" + code + ", message='" + message + "'}";
    }
}
