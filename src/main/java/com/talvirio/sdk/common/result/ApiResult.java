package com.talvirio.sdk.common.result;

/**
 * The result a context hands to a ResultListener: a state code (0 for success) and an optional
 * message.
 */
public class ApiResult<T> {

    private int code;
    private String message;

    public ApiResult(int code) {
        this.code = code;
    }

    public ApiResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }
}
