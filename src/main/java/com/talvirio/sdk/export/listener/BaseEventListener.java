package com.talvirio.sdk.export.listener;

/**
 * package: com.talvirio.sdk.export.listener
 * description：事件回调
 */
public interface BaseEventListener<T> {

    /**
     * 结束回调
     */
    void finish(BaseEvent<T> event);
}
