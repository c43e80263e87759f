/*
 * Adapts the SDK's video load callbacks for the full-screen path, forwarding a loaded AiadVideo or
 * a failure code and message to the NoxVideoAdListener. VideoHandler builds it in setListener and
 * passes it to fetchFullScreenVideo, and a null listener makes both callbacks do nothing.
 */
package com.telnono.noxmobiunityplugin;

import com.talvirio.sdk.export.entity.AiadVideo;
import com.talvirio.sdk.export.listener.OnVideoLoadListener;

/**
 * 全屏加载回调代理
 */
public class OnVideoLoadListenerProxy implements OnVideoLoadListener {

    /**
     * listener
     */
    private NoxVideoAdListener mListener;

    /**
     * 构造
     *
     * @param listener NoxVideoAdListener
     */
    public OnVideoLoadListenerProxy(NoxVideoAdListener listener) {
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
