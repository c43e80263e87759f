/*
 * Events from a shown native template: impression, click, an error with code and message, and a
 * load failure without details.
 */
package com.talvirio.sdk.ads.listener;

/**
 * package: com.talvirio.sdk.ads.listener
 * description：adapter的native模板状态回调
 */
public interface OnNativeTemplateStateListener {

    void onTemplateImpression();

    void onTemplateClick();

    void onTemplateError(int code, String message);

    void onTemplateLoadFailed();
}
