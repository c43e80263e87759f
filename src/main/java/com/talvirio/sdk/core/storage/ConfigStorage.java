/*
 * Singleton key-value store over PrefCache, split into categories. Each category is its own cache,
 * named from the app token plus the category, and put writes to the "app" category.
 */
package com.talvirio.sdk.core.storage;

import com.talvirio.sdk.common.cache.PrefCache;
import com.talvirio.sdk.common.context.BaseContext;

public class ConfigStorage {
    private static volatile ConfigStorage instance;
    private BaseContext context;
    private String storageName;

    /**
     * Only the first call's context is used. Later calls return the same instance whatever context
     * they pass.
     */
    public static ConfigStorage getInstance(BaseContext context) {
        if (instance == null) {
            synchronized (ConfigStorage.class) {
                if (instance == null) {
                    instance = new ConfigStorage(context);
                }
            }
        }
        return instance;
    }

    public ConfigStorage(BaseContext context) {
        this.context = context;
        this.storageName = "config_storage_" + context.getAppInfo().getToken();
    }

    public void put(String key, String value) {
        putInCategory("app", key, value);
    }

    public void putInCategory(String category, String key, String value) {
        // Example: token "t" and category "ads" give the cache name "config_storage_t_ads".
        String categoryStorageName = storageName + "_" + category;

        PrefCache
                .getInstance(context, categoryStorageName)
                .putString(key, value);
    }

    public String get(String category, String key) {
        String categoryStorageName = storageName + "_" + category;

        // A missing key returns an empty string, not null.
        return PrefCache
                .getInstance(context, categoryStorageName)
                .getString(key, "");
    }
}
