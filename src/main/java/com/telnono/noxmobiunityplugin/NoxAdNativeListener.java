package com.telnono.noxmobiunityplugin;

import com.talvirio.sdk.export.listener.OnNativeTemplateListener;
import com.talvirio.sdk.export.listener.RequestTemplateNativeListener;

/**
 * getTelnoNoTemplate is a TelnoNoTemplate layout type (1-5). The popup width is taken as pixels;
 * x and y are pixel offsets from the window's top-left corner.
 */
public interface NoxAdNativeListener extends RequestTemplateNativeListener, OnNativeTemplateListener {
    String getNativeID();
    int getTelnoNoTemplate();
    int getSizeWidth();
    int getPoX();
    int getPoY();
}
