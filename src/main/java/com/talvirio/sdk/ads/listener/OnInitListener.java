package com.talvirio.sdk.ads.listener;

import com.talvirio.sdk.common.result.ResultListener;
import com.talvirio.sdk.entity.SSPConfigurationEntity;

/**
 * package: com.talvirio.sdk.ads.listener
 * description：广告位配置请求回调
 */
public interface OnInitListener extends ResultListener<SSPConfigurationEntity> {
}
