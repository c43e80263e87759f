/*
 * Builds and dispatches mediation action log records. The placement-based overloads unpack the
 * placement id and bid request id and pass them to the six-argument version. That version starts
 * from getMediationActionLogEntity for the shared app, device and user fields. It then adds only
 * the non-empty optional fields, looks up the ad type through AdPlacementManager, and hands the
 * entity and its action type to the context registered under the mediation action log name.
 * initMediationActionLog must run before any log call, because the shared fields are read from the
 * stored context.
 */
package com.talvirio.sdk.log.mediationlog;

import android.text.TextUtils;

import com.talvirio.sdk.ads.configration.AdPlacementManager;
import com.talvirio.sdk.ads.configration.AdUnitManager;
import com.talvirio.sdk.common.context.BaseContext;
import com.talvirio.sdk.core.proxy.ContextProxy;
import com.talvirio.sdk.entity.PlacementEntity;
import com.talvirio.sdk.entity.SDKMediationActionLogRequestEntity;
import com.talvirio.sdk.setting.ContextNames;
import com.talvirio.sdk.utils.DeviceInfoUtils;
import com.talvirio.sdk.utils.UserFeatureHolder;

public class MediationActionLog {

    /**
     * Created lazily by getInstance; the first call makes it and later calls return the same
     * object.
     */
    public static MediationActionLog instance;

    private BaseContext context;


    public static MediationActionLog getInstance() {
        if(instance == null){
            instance = new MediationActionLog();
        }
        return instance;
    }


    public void initMediationActionLog(BaseContext context){
        this.context = context;
    }

    /*
     * actionType
     * adSource : 1:AdMob , 2:Facebook , 3:UnityAds
     * */
    public void mediationActionLog(int actionType, int adSource, PlacementEntity placement, String adUnit){
        // Passes a null tag, so no error json is attached to the record.
        mediationActionLog(actionType, adSource, placement.getPlacementId(), adUnit, null, placement.getBidRequestId());
    }

    public void mediationActionLog(int actionType, int adSource, PlacementEntity placement, String adUnit, String errorjson){
        mediationActionLog(actionType, adSource, placement.getPlacementId(), adUnit, errorjson, placement.getBidRequestId());
    }

    /*
     * actionType
     * adSource : 1:AdMob , 2:Facebook , 3:UnityAds
     * tag : error json
     * */
    public void mediationActionLog(int actionType, int adSource, String placementId, String adUnit, String tag, String bidRequestId){
        SDKMediationActionLogRequestEntity requestEntity = getMediationActionLogEntity();

        // adSource 1, 2 or 3 maps to a network name that is used only for the game id lookup
        // below; any other value leaves the name empty, while adSource itself is still sent.
        String adNetworkName = "";
        if (adSource == 1) {
            adNetworkName = "AdMob";
        } else if (adSource == 2) {
            adNetworkName = "Facebook";
        } else if (adSource == 3) {
            adNetworkName = "UnityAds";
        }

        if(!TextUtils.isEmpty(placementId)){
            requestEntity.setPlacementId(placementId);
        }
        if(!TextUtils.isEmpty(adUnit)){
            requestEntity.setAdUnit(adUnit);
        }
        requestEntity.setAdSource(adSource);

        if(!TextUtils.isEmpty(tag)){
            requestEntity.setTag(tag);
        }

        // The game id lookup needs the ad unit, so with an empty ad unit the app field stays
        // unset.
        if(!TextUtils.isEmpty(adUnit)){
            requestEntity.setApp(AdUnitManager.getInstance().getMediationGameId(placementId, adNetworkName, adUnit));
        }

        PlacementEntity placementEntity = AdPlacementManager.getInstance().getPlacement(placementId);
        // adType and bidRequestId are set only for a placement known to AdPlacementManager; for an
        // unknown id both stay unset.
        if(placementEntity != null){
            requestEntity.setAdType(placementEntity.getAdType());
            requestEntity.setBidRequestId(bidRequestId);
        }

        MediationActionLogContext ctx = (MediationActionLogContext) ContextProxy.getNoxContext(ContextNames.NAME_CONTEXT_MEDIATION_ACTION_LOG);
        // With no context registered under this name, the entity is built but not sent.
        if(ctx != null){
            ctx.mediationActionLog(requestEntity, actionType);
        }

    }




    public SDKMediationActionLogRequestEntity getMediationActionLogEntity() {
        SDKMediationActionLogRequestEntity requestEntity = new SDKMediationActionLogRequestEntity();
        // Reads the context stored by initMediationActionLog; calling this before that fails on
        // the null context.
        requestEntity.setToken(context.getAppInfo().getToken());
        requestEntity.setAppkey(context.getAppInfo().getAppkey());
        requestEntity.setVer("1.9.1");
        // Device details come from DeviceInfoUtils' cache, which is filled once on first use.
        requestEntity.setDevice(DeviceInfoUtils.getDeviceEntity(context.getContext()));
        requestEntity.setUserInfo(UserFeatureHolder.getUserFeature(context.getContext()));
        return requestEntity;
    }
}
