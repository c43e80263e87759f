/*
 * Gets one template native request's result; NoxAdNativeListener extends it for the Unity plugin.
 */
package com.talvirio.sdk.export.listener;

import com.talvirio.sdk.export.entity.AiadNative;
import com.talvirio.sdk.export.entity.NoxEvent;

/**
 * package: com.talvirio.sdk.export.listener
 * description：native模板请求回调, 失败时广告为null
 */
public interface RequestTemplateNativeListener {

    void onRequestFinish(NoxEvent event, AiadNative aiadNative);
}
