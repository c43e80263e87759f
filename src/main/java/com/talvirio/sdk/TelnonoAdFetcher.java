/*
 * Collects ad sizes and placement ids through chained setters, then each fetch method checks that
 * the shared main context is initialized, asks AdFetcherDispatcher to load config for the
 * placement, and loads the ad only after that config succeeds. A context that is not initialized
 * is reported through the listener as "not init". Event-based listeners get code 1 for that case,
 * while the other listeners get -1. A failed config is always reported with -1. The video and
 * native fetches copy the size into a local before the call and then clear the field, so the
 * callback keeps that size. Placement fields, by contrast, are read when the callback runs.
 */
package com.talvirio.sdk;

import com.talvirio.sdk.ads.MainContext;
import com.talvirio.sdk.ads.banner.ui.NoxBannerView;
import com.talvirio.sdk.core.proxy.ContextProxy;
import com.talvirio.sdk.export.TelnoNoTemplate;
import com.talvirio.sdk.export.entity.AdSize;
import com.talvirio.sdk.export.entity.NoxEvent;
import com.talvirio.sdk.export.listener.AdBannerListener;
import com.talvirio.sdk.export.listener.OnVideoLoadListener;
import com.talvirio.sdk.export.listener.RequestNativeListener;
import com.talvirio.sdk.export.listener.RequestTemplateNativeListener;
import com.talvirio.sdk.export.listener.RequestVideoListener;

import java.util.ArrayList;
import java.util.List;

public class TelnonoAdFetcher {

    /**
     * Each size stays null until its setter is called. The video and native list fetches reset
     * their size to null after every request, so the size must be set again before the next fetch.
     */
    private AdSize videoSize;
    private AdSize bannerSize;
    private AdSize nativeSize;

    private String videoPlacement;
    /**
     * Holds null until nativePlacement is called, and is handed as is to the dispatcher's prepare
     * and load calls.
     */
    private List<String> nativePlacements;
    private String bannerPlacement;

    private static TelnonoAdFetcher instance;

    /**
     * Each call creates a fresh fetcher with empty state and overwrites the static field, so
     * settings never carry over between builds.
     */
    public static TelnonoAdFetcher build() {
        instance = new TelnonoAdFetcher();
        return instance;
    }

    public TelnonoAdFetcher videoSize(int width, int height) {
        videoSize = new AdSize();
        videoSize.setWidth(width);
        videoSize.setHeight(height);
        return this;
    }

    public TelnonoAdFetcher nativeSize(int width, int height) {
        nativeSize = new AdSize();
        nativeSize.setWidth(width);
        nativeSize.setHeight(height);
        return this;
    }

    public TelnonoAdFetcher bannerSize(int width, int height) {
        bannerSize = new AdSize();
        bannerSize.setWidth(width);
        bannerSize.setHeight(height);
        return this;
    }

    public TelnonoAdFetcher videoPlacement(String placement) {
        this.videoPlacement = placement;
        return this;
    }

    /**
     * Replaces any earlier list and keeps the given order. Calling it with no arguments gives an
     * empty list. Passing an explicit null array throws NullPointerException at placements.length.
     */
    public TelnonoAdFetcher nativePlacement(String... placements) {
        this.nativePlacements = new ArrayList<String>();
        for (int i = 0; i < placements.length; i++) {
            nativePlacements.add(placements[i]);
        }
        return this;
    }

    public TelnonoAdFetcher bannerPlacement(String placement) {
        this.bannerPlacement = placement;
        return this;
    }

    /**
     * Banner requests report every failure through onAdError with -1. The banner size is not
     * cleared afterwards, so it is reused on the next banner fetch.
     */
    public TelnonoAdFetcher fetchBanner(final NoxBannerView bannerView, final AdBannerListener listener) {
        if (!isContextInit()) {
            if (listener != null) {
                listener.onAdError(-1, "not init");
            }
        } else {
            //fetch banner config
            AdFetcherDispatcher.getInstance().init(bannerPlacement, new AdFetcherDispatcher.InitCallback() {
                // bannerSize and bannerPlacement are read from the fields when this runs, so
                // builder calls made before the config returns change what is loaded.
                @Override
                public void onSuccess() {
                    //get ads content;
                    AdFetcherDispatcher.getInstance().loadBannerAd(bannerSize, bannerPlacement, bannerView, listener);
                }

                @Override
                public void onFailure() {
                    if (listener != null) {
                        listener.onAdError(-1, "get config error");
                    }
                }
            });

        }
        return this;
    }

