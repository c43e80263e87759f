/*
 * Adds a placement id to what BaseAdEntity already holds, through a plain getter and setter with
 * no checks.
 */
package com.talvirio.sdk.export.entity;

import com.talvirio.sdk.ads.entity.BaseAdEntity;

/**
 * package: com.talvirio.sdk.export.entity
 * description： banner实体
 */

public class AiadBanner extends BaseAdEntity {

    /**
     * 广告位id
     */
    private String placementId;


    public String getPlacementId() {
        return placementId;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }
}
