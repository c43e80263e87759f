/*
 * Plain data entity for one ad unit inside a placement. It holds string identifiers and a key for
 * its ad source, with accessors that do no checks.
 */
package com.talvirio.sdk.entity;

/**
 * ad provider unit
 */
public class AdUnitEntity extends KSBaseEntity {
    /**
     * adSource is a String here, while the mediation action log entity holds adSource as an
     * Integer.
     */
    private String adSource;
    private String apiKey;
    private String networkAppId;
    private String sourceId;

    public String getApiKey() {
        return apiKey;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public String getNetworkAppId() {
        return networkAppId;
    }

    public void setNetworkAppId(String networkAppId) {
        this.networkAppId = networkAppId;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getAdSource() {
        return adSource;
    }

    public void setAdSource(String adSource) {
        this.adSource = adSource;
    }
}