    public TelnonoAdFetcher fetchVideo(final RequestVideoListener listener) {
        if (!isContextInit()) {
            if (listener != null) {
                listener.onRequestFinish(createEvent(1, "not init"), null);
            }

        } else {
            // The size is captured here because the field is cleared below, possibly before the
            // dispatcher calls back. The callback therefore still receives the size that was set
            // when the fetch started.
            final AdSize size = videoSize;
            //fetch video config
            AdFetcherDispatcher.getInstance().init(videoPlacement, new AdFetcherDispatcher.InitCallback() {
                // Reads videoPlacement from the field at the time this runs.
                @Override
                public void onSuccess() {
                    //get ads content;
                    AdFetcherDispatcher.getInstance().loadRewardedVideoAd(size, videoPlacement, listener);
                }

                @Override
                public void onFailure() {
                    if (listener != null) {
                        listener.onRequestFinish(createEvent(-1, "get config error"), null);
                    }
                }
            });

            // The size is reset after the request is dispatched. A second fetchVideo without a new
            // videoSize call passes a null size.
            videoSize = null;
        }
        return this;
    }

    /**
     * Uses prepare with the whole placement list instead of init with a single placement, and the
     * same list then goes to loadNativeAds.
     */
    public TelnonoAdFetcher fetchNative(final RequestNativeListener listener) {
        if (!isContextInit()) {
            if (listener != null) {
                listener.onRequestFinish(createEvent(1, "not init"), null);
            }
        } else {
            final AdSize size = nativeSize;
            //fetch config
            AdFetcherDispatcher.getInstance().prepare(nativePlacements, new AdFetcherDispatcher.InitCallback() {
                @Override
                public void onSuccess() {
                    //get ads content
                    AdFetcherDispatcher.getInstance().loadNativeAds(size, nativePlacements, listener);
                }

                @Override
                public void onFailure() {
                    if (listener != null) {
                        listener.onRequestFinish(createEvent(-1, "get config error"), null);
                    }
                }
            });
            // Clears the size in the same way as the video fetch. The local copy above keeps this
            // request's value.
            nativeSize = null;
        }
        return this;
    }

    /**
     * Follows the same steps as fetchVideo, including the captured size and the reset, but loads
     * through loadTemplateVideo.
     */
    public TelnonoAdFetcher fetchTemplateVideo(final RequestVideoListener listener) {
        if (!isContextInit()) {
            if (listener != null) {
                listener.onRequestFinish(createEvent(1, "not init"), null);
            }

        } else {
            final AdSize size = videoSize;
            //fetch video config
            AdFetcherDispatcher.getInstance().init(videoPlacement, new AdFetcherDispatcher.InitCallback() {
                @Override
                public void onSuccess() {
                    //get ads content;
                    AdFetcherDispatcher.getInstance().loadTemplateVideo(size, videoPlacement, listener);
                }

                @Override
                public void onFailure() {
                    if (listener != null) {
                        listener.onRequestFinish(createEvent(-1, "get config error"), null);
                    }
                }
            });

            videoSize = null;
        }
        return this;
    }

    /**
     * layoutType is passed through to loadMultiTemplateNative unchanged. The size handling matches
     * fetchNative.
     */
    public TelnonoAdFetcher fetchMultiTemplateNative(final int layoutType, final RequestNativeListener listener) {
        if (!isContextInit()) {
            if (listener != null) {
                listener.onRequestFinish(createEvent(1, "not init"), null);
            }
        } else {
            final AdSize size = nativeSize;
            //fetch config
            AdFetcherDispatcher.getInstance().prepare(nativePlacements, new AdFetcherDispatcher.InitCallback() {
                @Override
                public void onSuccess() {
                    //get ads content
                    AdFetcherDispatcher.getInstance().loadMultiTemplateNative(layoutType, size, nativePlacements, listener);
                }

                @Override
                public void onFailure() {
                    if (listener != null) {
                        listener.onRequestFinish(createEvent(-1, "get config error"), null);
                    }
                }
            });
            nativeSize = null;
        }
        return this;
    }


