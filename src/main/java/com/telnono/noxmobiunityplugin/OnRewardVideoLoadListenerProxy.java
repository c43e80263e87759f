/*
 * Adapts the SDK's video load callbacks for the rewarded-video path, passing a loaded AiadVideo or
 * a failure code and message straight to the NoxRewardVideoAdListener. RewardVideoHandler creates
 * it in setListener and hands it to fetchRewardedVideo.
 */
package com.telnono.noxmobiunityplugin;

import com.talvirio.sdk.export.entity.AiadVideo;
import com.talvirio.sdk.export.listener.OnVideoLoadListener;

/**
 * 激励视频加载回调代理
 */
public class OnRewardVideoLoadListenerProxy implements OnVideoLoadListener {

    /**
     * listener
     */
    private NoxRewardVideoAdListener mListener;

    /**
     * 构造
     *
     * @param listener NoxRewardVideoAdListener
     */
    public OnRewardVideoLoadListenerProxy(NoxRewardVideoAdListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onLoadSuccess(AiadVideo video) {
        if (mListener != null) {
            mListener.onLoadSuccess(video);
        }
    }

    @Override
    public void onLoadFailed(int errorCode, String errorMsg) {
        if (mListener != null) {
            mListener.onLoadFailed(errorCode, errorMsg);
        }
    }
}
