package com.talvirio.sdk.ads.banner.ui;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The app's banner container. Telnono, AdMob and Facebook banners are added into it as children.
 * It holds the size code that MainContext turns into the banner size.
 */
public class NoxBannerView extends RelativeLayout {

    /**
     * 1 is 320x50, 2 is 320x100, 3 is 300x250 and 4 is a smart banner as wide as the screen. Any
     * other code is reported as an unsupported custom size. A new view starts at 1.
     */
    private int bannerSize = 1;

    public NoxBannerView(Context context) {
        super(context);
    }

    public NoxBannerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NoxBannerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getBannerSize() {
        return bannerSize;
    }

    public void setBannerSize(int bannerSize) {
        this.bannerSize = bannerSize;
    }
}