    /**
     * The placement comes from the argument rather than the builder fields, and no size is used.
     * Both the not-initialized case and the config failure are reported through onLoadFailed with
     * -1.
     */
    public TelnonoAdFetcher fetchFullScreenVideo(final String placementId, final OnVideoLoadListener listener) {
        if (!isContextInit()) {
            if (listener != null) {
                listener.onLoadFailed(-1, "not init");
            }
        } else {
            //fetch video config
            AdFetcherDispatcher.getInstance().init(placementId, new AdFetcherDispatcher.InitCallback() {
                @Override
                public void onSuccess() {
                    //get ads content;
                    AdFetcherDispatcher.getInstance().loadFullScreenVideo(placementId, listener);
                }

                @Override
                public void onFailure() {
                    if (listener != null) {
                        listener.onLoadFailed(-1, "get config error");
                    }
                }
            });
        }
        return this;
    }

    /**
     * Same flow as fetchFullScreenVideo, but the final load goes through loadRewardedVideo.
     */
    public TelnonoAdFetcher fetchRewardedVideo(final String placementId, final OnVideoLoadListener listener) {
        if (!isContextInit()) {
            if (listener != null) {
                listener.onLoadFailed(-1, "not init");
            }
        } else {
            //fetch video config
            AdFetcherDispatcher.getInstance().init(placementId, new AdFetcherDispatcher.InitCallback() {
                @Override
                public void onSuccess() {
                    //get ads content;
                    AdFetcherDispatcher.getInstance().loadRewardedVideo(placementId, listener);
                }

                @Override
                public void onFailure() {
                    if (listener != null) {
                        listener.onLoadFailed(-1, "get config error");
                    }
                }
            });
        }
        return this;
    }

    //load Template native ,layoutType == 5 ,means load custom template native AD;
    public TelnonoAdFetcher fetchTemplateNative(final String placementId, final int layoutType, final RequestTemplateNativeListener listener) {
        // Unlike fetchNative, this neither captures nativeSize nor clears it. The field is read
        // when the callback runs and may already have been nulled by a native list fetch in the
        // meantime.
        if (!isContextInit()) {
            if (listener != null) {
                listener.onRequestFinish(createEvent(1, "not init"), null);
            }
        } else {
            //fetch config
            AdFetcherDispatcher.getInstance().init(placementId, new AdFetcherDispatcher.InitCallback() {
                @Override
                public void onSuccess() {
                    //get ads content
                    AdFetcherDispatcher.getInstance().loadTemplateNative(layoutType, nativeSize, placementId, listener);
                }

                @Override
                public void onFailure() {
                    if (listener != null) {
                        listener.onRequestFinish(createEvent(-1, "get config error"), null);
                    }
                }
            });
        }
        return this;
    }

    //fetch custom native ad
    public TelnonoAdFetcher fetchCustomNative(final String placementId, final RequestTemplateNativeListener listener) {
        // Same as fetchTemplateNative, with the layout fixed to TelnoNoTemplate.BOTTOM_INSTALL_2.
        if (!isContextInit()) {
            if (listener != null) {
                listener.onRequestFinish(createEvent(1, "not init"), null);
            }
        } else {
            //fetch config
            AdFetcherDispatcher.getInstance().init(placementId, new AdFetcherDispatcher.InitCallback() {
                @Override
                public void onSuccess() {
                    //get ads content
                    AdFetcherDispatcher.getInstance().loadTemplateNative(TelnoNoTemplate.BOTTOM_INSTALL_2, nativeSize, placementId, listener);
                }

                @Override
                public void onFailure() {
                    if (listener != null) {
                        listener.onRequestFinish(createEvent(-1, "get config error"), null);
                    }
                }
            });
        }
        return this;
    }

    /**
     * Wraps a code and message into the NoxEvent that event-based listeners receive along with a
     * null result.
     */
    private NoxEvent createEvent(int code, String msg) {
        NoxEvent nxEvent = new NoxEvent();
        nxEvent.setCode(code);
        nxEvent.setMessage(msg);
        return nxEvent;
    }

    /**
     * Looks the main context up by key and casts it to MainContext. If nothing is registered under
     * that key, every fetch takes its not-initialized branch.
     */
    private boolean isContextInit() {
        MainContext context = (MainContext) ContextProxy.getNoxContext("aiad_main_context");
        if (context != null) {
            return context.isInit();
        }
        return false;
    }

}
