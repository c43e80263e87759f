/*
 * Serves as the BaseContext of the banner feature: each loadBannerAd call configures a new
 * BannerAgent, starts it, and registers it for timed refreshes.
 */
package com.talvirio.sdk.ads.banner;

import android.content.Context;

import com.talvirio.sdk.ads.banner.ui.NoxBannerView;
import com.talvirio.sdk.ads.listener.AdBannerListener;
import com.talvirio.sdk.common.context.BaseContext;
import com.talvirio.sdk.common.util.Logger;
import com.talvirio.sdk.export.entity.AdSize;

public class BannerContext extends BaseContext {

    public BannerContext(BaseContext parentContext, Context context) {
        super(parentContext, context);
    }

    /**
     * The agent is registered after tryShow. That is enough because the first tryShow never
     * schedules a refresh. A later call with the same placementId replaces the registered agent.
     */
    public void loadBannerAd(AdSize size, String placementId, NoxBannerView banner, final AdBannerListener listener) {
        Logger.debug("BannerContext", "loadBannerAd");
        BannerAgent bannerAgent = new BannerAgent(parentContext, this);
        bannerAgent.setSize(size);
        bannerAgent.setPlacementId(placementId);
        bannerAgent.setBannerView(banner);
        bannerAgent.setListener(listener);
        bannerAgent.initBanner();
        bannerAgent.tryShow();
        BannerRefreshManager.getInstance().putAgent(placementId,bannerAgent);
    }

}
