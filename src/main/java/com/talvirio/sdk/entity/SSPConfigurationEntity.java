/*
 * Holds the app's placement list, which is null until set; the list itself is returned to callers.
 */
package com.talvirio.sdk.entity;

import java.util.List;

/**
 * config reply: the placements of the app
 */
public class SSPConfigurationEntity extends KSBaseEntity {
    private List<PlacementEntity> placements;

    public List<PlacementEntity> getPlacements() {
        return placements;
    }

    public void setPlacements(List<PlacementEntity> placements) {
        this.placements = placements;
    }
}
