/*
 * Process-wide holder that builds a storage name from the app token and can clear the app category
 * of cached preferences stored under that name.
 */
package com.talvirio.sdk.core.storage;

import com.talvirio.sdk.common.cache.PrefCache;
import com.talvirio.sdk.common.context.BaseContext;

public class AppConfigStorage {
    private static volatile AppConfigStorage instance;
    private BaseContext context;
    private String storageName;

    /**
     * Double-checked locking on the volatile field creates one instance. The first caller's
     * context wins and later contexts are ignored.
     */
    public static AppConfigStorage getInstance(BaseContext context) {
        if (instance == null) {
            synchronized (AppConfigStorage.class) {
                if (instance == null) {
                    instance = new AppConfigStorage(context);
                }
            }
        }
        return instance;
    }

    public AppConfigStorage(BaseContext context) {
        this.context = context;

        this.storageName = "config_storage_"  + context.getAppInfo().getToken();
    }

    public void clear() {

        // The "_app" suffix matches the category ConfigStorage.put writes to, so with the same
        // token, clear wipes what put stored.
        PrefCache.getInstance(context, storageName + "_app").clear();

    }
}
