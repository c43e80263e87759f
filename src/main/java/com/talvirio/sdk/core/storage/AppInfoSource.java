package com.talvirio.sdk.core.storage;

import com.talvirio.sdk.common.context.BaseContext;
import com.talvirio.sdk.entity.KSAppEntity;

import java.util.ArrayList;
import java.util.List;

public class AppInfoSource {
    private static volatile AppInfoSource instance;
    private BaseContext context;

    /**
     * Same lazy singleton as the other storages: the first caller's context is kept.
     */
    public static AppInfoSource getInstance(BaseContext context) {
        if (instance == null) {
            synchronized (AppInfoSource.class) {
                if (instance == null) {
                    instance = new AppInfoSource(context);
                }
            }
        }
        return instance;
    }

    public AppInfoSource(BaseContext context) {
        this.context = context;
    }

    /**
     * A new list on each call, holding the app info of the app that runs the SDK.
     */
    public List<KSAppEntity> getAppInfoEntityList() {
        List<KSAppEntity> list = new ArrayList<>();
        list.add(context.getAppInfo());
        return list;
    }
}
