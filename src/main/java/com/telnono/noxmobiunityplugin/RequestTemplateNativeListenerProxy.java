/*
 * Passes the result of a native template request, the NoxEvent together with the AiadNative, to
 * the NoxAdNativeListener. This is the same listener type that OnNativeTemplateListenerProxy
 * serves for impressions, clicks and errors, and a null listener makes the callback do nothing.
 */
package com.telnono.noxmobiunityplugin;

import com.talvirio.sdk.export.entity.AiadNative;
import com.talvirio.sdk.export.entity.NoxEvent;
import com.talvirio.sdk.export.listener.RequestTemplateNativeListener;

/**
 * 模板请求回调代理
 */
public class RequestTemplateNativeListenerProxy implements RequestTemplateNativeListener {

    /**
     * listener
     */
    private NoxAdNativeListener mListener;

    /**
     * 构造
     *
     * @param listener NoxAdNativeListener
     */
    public RequestTemplateNativeListenerProxy(NoxAdNativeListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onRequestFinish(NoxEvent noxEvent, AiadNative aiadNative) {
        if (mListener != null) {
            mListener.onRequestFinish(noxEvent, aiadNative);
        }
    }
}
