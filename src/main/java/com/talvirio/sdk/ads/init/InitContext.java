/*
 * Runs SDK initialization: init builds a config request from the app key and token, a fixed SDK
 * version, device data and user features, then sends it through a new InitManager. The response
 * goes to onInit, which treats only code 0 as success, or to onInitFail. On success the status
 * becomes 0 and, when a config came back, it is stored as JSON, cached, turned into the app's
 * placement id list and followed by saving capping data. On any failure the status becomes 1005.
 * isInited reads that status, so it is false before the first response.
 */
package com.talvirio.sdk.ads.init;

import android.content.Context;

import com.talvirio.sdk.ads.configration.AdPlacementManager;
import com.talvirio.sdk.ads.configration.SspConfigCache;
import com.talvirio.sdk.ads.listener.OnInitListener;
import com.talvirio.sdk.common.callback.ResponseCallback;
import com.talvirio.sdk.common.result.ApiResult;
import com.talvirio.sdk.common.context.BaseContext;
import com.talvirio.sdk.common.response.ApiResponse;
import com.talvirio.sdk.common.util.Logger;
import com.talvirio.sdk.core.storage.ConfigStorage;
import com.talvirio.sdk.core.storage.PlacementStorage;
import com.talvirio.sdk.entity.KSConfigEntity;
import com.talvirio.sdk.entity.PlacementEntity;
import com.talvirio.sdk.entity.SDKConfigRequestEntity;
import com.talvirio.sdk.entity.SSPConfigurationEntity;
import com.talvirio.sdk.export.listener.OnVideoPlacementAvailableListener;
import com.talvirio.sdk.setting.PreferenceKeys;
import com.talvirio.sdk.utils.DeviceInfoUtils;
import com.talvirio.sdk.utils.UserFeatureHolder;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InitContext extends BaseContext {

    private InitManager initManager;

    /**
     * Status codes used here: 1003 before any response, 0 after success, 1005 after failure;
     * isInited counts only 0.
     */
    private int status = 1003;

    private Map<String, Boolean> lastUpdateState = new HashMap<>();

    private OnVideoPlacementAvailableListener availableListener;

    public InitContext(BaseContext base, Context context) {
        super(base, context);
    }

    /**
     * Reads getAppInfo() straight away, so the app info must already be set on this context before
     * init is called.
     */
    public void init(final String placementId, final OnInitListener callback){
        initManager = new InitManager(this);
        SDKConfigRequestEntity entity = new SDKConfigRequestEntity();
        entity.setAppKey(getAppInfo().getAppkey());
        entity.setToken(getAppInfo().getToken());
        // This version string is fixed in code and sent with every config request.
        entity.setVer("1.9.1");
        entity.setDevice(DeviceInfoUtils.getDeviceEntity(getContext()));
        entity.setUserInfo(UserFeatureHolder.getUserFeature(getContext()));

        initManager.requestConfig(entity, new ResponseCallback<SSPConfigurationEntity>() {
            @Override
            public void onSuccess(ApiResponse<SSPConfigurationEntity> data) {
                // A success callback can still carry a nonzero code, which onInit checks before
                // treating the response as a success.
                onInit(placementId, data, callback);
            }

            @Override
            public void onFailure(ApiResponse<SSPConfigurationEntity> data) {
                onInitFail(data, callback);
            }
        });

    }

    private void onInit(String placementId, ApiResponse<SSPConfigurationEntity> data, OnInitListener callback){
        if (data.getCode() == 0) {
            status = 0;
            Logger.info("InitContext","status after init= "+status);
            SSPConfigurationEntity config = data.getData();
            // The config is saved and cached before the ids of all its placements become the
            // app's placement list and are persisted. The capping data is saved last.
            if(config != null) {
                saveConfig(placementId,config);
                SspConfigCache.getInstance().saveSspConfiguration(placementId, config);
                List<String> placementIds = new ArrayList<>();
                for (PlacementEntity placement : config.getPlacements()) {
                    placementIds.add(placement.getPlacementId());
                }
                // Replaces the whole placement list with the ids in the order the response lists
                // them; duplicates are kept as they come.
                appInfo.setPlacementIdList(placementIds);
                PlacementStorage.getInstance(this).savePlacementKeys(appInfo.getPlacementIdList());
                AdPlacementManager.getInstance().saveCappingData(getContext(), placementId);
            }
            // The result carries code 0 even when the config was null and nothing was saved.
            ApiResult<SSPConfigurationEntity> rs = new ApiResult<>(0);
            if (callback != null) callback.finish(rs);
        }else{
            onInitFail(data, callback);
        }
    }

    private void onInitFail(ApiResponse<SSPConfigurationEntity> data, OnInitListener callback){
        // The failure result carries code 1005 and the response message; it is sent through
        // notifyListener, while success calls callback.finish directly.
        ApiResult<SSPConfigurationEntity> rs = new ApiResult<>(1005, data.getMessage());
        status = 1005;
        notifyListener(callback, rs);
    }

    public void registerVideoPlacementAvailableListener(OnVideoPlacementAvailableListener callback){
        availableListener = callback;
    }

    public boolean isInited(){
        Logger.info("InitContext","isinited status = "+status);
        return status == 0;
    }

    private void saveConfig(KSConfigEntity config){
        ConfigStorage.getInstance(this).putInCategory(config.getPlacementId(),
                "ad_closable", config.getAdClosable() + "");
        ConfigStorage.getInstance(this).putInCategory(config.getPlacementId(),
                "days_keep_in_uninstall", config.getDaysKeepInUninstall() + "");
        ConfigStorage.getInstance(this).putInCategory(config.getPlacementId(),
                "redirect_max", config.getRedirectMax() + "");
        ConfigStorage.getInstance(this).putInCategory(config.getPlacementId(),
                "ad_closing_time", config.getAdClosingTime() + "");
        ConfigStorage.getInstance(this).putInCategory(config.getPlacementId(),
                "page_404", config.getPage404());
        ConfigStorage.getInstance(this).putInCategory(config.getPlacementId(),
                "page_500", config.getPage500());
    }

    /**
     * Stores the whole response as JSON under responseConfigKey plus "_" plus the id, so for
     * placement "p1" the key ends in "_p1", and a later success for "p1" overwrites it.
     */
    private void saveConfig(String placementId,SSPConfigurationEntity configurationEntity){
        ConfigStorage.getInstance(this).put(PreferenceKeys.responseConfigKey+"_"+placementId,
                new Gson().toJson(configurationEntity));
    }

}
