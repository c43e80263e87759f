/*
 * Abstract request task that takes the body built by the parent class, attaches the app info list
 * from AppInfoSource and, when it holds a list of placement ids, replaces the app's placement id
 * list with that list.
 */
package com.talvirio.sdk.core.request;

import com.talvirio.sdk.common.context.BaseContext;
import com.talvirio.sdk.common.task.data.RequestData;
import com.talvirio.sdk.common.task.EntityTask;
import com.talvirio.sdk.core.storage.AppInfoSource;
import com.talvirio.sdk.entity.KSBaseEntity;
import com.talvirio.sdk.entity.KSBodyEntity;

import java.util.List;

public abstract class PlacementListRequest<T extends KSBaseEntity, V extends KSBaseEntity> extends EntityTask<T, V> {

    private List<String> placementIds;

    public PlacementListRequest(BaseContext context, String url) {
        super(context, url);
    }


    @Override
    protected KSBodyEntity<T> buildBody(RequestData<T> requestData) {
        KSBodyEntity<T> bodyEntity = super.buildBody(requestData);

        bodyEntity.setAppInfoEntityList(AppInfoSource.getInstance(context).getAppInfoEntityList());

        // A null list leaves the parent's ids untouched. An empty list clears them.
        if (placementIds != null) {
            // Clearing first makes this a replacement rather than an append: parent [a, b] with
            // held [c] gives [c].
            bodyEntity.getApp().getPlacementIdList().clear();
            bodyEntity.getApp().getPlacementIdList().addAll(placementIds);
        }

        return bodyEntity;
    }
}
