/*
 * Sends analytics events about ad requests, video actions, impressions and clicks. Each public
 * track method builds a property map and passes it to logEvent. logEvent adds the shared version,
 * package and product properties, wraps them with the app key and token from the stored context,
 * and hands the entity to the context registered under the SA proxy name. initSALog must run
 * first, since logEvent and createRequestEntity read that context.
 */
package com.talvirio.sdk.salog;

import com.talvirio.sdk.ads.configration.AdPlacementManager;
import com.talvirio.sdk.common.context.BaseContext;
import com.talvirio.sdk.core.proxy.ContextProxy;
import com.talvirio.sdk.entity.PlacementEntity;
import com.talvirio.sdk.entity.SDKSALogRequestEntity;
import com.talvirio.sdk.setting.ContextNames;

import java.util.HashMap;
import java.util.List;

public class SALogManager {

    private static SALogManager instance;

    private BaseContext context;


    public static SALogManager getInstance() {
        if(instance == null){
            instance = new SALogManager();
        }
        return instance;
    }


    public void initSALog(BaseContext context){
        this.context = context;
    }

    /**
     * The ad type comes from the placement held by AdPlacementManager, so placementId must be one
     * it can find.
     */
    public void trackAdRequest(String placementId, String result){
        PlacementEntity placementEntity = AdPlacementManager.getInstance().getPlacement(placementId);
        HashMap<String, Object> props = new HashMap<>();
        props.put("ad_request_result", result);
        props.put("placement_id", placementId);
        props.put("sdk_ad_type", placementEntity.getAdType());

        logEvent("ad_sdk_request", props);
    }

    /**
     * Sends one event per id in list order; a duplicate id yields a duplicate event, and a null or
     * empty list sends nothing.
     */
    public void trackAdRequests(List<String> placementIds, String result){
        if(placementIds == null || placementIds.size() == 0){
            return;
        }

        for (String placementId: placementIds){
            trackAdRequest(placementId, result);
        }
    }

    /**
     * Unlike the other events, this one carries no ad type, so it needs no placement lookup.
     */
    public void trackVideoEvent(String placementId, String video_action){
        HashMap<String, Object> props = new HashMap<>();
        props.put("placement_id", placementId);
        props.put("video_action", video_action);
        logEvent("ad_sdk_video_event", props);
    }

    public void trackImpression(String placementId){
        PlacementEntity placementEntity = AdPlacementManager.getInstance().getPlacement(placementId);
        HashMap<String, Object> props = new HashMap<>();
        props.put("placement_id", placementId);
        props.put("sdk_ad_type", placementEntity.getAdType());

        logEvent("ad_sdk_impression", props);
    }

    public void trackClick(String placementId){
        PlacementEntity placementEntity = AdPlacementManager.getInstance().getPlacement(placementId);
        HashMap<String, Object> props = new HashMap<>();
        props.put("placement_id", placementId);
        props.put("sdk_ad_type", placementEntity.getAdType());

        logEvent("ad_sdk_click", props);
    }



    private void logEvent(String eventName, HashMap<String, Object> props){
        SDKSALogRequestEntity saLogRequestEntity = createRequestEntity();
        if(props == null){
            props = new HashMap<>();
        }
        // These shared keys are written after the caller's properties, so a caller value under the
        // same key is overwritten.
        props.put("version", "1.9.1");
        props.put("application_package", context.getContext().getPackageName());
        props.put("product", "TelnonoSDK");

        saLogRequestEntity.setEventName(eventName);
        saLogRequestEntity.setProperties(props);

        SAProxyContext saProxyContext = (SAProxyContext) ContextProxy.getNoxContext(ContextNames.NAME_CONTEXT_SA_PROXY);
        // If no context is registered under this name, the event is dropped.
        if(saProxyContext != null){
            saProxyContext.track(saLogRequestEntity);
        }
    }


    private SDKSALogRequestEntity createRequestEntity(){
        SDKSALogRequestEntity requestEntity = new SDKSALogRequestEntity();
        requestEntity.setAppKey(context.getAppInfo().getAppkey());
        requestEntity.setToken(context.getAppInfo().getToken());
        return requestEntity;
    }
}
