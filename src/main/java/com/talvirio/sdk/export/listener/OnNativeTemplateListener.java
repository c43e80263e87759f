package com.talvirio.sdk.export.listener;

/**
 * package: com.talvirio.sdk.export.listener
 * description：native模板回调
 */
public interface OnNativeTemplateListener {

    /**
     * 模板展示
     */
    void onTemplateImpression();

    /**
     * 模板点击
     */
    void onTemplateClick();

    /**
     * 模板错误
     */
    void onTemplateError(int errorCode, String errorMessage);
}
