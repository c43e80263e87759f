package com.talvirio.sdk.export.listener;

/**
 * package: com.talvirio.sdk.export.listener
 * description：回调事件, status 0 为成功, 其他为错误码; T 为事件所属的数据类型
 */
public class BaseEvent<T> {

    /**
     * 状态码
     */
    private int status;

    /**
     * 状态描述
     */
    private String message;

    public BaseEvent(int status, String message) {
        this.status = status;
        this.message = message;
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
