package com.talvirio.sdk.ads.configration;

import android.os.Handler;

import com.talvirio.sdk.entity.PlacementEntity;
import com.talvirio.sdk.entity.SSPConfigurationEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps one SSP configuration per placement id. The single instance is created on first use.
 */
public class SspConfigCache {
    private static SspConfigCache instance = null;

    private Map<String, SSPConfigurationEntity> sspConfigurations = new HashMap<>();
    List<PlacementEntity> placements = new ArrayList<>();
    private Handler handler = null;

    Runnable emptyTask = new Runnable() {
        @Override
        public void run() {

        }
    };

    public static SspConfigCache getInstance() {
        if (instance == null) {
            instance = new SspConfigCache();
        }

        return instance;
    }


    /**
     * A repeated placement id replaces its earlier configuration. Each save also initialises
     * AdPlacementManager with that placement id's configuration.
     */
    public void saveSspConfiguration(String placementId, SSPConfigurationEntity configuration) {
        sspConfigurations.put(placementId,configuration);
        AdPlacementManager.getInstance().initAdPlacementManager(placementId, configuration);
    }

    /**
     * Always returns null.
     */
    public String getConfigUrl() {
        return null;
    }

    public String getChannel() {
        return "";
    }
}
