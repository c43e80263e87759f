/*
 * Presenter that sends a native ad request. requestAds builds a fresh NativeAdTask from the
 * presenter's context and runs it with the request entity and callback through executeTask from
 * BasePresenter.
 */
package com.talvirio.sdk.ads.nativead;

import com.talvirio.sdk.common.callback.ResponseCallback;
import com.talvirio.sdk.common.presenter.BasePresenter;
import com.talvirio.sdk.common.util.Logger;
import com.talvirio.sdk.entity.SDKNativeAdResponseEntity;
import com.talvirio.sdk.entity.SDKRequestEntity;

public class NativeManager extends BasePresenter<NativeContext> {


    public NativeManager(NativeContext clientContext) {
        super(clientContext);
    }

    public void requestAds(SDKRequestEntity requestEntity,ResponseCallback<SDKNativeAdResponseEntity> callback) {

        // A new task is created per request, so two requests never share one task.
        NativeAdTask task = NativeAdTask.createTask(context);
        Logger.debug("NativeManager","placements size ---"+requestEntity.getPlacementIds());
        executeTask(task,requestEntity,callback);
    }

}
