package com.talvirio.sdk.core.proxy;

import com.talvirio.sdk.common.context.BaseContext;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Global registry of contexts keyed by token. The concurrent map allows access from any thread.
 */
public class ContextProxy {
    private static Map<String, BaseContext>  contextMap = new ConcurrentHashMap<>();

    public static BaseContext getNoxContext(String token) {
        // Unknown tokens give null.
        if(contextMap.containsKey(token)){
            return contextMap.get(token);
        }
        return null;
    }

    public static void putNoxContext(String token, BaseContext context) {
        // An existing token has its context replaced. ConcurrentHashMap rejects a null token or
        // context.
        contextMap.put(token, context);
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
