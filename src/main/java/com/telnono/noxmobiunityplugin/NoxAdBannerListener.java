/*
 * Banner callbacks plus the size, position and ID by which BannerHandler keys and lays out
 * banners; width -2 and height -1 mean screen-wide and adaptive.
 */
package com.telnono.noxmobiunityplugin;

import com.talvirio.sdk.export.listener.AdBannerListener;

public interface NoxAdBannerListener extends AdBannerListener {
    int getSizeWidth();
    int getSizeHeight();
    int getPoX();
    int getPoY();
    String getBannerID();
}
