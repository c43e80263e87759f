/*
 * Forwards each native template callback from the ad SDK (impression, click, and error with code
 * and message) to the wrapped NoxAdNativeListener, and drops the call when no listener was given.
 */
package com.telnono.noxmobiunityplugin;

import com.talvirio.sdk.export.listener.OnNativeTemplateListener;

/**
 * 模板回调代理
 */
public class OnNativeTemplateListenerProxy implements OnNativeTemplateListener {

    /**
     * listener
     */
    private NoxAdNativeListener mListener;

    /**
     * 构造
     *
     * @param listener NoxAdNativeListener
     */
    public OnNativeTemplateListenerProxy(NoxAdNativeListener listener) {
        // A null listener is accepted, and every callback then does nothing instead of throwing.
        this.mListener = listener;
    }

    @Override
    public void onTemplateImpression() {
        if (mListener != null) {
            mListener.onTemplateImpression();
        }
    }

    @Override
    public void onTemplateClick() {
        if (mListener != null) {
            mListener.onTemplateClick();
        }
    }

    @Override
    public void onTemplateError(int errorCode, String message) {
        if (mListener != null) {
            mListener.onTemplateError(errorCode, message);
        }
    }
}
