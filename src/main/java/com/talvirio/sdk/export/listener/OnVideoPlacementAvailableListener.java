package com.talvirio.sdk.export.listener;

/**
 * package: com.talvirio.sdk.export.listener
 * description：视频广告位可用状态回调
 */
public interface OnVideoPlacementAvailableListener {

    /**
     * 广告位可用状态变化
     */
    void onVideoPlacementAvailableListener(String placementId, boolean isAvailable);
}
