package com.talvirio.sdk.ads.init;

import com.talvirio.sdk.common.callback.ResponseCallback;
import com.talvirio.sdk.common.presenter.BasePresenter;
import com.talvirio.sdk.entity.SDKConfigRequestEntity;
import com.talvirio.sdk.entity.SSPConfigurationEntity;

public class InitManager extends BasePresenter<InitContext> {

    public InitManager(InitContext context) {
        super(context);
    }

    /**
     * Sends the config request on a fresh task; the callback receives the placement config or the
     * failure.
     */
    public void requestConfig(SDKConfigRequestEntity entity, ResponseCallback<SSPConfigurationEntity> callback) {
        SdkConfigRequest request = SdkConfigRequest.create(context);
        executeTask(request, entity, callback);
    }
}
