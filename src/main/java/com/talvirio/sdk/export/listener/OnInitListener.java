package com.talvirio.sdk.export.listener;

import com.talvirio.sdk.entity.KSAppEntity;

/**
 * package: com.talvirio.sdk.export.listener
 * description：初始化回调
 */
public interface OnInitListener extends BaseEventListener<KSAppEntity> {
}
