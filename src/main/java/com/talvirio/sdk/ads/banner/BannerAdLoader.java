package com.talvirio.sdk.ads.banner;

import com.talvirio.sdk.common.callback.ResponseCallback;
import com.talvirio.sdk.common.presenter.BasePresenter;
import com.talvirio.sdk.entity.SDKBannerAdResponseEntity;
import com.talvirio.sdk.entity.SDKRequestEntity;

public class BannerAdLoader extends BasePresenter<BannerContext> {

    public BannerAdLoader(BannerContext context) {
        super(context);
    }

    /**
     * A fresh task is built for every request, so a refresh never reuses a finished task. The
     * callback receives either the parsed response or the failure.
     */
    public void executeRequest(SDKRequestEntity requestEntity, ResponseCallback<SDKBannerAdResponseEntity> callback) {
        BannerRequestTask task = BannerRequestTask.create(context);
        executeTask(task, requestEntity, callback);
    }

}
