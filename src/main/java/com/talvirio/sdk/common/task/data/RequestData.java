package com.talvirio.sdk.common.task.data;

/**
 * The data a task sends, handed to it by TaskExecutor.
 */
public class RequestData<T> {

    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
