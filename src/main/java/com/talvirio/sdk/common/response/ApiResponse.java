package com.talvirio.sdk.common.response;

/**
 * A task's outcome: the code (0 for success), the server's data and its message.
 */
public class ApiResponse<V> {

    private int code;
    private V data;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public V getData() {
        return data;
    }

    public void setData(V data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
