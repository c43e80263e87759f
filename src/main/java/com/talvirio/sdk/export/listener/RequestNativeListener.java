/*
 * Gets one native request's result: the NoxEvent and, in the tests, one ad per filled placement.
 */
package com.talvirio.sdk.export.listener;

import com.talvirio.sdk.export.entity.AiadNative;
import com.talvirio.sdk.export.entity.NoxEvent;

import java.util.List;

/**
 * package: com.talvirio.sdk.export.listener
 * description：native请求回调, 失败时列表为null
 */
public interface RequestNativeListener {

    void onRequestFinish(NoxEvent event, List<AiadNative> response);
}
