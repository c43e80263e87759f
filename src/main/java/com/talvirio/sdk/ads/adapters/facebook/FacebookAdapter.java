/*
 * Adapts the Facebook Audience Network SDK to the mediation layer's AbstractAdapter contract for
 * native video, template native, banner and rewarded placements. Each load method reads the source
 * id from adUnitConfig and builds the matching Facebook ad object. It attaches a listener that
 * turns Facebook callbacks into calls on the mediation listener, templateListeners entries and
 * MediationActionLog codes, then starts the load. Loaded Facebook objects are handed to
 * AdPlacementManager under the placement id, together with an SDK-side entity, for later
 * rendering. Availability state lives in the inherited availableMap, and show listeners live in
 * videoShowListeners.
 */
package com.talvirio.sdk.ads.adapters.facebook;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.widget.RelativeLayout;

import com.talvirio.sdk.ads.banner.ui.NoxBannerView;
import com.talvirio.sdk.ads.configration.AdPlacementManager;
import com.talvirio.sdk.ads.configration.ConfigCheckHelper;
import com.talvirio.sdk.ads.entity.BannerAd;
import com.talvirio.sdk.ads.entity.VideoAd;
import com.talvirio.sdk.ads.listener.AdBannerListener;
import com.talvirio.sdk.ads.listener.OnNativeTemplateStateListener;
import com.talvirio.sdk.ads.listener.OnVideoLoadListener;
import com.talvirio.sdk.ads.listener.OnVideoRequestListener;
import com.talvirio.sdk.ads.mediation.AbstractAdapter;
import com.talvirio.sdk.ads.mediation.OnAdapterNativeLoadListener;
import com.talvirio.sdk.ads.mediation.OnAdapterVideoShowListener;
import com.talvirio.sdk.common.context.BaseContext;
import com.talvirio.sdk.entity.AdUnitEntity;
import com.talvirio.sdk.entity.PlacementEntity;
import com.talvirio.sdk.export.TelnoNoTemplate;
import com.talvirio.sdk.export.entity.AdSize;
import com.talvirio.sdk.export.listener.OnVideoPlacementAvailableListener;
import com.talvirio.sdk.log.mediationlog.MediationActionLog;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.RewardedVideoAd;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Keep
public class FacebookAdapter extends AbstractAdapter {
    private static final String TAG = "FacebookAdapter";

    /**
     * Constant true, so every errorLog call in this class writes to Logcat at error level,
     * including the per-field dumps in the native load callbacks.
     */
    private final boolean logable = true;

    /**
     * Maps a placement id to a Facebook rewarded video object; showRewardedVideo reads it to
     * decide between showing and reporting an error, and a missing entry counts as not loaded.
     */
    private Map<String, RewardedVideoAd> rewardedVideoAds;

    public FacebookAdapter(String name) {
        super(name);
        rewardedVideoAds = new HashMap<>();
    }

    /**
     * Builds an adapter only when ConfigCheckHelper.checkIfPackageMainClass accepts the Facebook
     * Ad class name, and returns null otherwise, so callers must handle a null adapter.
     */
    public static FacebookAdapter setupAdapter(String name) {
        if (ConfigCheckHelper.checkIfPackageMainClass("com.facebook.ads.Ad")) {
            return new FacebookAdapter(name);
        }
        return null;
    }

    /**
     * Central logging gate; all diagnostic output of the class passes through here, so changing
     * logable or the log level here affects every message.
     */
    private void errorLog(String tag, String value) {
        if (logable) {
            Log.e(tag, value);
        }
    }

    @Override
    public String getAdapterName() {
        return super.getAdapterName();
    }

