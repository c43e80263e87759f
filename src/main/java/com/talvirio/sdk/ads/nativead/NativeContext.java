/*
 * Turns a set of placement ids into one native ad request and turns the reply into NativeAd
 * objects. Each load overload builds an SDKRequestEntity with an optional size, the app key, the
 * token and the parent's geo, then hands it to the NativeManager presenter. The callback maps each
 * returned entity to a NativeAd, stamps it with the reply's bid request id and registers it with
 * AdPlacementManager by placement id. Request start and per-ad success go to SALogManager, and a
 * failure becomes a NoxEvent with code 1.
 */
package com.talvirio.sdk.ads.nativead;

import android.content.Context;
import android.text.TextUtils;

import com.talvirio.sdk.ads.configration.AdPlacementManager;
import com.talvirio.sdk.ads.entity.NativeAd;
import com.talvirio.sdk.ads.listener.OnNativeAdListener;
import com.talvirio.sdk.common.callback.ResponseCallback;
import com.talvirio.sdk.common.context.BaseContext;
import com.talvirio.sdk.common.response.ApiResponse;
import com.talvirio.sdk.common.util.Logger;
import com.talvirio.sdk.entity.SDKNativeAdDataEntity;
import com.talvirio.sdk.entity.SDKNativeAdEntity;
import com.talvirio.sdk.entity.SDKNativeAdImageEntity;
import com.talvirio.sdk.entity.SDKNativeAdResponseEntity;
import com.talvirio.sdk.entity.SDKRequestEntity;
import com.talvirio.sdk.export.entity.AdSize;
import com.talvirio.sdk.export.entity.NoxEvent;
import com.talvirio.sdk.salog.SALogManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads native ads for one or more placements and hands the parsed ads to the listener. Results
 * and failures both reach the listener set when the request is sent, if one is set.
 */
public class NativeContext extends BaseContext {

    private static final String TAG = "NativeContext";
    /**
     * Read once per load, when the request is sent; changing it later does not redirect replies
     * that are still pending.
     */
    private OnNativeAdListener nativeAdListener;

    /**
     * Built with this context, so every request task it creates comes from this context.
     */
    private NativeManager nativeManager = new NativeManager(this);

    public NativeContext(BaseContext parentContext, Context context) {
        super(parentContext, context);
    }

    public void setNativeAdListener(OnNativeAdListener nativeAdListener) {
        this.nativeAdListener = nativeAdListener;
    }

    /**
     * Copies the ids into a list and loads with no size and no template style; calling it with no
     * ids sends a request with an empty placement list.
     */
    public void loadNativeAd(String ... placementIds){

        List<String> placementList = new ArrayList<>();
        for (int i = 0; i <placementIds.length; i++) {
            placementList.add(placementIds[i]);
        }
        loadNativeAd(null,placementList);
    }

    public void loadNativeAd(AdSize adSize,final List<String> placementIds){

        // Start is logged for every requested placement before the request goes out.
        SALogManager.getInstance().trackAdRequests(placementIds,"start");
        SDKRequestEntity requestEntity = new SDKRequestEntity();
        // Width and height are set only for a non-null, non-empty size; otherwise those fields
        // keep the entity's defaults.
        if (adSize != null && !adSize.isEmpty()){
            requestEntity.setW(adSize.getWidth());
            requestEntity.setH(adSize.getHeight());
        }
        requestEntity.initRequestEntity(context,getAppInfo().getAppkey(),placementIds,getAppInfo().getToken());
        requestEntity.setGeo(parentContext.getGeo());
        // As in the template-type overload, the listener set when the request goes out gets its
        // result.
        final OnNativeAdListener listener = nativeAdListener;
        nativeManager.requestAds(requestEntity, new ResponseCallback<SDKNativeAdResponseEntity>() {
            @Override
            public void onSuccess(ApiResponse<SDKNativeAdResponseEntity> response) {

                // This is null when the reply has no data or no ad list, and in that case the
                // listener receives null instead of a list.
                List<NativeAd> nativeAds = parseNatives2LocalsAndLoad(response.getData());
                if (nativeAds != null) {
                    for (NativeAd nativeAd:nativeAds) {
                        // Success is logged once per parsed ad, so a placement with two ads is
                        // logged twice, and a placement that returned no ad gets no success entry.
                        SALogManager.getInstance().trackAdRequest(nativeAd.getPlacementId(),"success");
                    }
                }
                if (listener != null) {
                    listener.onNativeAdLoadSuccess(nativeAds);
                }
            }

            @Override
            public void onFailure(ApiResponse<SDKNativeAdResponseEntity> response) {
                NoxEvent telnonoEvent = new NoxEvent();
                // Every failure reaches the listener as code 1, so only the message from the
                // response tells one cause from another.
                telnonoEvent.setCode(1);
                telnonoEvent.setMessage(response.getMessage());
                if (listener != null) {
                    listener.onNativeAdLoadFailed(telnonoEvent);
                }
            }
        });

    }


