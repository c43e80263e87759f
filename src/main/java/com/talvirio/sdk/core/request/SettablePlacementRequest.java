/*
 * Abstract request task in which a caller can fix one placement id before the body is built.
 * buildBody takes the parent's body, attaches the app info list and, if an id is set, narrows the
 * app's placement list to that single id.
 */
package com.talvirio.sdk.core.request;

import com.talvirio.sdk.common.context.BaseContext;
import com.talvirio.sdk.common.task.data.RequestData;
import com.talvirio.sdk.common.task.EntityTask;
import com.talvirio.sdk.core.storage.AppInfoSource;
import com.talvirio.sdk.entity.KSBaseEntity;
import com.talvirio.sdk.entity.KSBodyEntity;

public abstract class SettablePlacementRequest<T extends KSBaseEntity, V extends KSBaseEntity> extends EntityTask<T, V> {

    private String placementId;

    public SettablePlacementRequest(BaseContext context, String url) {
        super(context, url);
    }

    /**
     * Call this before the body is built. Passing null keeps the parent's placement list.
     */
    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }


    @Override
    protected KSBodyEntity<T> buildBody(RequestData<T> requestData) {
        KSBodyEntity<T> bodyEntity = super.buildBody(requestData);

        bodyEntity.setAppInfoEntityList(AppInfoSource.getInstance(context).getAppInfoEntityList());

        //If placementId is set, it replaces the placement ids of the app
        if (placementId != null) {
            bodyEntity.getApp().getPlacementIdList().clear();

            // Example: an app list of [p1, p2] with placementId p2 becomes [p2].
            bodyEntity.getApp().getPlacementIdList().add(placementId);
        }

        return bodyEntity;
    }
}