    /**
     * Runs the base initialisation first, because getContext() below depends on the state it sets
     * up.
     */
    @Override
    public void init(final String placementId, BaseContext baseContext, AdUnitEntity adUnitEntity, OnVideoPlacementAvailableListener listener) {
        super.init(placementId, baseContext, adUnitEntity, listener);
        try {
            // Reads the host app's own package info with its signing signatures, hashes each
            // signature with SHA and logs the Base64 digest under the "KeyHash:" tag. An app with
            // two signatures logs two lines. Both checked exceptions are caught and ignored, so
            // init never fails because of this step.
            PackageInfo info = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {

        } catch (NoSuchAlgorithmException e) {

        }
    }

    /**
     * Interstitials are not served through this adapter. The placement is marked unavailable in
     * availableMap, and the listener, if any, gets onLoadFailed(-1, ...) right away, before
     * anything is requested.
     */
    @Override
    public void loadInterstitialAd(AdSize size, final PlacementEntity placementEntity, OnVideoLoadListener listener) {
        final String placementId = placementEntity.getPlacementId();
        availableMap.put(placementId, false);
        if (listener != null) {
            listener.onLoadFailed(-1, "third not support");
        }
    }

    /**
     * Only records the show listener for the placement; no ad is shown and no callback fires from
     * this method.
     */
    @Override
    public void showFullScreenVideo(String placementId, OnAdapterVideoShowListener listener) {
        videoShowListeners.put(placementId, listener);
    }

    /**
     * Rewarded loads are answered the same way as interstitial loads: the placement is set to
     * false in availableMap and the listener gets an immediate failure.
     */
    @Override
    public void loadRewardedVideo(AdSize size, final PlacementEntity placementEntity, OnVideoLoadListener listener) {
        final String placementId = placementEntity.getPlacementId();
        availableMap.put(placementId, false);
        if (listener != null) {
            listener.onLoadFailed(-1, "third not support");
        }
    }

    /**
     * The listener is stored before anything else so the error branch below can look it up again
     * from videoShowListeners.
     */
    @Override
    public void showRewardedVideo(String placementId, OnAdapterVideoShowListener listener) {
        videoShowListeners.put(placementId, listener);
        RewardedVideoAd rewardedVideoAd = rewardedVideoAds.get(placementId);
        // Shows only when an object is stored for the placement and Facebook reports it loaded.
        // Otherwise the placement is flipped to unavailable, availableListener is told false, and
        // the show listener receives onVideoError(-1, ...).
        if (rewardedVideoAd != null && rewardedVideoAd.isAdLoaded()) {
            rewardedVideoAd.show();
        } else {
            availableMap.put(placementId, false);
            if (availableListener != null) {
                availableListener.onVideoPlacementAvailableListener(placementId, false);
            }
            if (videoShowListeners.get(placementId) != null) {
                videoShowListeners.get(placementId).onVideoError(-1, "third source error");
            }
        }
    }

    /**
     * Requests a Facebook NativeAd as the source for a video placement and reports through
     * onVideoRequestListener. Callbacks arrive later, after the method returns.
     */
    @Override
    public void loadVideo(AdSize adSize, final PlacementEntity placement, final OnVideoRequestListener onVideoRequestListener) {
        final String sourceId = adUnitConfig.getSourceId();
        final String placementId = placement.getPlacementId();
        errorLog(TAG, "loadTemplateNative");
        // An empty or null source id fails fast with "params error"; nothing is logged to
        // MediationActionLog and no request is made.
        if (TextUtils.isEmpty(sourceId)) {
            if (onVideoRequestListener != null) {
                onVideoRequestListener.onRequestFailed(-1, "params error");
            }
            return;
        }
        // Action code 3000 is logged before the request is built. The same placement and sourceId
        // are later logged with 3001 on success, 3002 on impression and 3003 on click, all with
        // second argument 2.
        MediationActionLog.getInstance().mediationActionLog(3000, 2, placement, sourceId);
        // Built with the adapter's context from getContext(), not a view context.
        final NativeAd nativeAd = new NativeAd(getContext(), sourceId);
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                errorLog(TAG, "onMediaDownloaded");
            }

            // Facebook load errors are collapsed to a fixed code -1 and message; the Facebook code
            // and text only reach the log.
            @Override
            public void onError(Ad ad, AdError adError) {
                errorLog(TAG, "onError:errorCode:" + adError.getErrorCode() + "---message:" + adError.getErrorMessage());
                if (onVideoRequestListener != null) {
                    onVideoRequestListener.onRequestFailed(-1, "ad loadFailed");
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                errorLog(TAG, "onAdLoaded:" + ad);
                // Accepts the callback only for the exact NativeAd instance created above,
                // compared by reference; a null or foreign Ad is reported as "no source".
                if (ad == null || nativeAd != ad) {
                    if (onVideoRequestListener != null) {
                        onVideoRequestListener.onRequestFailed(-1, "no source");
                    }
                    return;
                }
                // Field-by-field diagnostic dump of the loaded ad, written through errorLog.
                errorLog(TAG, "onAdLoaded:placementId:::" + ad.getPlacementId());
                errorLog(TAG, "onAdLoaded:isAdInvalidated:::" + ad.isAdInvalidated());
                errorLog(TAG, "onAdLoaded:adBodyText:::" + nativeAd.getAdBodyText());
                errorLog(TAG, "onAdLoaded:adHeadLine:::" + nativeAd.getAdHeadline());
                errorLog(TAG, "onAdLoaded:advertiserName:::" + nativeAd.getAdvertiserName());
                errorLog(TAG, "onAdLoaded:adsocialContext:::" + nativeAd.getAdSocialContext());
                errorLog(TAG, "onAdLoaded:sponsoredTranslation:::" + nativeAd.getSponsoredTranslation());
                errorLog(TAG, "onAdLoaded:hasCallToAction:::" + nativeAd.hasCallToAction());
                errorLog(TAG, "onAdLoaded:adCallToAction:::" + nativeAd.getAdCallToAction());
                errorLog(TAG, "onAdLoaded:adChoicesImageUrl:::" + nativeAd.getAdChoicesImageUrl());
                errorLog(TAG, "onAdLoaded:adChoicesText:::" + nativeAd.getAdChoicesText());
                errorLog(TAG, "onAdLoaded:adChoicesImage:::" + nativeAd.getAdChoicesIcon());
                errorLog(TAG, "onAdLoaded:adChoicesLinkUrl:::" + nativeAd.getAdChoicesLinkUrl());
                errorLog(TAG, "onAdLoaded:adLinkDescription:::" + nativeAd.getAdLinkDescription());

                // Wraps the result in an SDK VideoAd tagged "Facebook" for this placement; the
                // Facebook object itself is kept separately by AdPlacementManager.
                VideoAd videoAd = new VideoAd();
                videoAd.setPlacementId(placementId);
                videoAd.setSourceType("Facebook");
                // Both registrations use the same placement id key, so a later load for the
                // placement goes through the same manager calls with the new objects.
                AdPlacementManager.getInstance().addVideoPlacementSource(placementId, videoAd);
                AdPlacementManager.getInstance().saveFacebookNativeSource(placementId, nativeAd);

                // Success is reported, and then code 3001 is logged, only when a request listener
                // exists. Without one the manager still holds the source, but no 3001 is logged.
                if (nativeAd != null && onVideoRequestListener != null) {
                    onVideoRequestListener.onRequestSuccess(videoAd);
                    MediationActionLog.getInstance().mediationActionLog(3001, 2, placement, sourceId);
                } else {
                    if (onVideoRequestListener != null) {
                        onVideoRequestListener.onRequestFailed(-1, "no source");
                    }
                }
            }

            // Clicks and impressions are only logged, with codes 3003 and 3002;
            // onVideoRequestListener is not called for them.
            @Override
            public void onAdClicked(Ad ad) {
                errorLog(TAG, "onAdClicked");
                MediationActionLog.getInstance().mediationActionLog(3003, 2, placement, sourceId);
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                errorLog(TAG, "onLoggingImpression");
                MediationActionLog.getInstance().mediationActionLog(3002, 2, placement, sourceId);
            }
        });
        // Starts the asynchronous load; every outcome arrives through the listener set above.
        nativeAd.loadAd();
    }

    /**
     * Loads one native ad for a template placement. ICON templates are refused, SIMPLE_FEED uses a
     * NativeBannerAd and every other template type uses a full NativeAd. Load results go to
     * listener, while click, impression and error events go to the entry registered in
     * templateListeners for the placement.
     */
    @Override
    public void loadTemplateNative(AdSize size, final PlacementEntity placementEntity, int templateType, OnAdapterNativeLoadListener listener) {
        final String sourceId = adUnitConfig.getSourceId();
        final String placementId = placementEntity.getPlacementId();
        errorLog(TAG, "loadTemplateNative");
        // Both the source id and the placement id must be non-empty, since the placement id keys
        // templateListeners and AdPlacementManager; otherwise onNativeLoadFailed is called at
        // once.
        if (TextUtils.isEmpty(sourceId) || TextUtils.isEmpty(placementId)) {
            if (listener != null) {
                listener.onNativeLoadFailed();
            }
            return;
        }
        // TelnoNoTemplate.ICON is rejected before any MediationActionLog entry or request.
        if (templateType == TelnoNoTemplate.ICON) {
            if (listener != null) {
                listener.onNativeLoadFailed();
            }
            return;
        }
        // SIMPLE_FEED is the only template type that takes the NativeBannerAd path. For example,
        // SIMPLE_FEED builds a NativeBannerAd, while any value other than SIMPLE_FEED or ICON
        // falls to the else branch and builds a NativeAd.
        if (templateType == TelnoNoTemplate.SIMPLE_FEED) {
            // Uses the inherited context field, whereas the else branch uses getContext().
            final NativeBannerAd nativeAd = new NativeBannerAd(context, sourceId);
            MediationActionLog.getInstance().mediationActionLog(3000, 2, placementEntity, sourceId);
            nativeAd.setAdListener(new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {
                    errorLog(TAG, "onMediaDownloaded");
                }

                // Load errors here go to the template state listener registered for the placement,
                // looked up at callback time, rather than to the load listener passed in.
                @Override
                public void onError(Ad ad, AdError adError) {
                    errorLog(TAG, "onError:errorCode:" + adError.getErrorCode() + "---message:" + adError.getErrorMessage());
                    if (templateListeners.get(placementId) != null) {
                        templateListeners.get(placementId).onTemplateLoadFailed();
                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    errorLog(TAG, "onAdLoaded:" + ad);
                    // Same identity guard as in loadVideo: only this NativeBannerAd instance
                    // counts as a successful load.
                    if (ad == null || nativeAd != ad) {
                        if (listener != null) {
                            listener.onNativeLoadFailed();
                        }
                        return;
                    }
                    errorLog(TAG, "onAdLoaded:placementId:::" + ad.getPlacementId());
                    errorLog(TAG, "onAdLoaded:isAdInvalidated:::" + ad.isAdInvalidated());
                    errorLog(TAG, "onAdLoaded:adBodyText:::" + nativeAd.getAdBodyText());
                    errorLog(TAG, "onAdLoaded:adHeadLine:::" + nativeAd.getAdHeadline());
                    errorLog(TAG, "onAdLoaded:advertiserName:::" + nativeAd.getAdvertiserName());
                    errorLog(TAG, "onAdLoaded:adsocialContext:::" + nativeAd.getAdSocialContext());
                    errorLog(TAG, "onAdLoaded:sponsoredTranslation:::" + nativeAd.getSponsoredTranslation());
                    errorLog(TAG, "onAdLoaded:hasCallToAction:::" + nativeAd.hasCallToAction());
                    errorLog(TAG, "onAdLoaded:adCallToAction:::" + nativeAd.getAdCallToAction());
                    errorLog(TAG, "onAdLoaded:adChoicesImageUrl:::" + nativeAd.getAdChoicesImageUrl());
                    errorLog(TAG, "onAdLoaded:adChoicesText:::" + nativeAd.getAdChoicesText());
                    errorLog(TAG, "onAdLoaded:adChoicesImage:::" + nativeAd.getAdChoicesIcon());
                    errorLog(TAG, "onAdLoaded:adChoicesLinkUrl:::" + nativeAd.getAdChoicesLinkUrl());
                    errorLog(TAG, "onAdLoaded:adLinkDescription:::" + nativeAd.getAdLinkDescription());
                    // The SDK entity records the placement, source type "Facebook", the creation
                    // time in epoch milliseconds and the requested templateType.
                    com.talvirio.sdk.ads.entity.NativeAd noxNativeAd = new com.talvirio.sdk.ads.entity.NativeAd();
                    noxNativeAd.setPlacementId(placementId);
                    noxNativeAd.setSourceType("Facebook");
                    noxNativeAd.setCreateTime(System.currentTimeMillis());
                    noxNativeAd.setTemplateType(templateType);
                    // The listener expects a list, and this path always delivers exactly one
                    // entry.
                    List<com.talvirio.sdk.ads.entity.NativeAd> loadingAd = new ArrayList<>();
                    loadingAd.add(noxNativeAd);
                    AdPlacementManager.getInstance().addNativePlacementSource(placementId, noxNativeAd);
                    // Stored with the banner-specific manager method, while the else branch stores
                    // its NativeAd with saveFacebookNativeSource; the manager therefore holds the
                    // two Facebook types apart.
                    AdPlacementManager.getInstance().saveFacebookNativeBannerSource(placementId, nativeAd);
                    if (nativeAd != null && listener != null) {
                        errorLog(TAG, "load result success report");
                        listener.onNativeLoadSuccess(loadingAd);
                        MediationActionLog.getInstance().mediationActionLog(3001, 2, placementEntity, sourceId);
                    } else {
                        if (listener != null) {
                            errorLog(TAG, "load result failed");
                            listener.onNativeLoadFailed();
                        }
                    }
                }

                // The template listener is looked up afresh on each event, so one registered after
                // the load started still receives clicks and impressions.
                @Override
                public void onAdClicked(Ad ad) {
                    errorLog(TAG, "onAdClicked");
                    if (templateListeners.get(placementId) != null) {
                        templateListeners.get(placementId).onTemplateClick();
                    }
                    MediationActionLog.getInstance().mediationActionLog(3003, 2, placementEntity, sourceId);
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    errorLog(TAG, "onLoggingImpression");
                    if (templateListeners.get(placementId) != null) {
                        templateListeners.get(placementId).onTemplateImpression();
                    }
                    MediationActionLog.getInstance().mediationActionLog(3002, 2, placementEntity, sourceId);
                }
            });
            nativeAd.loadAd();
        } else {
            // Action code 3000 is logged before the NativeAd is created here, the reverse of the
            // SIMPLE_FEED branch; both branches log before loadAd.
            MediationActionLog.getInstance().mediationActionLog(3000, 2, placementEntity, sourceId);
            final NativeAd nativeAd = new NativeAd(getContext(), sourceId);
            // Handles callbacks in the same way as the SIMPLE_FEED listener, differing only in the
            // Facebook type and the manager method used to store it.
            nativeAd.setAdListener(new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {
                    errorLog(TAG, "onMediaDownloaded");
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    errorLog(TAG, "onError:errorCode:" + adError.getErrorCode() + "---message:" + adError.getErrorMessage());
                    if (templateListeners.get(placementId) != null) {
                        templateListeners.get(placementId).onTemplateLoadFailed();
                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    errorLog(TAG, "onAdLoaded:" + ad);
                    if (ad == null || nativeAd != ad) {
                        if (listener != null) {
                            listener.onNativeLoadFailed();
                        }
                        return;
                    }
                    errorLog(TAG, "onAdLoaded:placementId:::" + ad.getPlacementId());
                    errorLog(TAG, "onAdLoaded:isAdInvalidated:::" + ad.isAdInvalidated());
                    errorLog(TAG, "onAdLoaded:adBodyText:::" + nativeAd.getAdBodyText());
                    errorLog(TAG, "onAdLoaded:adHeadLine:::" + nativeAd.getAdHeadline());
                    errorLog(TAG, "onAdLoaded:advertiserName:::" + nativeAd.getAdvertiserName());
                    errorLog(TAG, "onAdLoaded:adsocialContext:::" + nativeAd.getAdSocialContext());
                    errorLog(TAG, "onAdLoaded:sponsoredTranslation:::" + nativeAd.getSponsoredTranslation());
                    errorLog(TAG, "onAdLoaded:hasCallToAction:::" + nativeAd.hasCallToAction());
                    errorLog(TAG, "onAdLoaded:adCallToAction:::" + nativeAd.getAdCallToAction());
                    errorLog(TAG, "onAdLoaded:adChoicesImageUrl:::" + nativeAd.getAdChoicesImageUrl());
                    errorLog(TAG, "onAdLoaded:adChoicesText:::" + nativeAd.getAdChoicesText());
                    errorLog(TAG, "onAdLoaded:adChoicesImage:::" + nativeAd.getAdChoicesIcon());
                    errorLog(TAG, "onAdLoaded:adChoicesLinkUrl:::" + nativeAd.getAdChoicesLinkUrl());
                    errorLog(TAG, "onAdLoaded:adLinkDescription:::" + nativeAd.getAdLinkDescription());
                    com.talvirio.sdk.ads.entity.NativeAd noxNativeAd = new com.talvirio.sdk.ads.entity.NativeAd();
                    noxNativeAd.setPlacementId(placementId);
                    noxNativeAd.setSourceType("Facebook");
                    noxNativeAd.setCreateTime(System.currentTimeMillis());
                    noxNativeAd.setTemplateType(templateType);
                    List<com.talvirio.sdk.ads.entity.NativeAd> loadingAd = new ArrayList<>();
                    loadingAd.add(noxNativeAd);
                    AdPlacementManager.getInstance().addNativePlacementSource(placementId, noxNativeAd);
                    // Keyed by placement id in the same manager slot that loadVideo uses.
                    AdPlacementManager.getInstance().saveFacebookNativeSource(placementId, nativeAd);
                    if (nativeAd != null && listener != null) {
                        errorLog(TAG, "load result success report");
                        listener.onNativeLoadSuccess(loadingAd);
                        MediationActionLog.getInstance().mediationActionLog(3001, 2, placementEntity, sourceId);
                    } else if (listener != null) {
                        listener.onNativeLoadFailed();
                        errorLog(TAG, "load result failed");
                    }
                }

                @Override
                public void onAdClicked(Ad ad) {
                    errorLog(TAG, "onAdClicked");
                    if (templateListeners.get(placementId) != null) {
                        templateListeners.get(placementId).onTemplateClick();
                    }
                    MediationActionLog.getInstance().mediationActionLog(3003, 2, placementEntity, sourceId);
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    errorLog(TAG, "onLoggingImpression");
                    if (templateListeners.get(placementId) != null) {
                        templateListeners.get(placementId).onTemplateImpression();
                    }
                    MediationActionLog.getInstance().mediationActionLog(3002, 2, placementEntity, sourceId);
                }
            });
            nativeAd.loadAd();
        }
    }

    /**
     * Delegates to the base class, which is where the templateListeners entries used by the native
     * callbacks above are recorded.
     */
    @Override
    public void registerNativeStateListener(String placementId, OnNativeTemplateStateListener listener) {
        super.registerNativeStateListener(placementId, listener);
    }

    /**
     * Loads a Facebook AdView into the given NoxBannerView. Checks run in order: source id, then
     * size, then the size mapping. Each early failure reports code -1 with a distinct message and
     * makes no request.
     */
    @Override
    public void loadBannerAd(AdSize size, final PlacementEntity placementEntity, final NoxBannerView bannerView, final AdBannerListener adBannerListener) {
        // The banner is built with the host view's context rather than the adapter context, so the
        // AdView belongs to the same context as its parent.
        Context context = bannerView.getContext();
        placementEntity.getPlacementId();
        final String sourceId = adUnitConfig.getSourceId();
        if (TextUtils.isEmpty(sourceId)) {
            if (adBannerListener != null) {
                adBannerListener.onAdError(-1, "params error");
            }
            return;
        }
        errorLog(TAG, "loadBannerAd");
        // A null size is rejected before any field of it is read in the mapping below.
        if (size == null) {
            if (adBannerListener != null) {
                adBannerListener.onAdError(-1, "size error");
            }
            return;
        }
        // Only three requested sizes map to a Facebook size: 320x50 to BANNER_HEIGHT_50, 320x100
        // to BANNER_HEIGHT_90, and 300x250 to RECTANGLE_HEIGHT_250. Width and height must both
        // match exactly.
        com.facebook.ads.AdSize adSize;
        if (size.getWidth() == 320 && size.getHeight() == 50) {
            adSize = com.facebook.ads.AdSize.BANNER_HEIGHT_50;
            errorLog(TAG, "loadBannerAd----size50");
        } else if (size.getWidth() == 320 && size.getHeight() == 100) {
            adSize = com.facebook.ads.AdSize.BANNER_HEIGHT_90;
            errorLog(TAG, "loadBannerAd----size90");
        } else if (size.getWidth() == 300 && size.getHeight() == 250) {
            adSize = com.facebook.ads.AdSize.RECTANGLE_HEIGHT_250;
            errorLog(TAG, "loadBannerAd----size250");
        } else {
            // Any other size, for example 728x90, is logged with its dimensions and reported as
            // "size not support".
            errorLog(TAG, "loadBannerAd----size---width:" + size.getWidth() + "---height:" + size.getHeight());
            if (adBannerListener != null) {
                adBannerListener.onAdError(-1, "size not support");
            }
            return;
        }

        MediationActionLog.getInstance().mediationActionLog(3000, 2, placementEntity, sourceId);
        // Declared final so the anonymous listener can attach this same AdView to bannerView once
        // it loads.
        final AdView banner = new AdView(context, sourceId, adSize);
        banner.setAdListener(new AdListener() {
            // Unlike the native paths, banner errors pass Facebook's own error code and message
            // through to the listener.
            @Override
            public void onError(Ad ad, AdError adError) {
                if (adBannerListener != null) {
                    adBannerListener.onAdError(adError.getErrorCode(), adError.getErrorMessage());
                }
                errorLog(TAG, "banner onError");
            }

            @Override
            public void onAdLoaded(Ad ad) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                // Any previous child of bannerView is removed before the new AdView is added, so
                // the host shows at most this one banner, wrap-content sized and centered.
                bannerView.removeAllViews();
                bannerView.addView(banner, params);
                if (adBannerListener != null) {
                    // The listener receives a fresh BannerAd with no fields set; the rendered ad
                    // is already inside bannerView.
                    BannerAd bannerAd = new BannerAd();
                    adBannerListener.onAdLoaded(bannerAd);
                }
                MediationActionLog.getInstance().mediationActionLog(3001, 2, placementEntity, sourceId);
                errorLog(TAG, "banner onAdLoaded");
            }

            // Clicks and impressions notify the banner listener first and then log codes 3003 and
            // 3002.
            @Override
            public void onAdClicked(Ad ad) {
                if (adBannerListener != null) {
                    adBannerListener.onAdClick();
                }
                errorLog(TAG, "banner onAdClicked");
                MediationActionLog.getInstance().mediationActionLog(3003, 2, placementEntity, sourceId);
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                if (adBannerListener != null) {
                    adBannerListener.onAdImpression();
                }
                errorLog(TAG, "banner onLoggingImpression");
                MediationActionLog.getInstance().mediationActionLog(3002, 2, placementEntity, sourceId);
            }
        });
        // Starts the asynchronous banner request; nothing is attached to bannerView until
        // onAdLoaded runs.
        banner.loadAd();

    }

    /**
     * Returns the stored flag for the placement and false for a placement never seen. Within this
     * class the flag is only ever set to false, by the load and show methods.
     */
    @Override
    public boolean isRewardedVideoAvailable(String placementId) {
        return availableMap.containsKey(placementId) ? availableMap.get(placementId) : false;
    }

    /**
     * Reads the same availableMap entry as the rewarded check, so video and rewarded availability
     * share one flag per placement id.
     */
    @Override
    public boolean isVideoAvailable(String placementId) {
        return availableMap.containsKey(placementId) ? availableMap.get(placementId) : false;
    }

    /**
     * Always false, no matter what loadBannerAd has loaded.
     */
    @Override
    public boolean isBannerAvailable() {
        return false;
    }

}
