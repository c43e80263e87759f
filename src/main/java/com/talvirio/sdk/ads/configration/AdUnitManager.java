/*
 * Keeps one shared list of mediation adapters, each found by its network name, and answers
 * placement questions from the placement data held by AdPlacementManager. getAvailableAdapter
 * first searches that list and otherwise loads the adapter class by reflection and appends it. The
 * reset methods map each ad unit's source to an adapter through it, so they can load adapters as a
 * side effect. The availability checks only ask adapters already in the list, so they report false
 * for networks never loaded.
 */
package com.talvirio.sdk.ads.configration;

import android.text.TextUtils;

import com.talvirio.sdk.ads.mediation.AbstractAdapter;
import com.talvirio.sdk.common.context.BaseContext;
import com.talvirio.sdk.entity.AdUnitEntity;
import com.talvirio.sdk.entity.PlacementEntity;
import com.talvirio.sdk.export.listener.OnVideoPlacementAvailableListener;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AdUnitManager {
    /**
     * Created lazily by getInstance; because it is public, other code can also read or replace it
     * directly.
     */
    public static AdUnitManager instance;

    private BaseContext context;
    /**
     * Cache of loaded adapters, searched in insertion order by getAdapterName; only
     * getAvailableAdapter and setupAdapters add to it and nothing here removes entries.
     */
    private List<AbstractAdapter> adapters = new ArrayList<>();

    public static AdUnitManager getInstance() {
        if (instance == null) {
            instance = new AdUnitManager();
        }

        return instance;
    }

    private void setupAdapters(AdUnitEntity adUnitEntity, OnVideoPlacementAvailableListener listener) {
        AbstractAdapter adapter = getAvailableAdapter(adUnitEntity.getAdSource());
        if (adapter != null) {
            adapters.add(adapter);
        }
    }

    /**
     * Returns the cached adapter for this network, or else loads one by class name and caches it
     * if it is not null. For example, "Foo" resolves to
     * com.talvirio.sdk.ads.adapters.foo.FooAdapter. A null name, a missing class or a failing
     * setupAdapter prints the exception and returns null.
     */
    public AbstractAdapter getAvailableAdapter(String networkName) {
        AbstractAdapter retrievalAdapter = getExistAdapter(networkName);
        if (retrievalAdapter == null) {
            try {
                // Adapters are loaded by reflection from their network-specific package
                Class cls = Class.forName("com.talvirio.sdk.ads.adapters." + networkName.toLowerCase(Locale.ROOT) + "." + networkName + "Adapter");
                final Method m = cls.getMethod("setupAdapter", String.class);
                // Passing the Class object as the receiver works only when setupAdapter is static;
                // otherwise invoke throws and the catch leaves the result null.
                retrievalAdapter = (AbstractAdapter) m.invoke(cls, networkName);
                // Only a non-null adapter is cached, so a network whose setup returned null is
                // tried again by reflection on every later call.
                if (retrievalAdapter != null) {
                    adapters.add(retrievalAdapter);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return retrievalAdapter;
    }

    /**
     * Linear, case-sensitive match on getAdapterName; the first match wins, so for a name listed
     * twice the earlier entry is returned.
     */
    private AbstractAdapter getExistAdapter(String networkName) {
        if (adapters != null) {
            for (AbstractAdapter adapter : adapters) {
                if (adapter.getAdapterName().equals(networkName)) {
                    return adapter;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first unit of the placement whose ad source equals adNetworkName exactly; null
     * when the placement is unknown, has no unit list or no unit matches.
     */
    public AdUnitEntity getCurrentSuppotAdUnit(String placementKey, String adNetworkName) {
        PlacementEntity placementEntity = AdPlacementManager.getInstance().getPlacement(placementKey);
        if (placementEntity != null) {
            List<AdUnitEntity> supportAdUnits = placementEntity.getAdNetWorkUnits();
            if (supportAdUnits == null) {
                return null;
            }

            for (AdUnitEntity adUnit : supportAdUnits) {
                if (adUnit.getAdSource().equals(adNetworkName)) {
                    return adUnit;
                }
            }
        }
        return null;
    }

    /**
     * Each unit's source goes through getAvailableAdapter, so an adapter not yet cached is loaded
     * here; if two units share a source, the same adapter is reset twice.
     */
    public void resetAllAdapterState(String placementKey) {
        List<AdUnitEntity> currentPlacementUnits = this.getSupportAdUnit(placementKey);
        // The second test reduces to an empty-list check, so null and empty lists both return at
        // once.
        if (null == currentPlacementUnits || null != currentPlacementUnits && currentPlacementUnits.size() == 0) {
            return;
        }
        for (int i = 0; i < currentPlacementUnits.size(); i++) {
            String source = currentPlacementUnits.get(i).getAdSource();
            AbstractAdapter currentAdapter = AdUnitManager.getInstance().getAvailableAdapter(source);
            if (null != currentAdapter) {
                currentAdapter.resetPlacementState(placementKey);
            }
        }
    }

    /**
     * Same walk as resetAllAdapterState but calls resetProcessingResult; an empty list simply
     * skips the loop.
     */
    public void resetAllAdapterProcessing(String placementKey) {
        List<AdUnitEntity> currentPlacementUnits = this.getSupportAdUnit(placementKey);
        if (null == currentPlacementUnits) {
            return;
        }
        for (int i = 0; i < currentPlacementUnits.size(); i++) {
            String source = currentPlacementUnits.get(i).getAdSource();
            AbstractAdapter currentAdapter = AdUnitManager.getInstance().getAvailableAdapter(source);
            if (null != currentAdapter) {
                currentAdapter.resetProcessingResult(placementKey);
            }
        }
    }

    /**
     * Returns getNetworkAppId() of the first unit whose source equals adNetworkName and whose
     * sourceId equals adUnit. An empty or null source or network name never matches.
     * sourceId must be non-null for any unit whose source matches.
     */
    public String getMediationGameId(String placementKey, String adNetworkName, String adUnit) {
        List<AdUnitEntity> currentPlacementUnits = this.getSupportAdUnit(placementKey);
        if (null == currentPlacementUnits || null != currentPlacementUnits && currentPlacementUnits.size() == 0) {
            return null;
        }
        for (int i = 0; i < currentPlacementUnits.size(); i++) {
            String source = currentPlacementUnits.get(i).getAdSource();
            String sourceId = currentPlacementUnits.get(i).getSourceId();
            // The isEmpty checks run first, so a null source never reaches equals; a null adUnit
            // never matches, since sourceId.equals(null) is false.
            if (!TextUtils.isEmpty(source) &&
                    !TextUtils.isEmpty(adNetworkName) &&
                    source.equals(adNetworkName) &&
                    sourceId.equals(adUnit)) {
                return currentPlacementUnits.get(i).getNetworkAppId();
            }
        }
        return null;
    }

    /**
     * Returns whatever getAdNetWorkUnits gives, or null when AdPlacementManager has no placement
     * for the key; the reset and lookup methods above take their unit lists from here.
     */
    public List<AdUnitEntity> getSupportAdUnit(String placementKey) {
        PlacementEntity placementEntity = AdPlacementManager.getInstance().getPlacement(placementKey);
        if (placementEntity != null) {
            return placementEntity.getAdNetWorkUnits();
        }
        return null;
    }


    /**
     * Asks cached adapters in insertion order and returns true at the first yes; networks never
     * loaded through getAvailableAdapter are not consulted.
     */
    public boolean isRewardedVideoAvailable(String placementKey) {

        if (adapters != null) {
            for (AbstractAdapter adapter : adapters) {
                if (adapter.isRewardedVideoAvailable(placementKey)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same rule as isRewardedVideoAvailable, but asks each adapter's isVideoAvailable.
     */
    public boolean isVideoAvailable(String placementKey) {

        if (adapters != null) {
            for (AbstractAdapter adapter : adapters) {
                if (adapter.isVideoAvailable(placementKey)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns true without consulting any adapter or placement.
     */
    public boolean isBannerAvailable() {
        return true;
    }
}
