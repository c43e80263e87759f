package com.talvirio.sdk.core.proxy;

import com.talvirio.sdk.common.context.BaseContext;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Global registry of contexts keyed by name. The concurrent map allows access from any thread.
 */
public class ContextProxy {
    private static Map<String, BaseContext>  contextMap = new ConcurrentHashMap<>();

    public static BaseContext getNoxContext(String name) {
        // Unknown names give null.
        if(contextMap.containsKey(name)){
            return contextMap.get(name);
        }
        return null;
    }

    public static void putNoxContext(String name, BaseContext context) {
        // An existing name has its context replaced. ConcurrentHashMap rejects a null name or
        // context.
        contextMap.put(name, context);
    }

    public static BaseContext getDefaultContext(){
        return getNoxContext("aiad_main_context");
    }

    /**
     * Returns the live map, not a copy.
     */
    public static Map<String, BaseContext> getContextMap() {
        return contextMap;
    }
}
