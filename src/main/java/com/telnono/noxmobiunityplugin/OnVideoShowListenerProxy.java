/*
 * Forwards full-screen video playback events (start, playing, close, finish and error) from the
 * SDK to a NoxVideoAdListener, each only when the listener is non-null. VideoHandler creates it in
 * setListener together with OnVideoLoadListenerProxy over the same listener and passes it to
 * showFullScreenVideo, so load and playback events arrive on one object.
 */
package com.telnono.noxmobiunityplugin;

import com.talvirio.sdk.export.listener.OnVideoShowListener;

/**
 * 全屏视频显示回调代理
 */
public class OnVideoShowListenerProxy implements OnVideoShowListener {

    /**
     * listener
     */
    private NoxVideoAdListener mListener;

    /**
     * 构造
     *
     * @param listener NoxVideoAdListener
     */
    public OnVideoShowListenerProxy(NoxVideoAdListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onVideoStart() {
        if (mListener != null) {
            mListener.onVideoStart();
        }
    }

    @Override
    public void onVideoPlaying() {
        if (mListener != null) {
            mListener.onVideoPlaying();
        }
    }

    @Override
    public void onVideoClose() {
        if (mListener != null) {
            mListener.onVideoClose();
        }
    }

    @Override
    public void onVideoFinish() {
        if (mListener != null) {
            mListener.onVideoFinish();
        }
    }

    @Override
    public void onVideoError(int errorCode, String errorMsg) {
        if (mListener != null) {
            mListener.onVideoError(errorCode, errorMsg);
        }
    }
}
