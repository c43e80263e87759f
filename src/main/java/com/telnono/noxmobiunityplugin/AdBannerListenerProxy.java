/*
 * Forwards each of the four banner callbacks to a wrapped NoxAdBannerListener, dropping every one
 * when that listener is null. BannerHandler creates one proxy per registered banner ID.
 */
package com.telnono.noxmobiunityplugin;

import com.talvirio.sdk.export.entity.AiadBanner;
import com.talvirio.sdk.export.listener.AdBannerListener;

public class AdBannerListenerProxy implements AdBannerListener {

    /**
     * Set only in the constructor, so a proxy built with null never forwards anything.
     */
    private NoxAdBannerListener mListener;

    public AdBannerListenerProxy(NoxAdBannerListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onAdLoaded(AiadBanner aiadBanner) {
        if (null != mListener){
            mListener.onAdLoaded(aiadBanner);
        }
    }

    @Override
    public void onAdError(int errorCode, String errorMessage) {
        if (null != mListener){
            mListener.onAdError(errorCode,errorMessage);
        }
    }

    @Override
    public void onAdImpression() {
        if (null != mListener){
            mListener.onAdImpression();
        }
    }

    @Override
    public void onAdClick() {
        if (null != mListener){
            mListener.onAdClick();
        }
    }
}
