package com.talvirio.sdk.ads.rewarded;

import com.talvirio.sdk.ads.callback.RewardedCallbackTask;
import com.talvirio.sdk.common.callback.ResponseCallback;
import com.talvirio.sdk.common.presenter.BasePresenter;
import com.talvirio.sdk.entity.SDKCallBackRequestEntity;
import com.talvirio.sdk.entity.SDKRequestEntity;
import com.talvirio.sdk.entity.SDKResponseEntity;
import com.talvirio.sdk.entity.SDKVideoAdResponseEntity;

public class RewardedRequester extends BasePresenter<RewardedContext> {

    public RewardedRequester(RewardedContext context) {
        super(context);
    }

    /**
     * A fresh task is built for every request. The callback receives either the parsed video ad
     * response or the failure.
     */
    public void sendRequest(SDKRequestEntity requestEntity, ResponseCallback<SDKVideoAdResponseEntity> callback) {
        RewardedVideoRequest request = RewardedVideoRequest.create(context);
        executeTask(request, requestEntity, callback);
    }

    /**
     * Posts the server reward callback with its own fresh task.
     */
    public void sendCallbackRequest(SDKCallBackRequestEntity requestEntity, ResponseCallback<SDKResponseEntity> callback) {
        RewardedCallbackTask task = RewardedCallbackTask.create(context);
        executeTask(task, requestEntity, callback);
    }
}
