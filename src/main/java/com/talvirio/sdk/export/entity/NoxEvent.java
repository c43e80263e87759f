/*
 * A mutable code and message pair returned with each native or video request result; nothing
 * checks the code's value.
 */
package com.talvirio.sdk.export.entity;

/**
 * package: com.talvirio.sdk.export.entity
 * description： 请求结果事件, code 0 为成功
 */
public class NoxEvent {

    /**
     * 结果码
     */
    private int code;

    /**
     * 结果描述
     */
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