    /**
     * Follows the same flow as the size overload, plus a template type that both sets the
     * requested style and is stamped on each returned ad.
     */
    public void loadNativeAd(AdSize adSize,final List<String> placementIds,final int templateType){

        SALogManager.getInstance().trackAdRequests(placementIds,"start");

        SDKRequestEntity requestEntity = new SDKRequestEntity();
        if (adSize != null && !adSize.isEmpty()){
            requestEntity.setW(adSize.getWidth());
            requestEntity.setH(adSize.getHeight());
        }

        // template types 4 and 5 are requested as type 2
        int nativeStyle = templateType;
        // Only the request uses the mapped style: a load for type 4 asks for the feed style, but
        // its ads are still tagged 4 below.
        if(templateType == NativeAd.NATIVE_TYPE_BOTTOM_INSTALL || templateType == NativeAd.NATIVE_TYPE_BOTTOM_INSTALL_2){
            nativeStyle = NativeAd.NATIVE_TYPE_FEED;
        }

        requestEntity.initRequestEntity(context,getAppInfo().getAppkey(),placementIds,getAppInfo().getToken(),nativeStyle);
        requestEntity.setGeo(parentContext.getGeo());
        // The listener set when the request goes out gets its result, so a later request that sets
        // its own listener does not take this one's ads.
        final OnNativeAdListener listener = nativeAdListener;
        nativeManager.requestAds(requestEntity, new ResponseCallback<SDKNativeAdResponseEntity>() {
            @Override
            public void onSuccess(ApiResponse<SDKNativeAdResponseEntity> response) {

                List<NativeAd> nativeAds = parseNatives2LocalsAndLoad(response.getData());
                List<NativeAd> adObjs = new ArrayList<>();
                if (nativeAds != null) {
                    for (NativeAd nativeAd:nativeAds) {
                        nativeAd.setSourceType("Telnono");
                        nativeAd.setTemplateType(templateType);
                        // The creation time is taken when the reply arrives, not when the request
                        // was sent.
                        nativeAd.setCreateTime(System.currentTimeMillis());
                        adObjs.add(nativeAd);
                        SALogManager.getInstance().trackAdRequest(nativeAd.getPlacementId(),"success");
                    }
                }
                if (listener != null) {
                    listener.onNativeAdLoadSuccess(nativeAds);
                }
            }

            @Override
            public void onFailure(ApiResponse<SDKNativeAdResponseEntity> response) {
                NoxEvent telnonoEvent = new NoxEvent();
                telnonoEvent.setCode(1);
                telnonoEvent.setMessage(response.getMessage());
                if (listener != null) {
                    listener.onNativeAdLoadFailed(telnonoEvent);
                }
            }
        });

    }

     /**
      * Returns null when the response or its ad list is null, and an empty list when the list is
      * empty, so callers see either case.
      */
     private List<NativeAd> parseNatives2LocalsAndLoad(SDKNativeAdResponseEntity response) {
        List<NativeAd> ads = null;
        if (response != null) {

            List<SDKNativeAdEntity> list = response.getNativeAds();
            if (list != null) {

                ads = new ArrayList<>();
                for (SDKNativeAdEntity entity : list) {
                    NativeAd ad = parseNative2Local(entity);
                    if (ad != null) {
                        // All ads from one reply share that reply's bid request id.
                        ad.setBidRequestId(response.getBidRequestId());
                        ad.setShowed(false);
                        ads.add(ad);

                        // Each ad is registered under its own placement id, in the order the reply
                        // lists them.
                        AdPlacementManager.getInstance().addNativePlacementSource(ad.getPlacementId(),ad);
                    }
                }
            }
        }
         return ads;
    }

     /**
      * Copies the fields one to one, then fills the images and the extra data; it never returns
      * null.
      */
     private NativeAd parseNative2Local(SDKNativeAdEntity entity) {
        NativeAd ad = new NativeAd();
        ad.setPlacementId(entity.getPlacementId());
        ad.setTitle(entity.getTitle());
        ad.setClicktrackers(entity.getClicktrackers());
        ad.setImptrackers(entity.getImptrackers());
        ad.setLinkUrl(entity.getLinkUrl());

        ad.setAdType(entity.getAdType());
        ad.setImpId(entity.getImpid());
        fillImgsInfo(ad,entity.getImgs());
        fillExtraData(ad,entity.getDatas());

        return ad;
    }

    private void fillExtraData(NativeAd ad, ArrayList<SDKNativeAdDataEntity> datas) {

        // A null or empty list leaves the description and the rating untouched.
        if (datas != null && datas.size() != 0) {

            for (int i = 0; i < datas.size(); i++) {

                SDKNativeAdDataEntity extraData = datas.get(i);
                setExtraData(ad, extraData);
            }
        }
    }

    private void setExtraData(NativeAd ad, SDKNativeAdDataEntity extraData) {

        // Type 2 carries the description and type 3 the rating; other types are ignored. A
        // repeated type overwrites the earlier one, so for types [2, 2] the second value wins.
        switch (extraData.getType()) {
            case 2:
                ad.setDesc(extraData.getValue());
                break;
            case 3:
                ad.setRating(extraData.getValue());
                break;
            default:
                break;

        }
    }

    private void fillImgsInfo(NativeAd ad, ArrayList<SDKNativeAdImageEntity> imgs) {

        // With no images, neither the icon nor the image list is set on the ad.
        if (imgs != null && imgs.size() != 0) {


            ArrayList<String> imageUrls = new ArrayList<>();
            Logger.debug(TAG,"fillImgsInfo");
            for (int i = 0; i <imgs.size() ; i++) {
                SDKNativeAdImageEntity img = imgs.get(i);
                Logger.debug(TAG,"fillImgsInfo----w:"+img.getW()+"---H:"+img.getH());
                // A type-1 image fills the icon only while the icon is still empty; every other
                // type goes to the image list. For types [1, 3, 1, 4], the icon comes from the
                // first image and the list holds the type 3 and type 4 urls in that order.
                if(img.getType() == 1){
                    Logger.debug(TAG,"fillImgsInfo---equal");
                    //logo
                    if(TextUtils.isEmpty(ad.getIconUrl())){
                        Logger.debug(TAG,"fillImgsInfo---fillIcon");
                       ad.setIconUrl(img.getUrl());
                    }
                }else{
                    Logger.debug(TAG,"fillImgsInfo----fillimg");
                    imageUrls.add(img.getUrl());
                }
            }

            // The list is set even when every image was an icon, which leaves it empty.
            ad.setImageUrls(imageUrls);

        }
    }
}
