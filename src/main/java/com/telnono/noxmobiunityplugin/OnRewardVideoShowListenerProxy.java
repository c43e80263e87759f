/*
 * Relays each rewarded-video playback event from the SDK (start, playing, close, finish, reward,
 * error and click) to one NoxRewardVideoAdListener, each behind a null check, so a proxy built
 * with null ignores them. RewardVideoHandler builds it in setListener alongside the load proxy
 * over the same listener and passes it to showRewardedVideo, so load and playback events reach one
 * object.
 */
package com.telnono.noxmobiunityplugin;

import com.talvirio.sdk.export.listener.OnRewardedVideoShowListener;

/**
 * 激励视频显示回调代理
 */
public class OnRewardVideoShowListenerProxy implements OnRewardedVideoShowListener {

    /**
     * listener
     */
    private NoxRewardVideoAdListener mListener;

    /**
     * 构造
     *
     * @param listener NoxRewardVideoAdListener
     */
    public OnRewardVideoShowListenerProxy(NoxRewardVideoAdListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onRewardedVideoStart() {
        if (mListener != null) {
            mListener.onRewardedVideoStart();
        }
    }

    @Override
    public void onRewardedVideoPlaying() {
        if (mListener != null) {
            mListener.onRewardedVideoPlaying();
        }
    }

    @Override
    public void onRewardedVideoClose() {
        if (mListener != null) {
            mListener.onRewardedVideoClose();
        }
    }

    @Override
    public void onRewardedVideoFinish() {
        if (mListener != null) {
            mListener.onRewardedVideoFinish();
        }
    }

    @Override
    public void onRewardedVideoRewarded(String reward) {
        // The reward string is passed on as received; this proxy neither parses nor checks it.
        if (mListener != null) {
            mListener.onRewardedVideoRewarded(reward);
        }
    }

    @Override
    public void onRewardedVideoError(int errorCode, String errorMsg) {
        if (mListener != null) {
            mListener.onRewardedVideoError(errorCode, errorMsg);
        }
    }

    @Override
    public void onRewardedVideoClick() {
        if (mListener != null) {
            mListener.onRewardedVideoClick();
        }
    }
}
