/*
 * Abstract request task that attaches the app info list to the body built by the parent class.
 * When its placement id field is non-null, it replaces the app's placement id list with just that
 * id.
 */
package com.talvirio.sdk.core.request;

import com.talvirio.sdk.common.context.BaseContext;
import com.talvirio.sdk.common.task.data.RequestData;
import com.talvirio.sdk.common.task.EntityTask;
import com.talvirio.sdk.core.storage.AppInfoSource;
import com.talvirio.sdk.entity.KSBaseEntity;
import com.talvirio.sdk.entity.KSBodyEntity;

public abstract class SinglePlacementRequest<T extends KSBaseEntity, V extends KSBaseEntity> extends EntityTask<T, V> {

    private String placementId;

    public SinglePlacementRequest(BaseContext context, String url) {
        super(context, url);
    }


    @Override
    protected KSBodyEntity<T> buildBody(RequestData<T> requestData) {
        KSBodyEntity<T> bodyEntity = super.buildBody(requestData);

        // The list comes from the AppInfoSource instance for this task's context.
        bodyEntity.setAppInfoEntityList(AppInfoSource.getInstance(context).getAppInfoEntityList());

        //If placementId is set, it replaces the placement ids of the app
        if (placementId != null) {
            bodyEntity.getApp().getPlacementIdList().clear();

            // Example: [a, b, c] with placementId x becomes [x].
            bodyEntity.getApp().getPlacementIdList().add(placementId);
        }
        return bodyEntity;
    }
}
