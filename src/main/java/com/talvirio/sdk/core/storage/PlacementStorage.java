/*
 * Singleton that opens one PrefCache, named from the app token, when it is built, and saves lists
 * of placement keys into it under a fixed key.
 */
package com.talvirio.sdk.core.storage;

import com.talvirio.sdk.common.cache.PrefCache;
import com.talvirio.sdk.common.context.BaseContext;

import java.util.List;

public class PlacementStorage {
    private static volatile PlacementStorage instance;
    private BaseContext context;
    private String storageName;
    private PrefCache storage;

    /**
     * The first caller's context fixes the token and the cache for the whole process.
     */
    public static PlacementStorage getInstance(BaseContext context) {
        if (instance == null) {
            synchronized (PlacementStorage.class) {
                if (instance == null) {
                    instance = new PlacementStorage(context);
                }
            }
        }
        return instance;
    }

    public PlacementStorage(BaseContext context) {
        this.context = context;
        this.storageName = "placement_storage_" + context.getAppInfo().getToken();
        // The cache is opened once here and reused by every save.
        this.storage = PrefCache.getInstance(context, storageName);
    }

    public void savePlacementKeys(List<String> keys) {
        // Every list is written to the same key.
        this.storage.putList("default_placement_key", keys);
    }
}
