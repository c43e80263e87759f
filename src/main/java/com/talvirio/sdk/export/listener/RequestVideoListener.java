/*
 * Gets one video request's result, the NoxEvent together with the loaded video ad.
 */
package com.talvirio.sdk.export.listener;

import com.talvirio.sdk.export.entity.AiadVideo;
import com.talvirio.sdk.export.entity.NoxEvent;

/**
 * package: com.talvirio.sdk.export.listener
 * description：视频请求回调, 失败时广告为null
 */
public interface RequestVideoListener {

    void onRequestFinish(NoxEvent event, AiadVideo aiadVideo);
}
