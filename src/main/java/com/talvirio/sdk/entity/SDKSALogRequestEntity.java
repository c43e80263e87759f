/*
 * Carries one named event with a free-form property map, plus app key and token, through plain
 * accessors.
 */
package com.talvirio.sdk.entity;

import java.util.Map;

/**
 * SA log event: a name and its properties, with app key and token
 */
public class SDKSALogRequestEntity extends KSBaseEntity {
    private String appKey;
    private String eventName;
    /**
     * Values are typed Object, so mixed value types fit in one map; the same map instance is
     * stored and returned, so later edits by the caller show up here.
     */
    private Map<String, Object> properties;
    private String token;

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public Map<String, Object> getProperties() {
        return properties;
    }

    public void setProperties(Map<String, Object> properties) {
        this.properties = properties;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
