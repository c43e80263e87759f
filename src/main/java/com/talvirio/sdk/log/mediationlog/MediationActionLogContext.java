/*
 * Sends mediation action logs. Each call builds a MediationActionLogRequest for the given action
 * type and hands it, with the entity as body, to TaskExecutor, which runs it and reports to a new
 * callback. Both outcomes only write a debug line with the reply code.
 */
package com.talvirio.sdk.log.mediationlog;

import android.content.Context;

import com.talvirio.sdk.common.callback.ResponseCallback;
import com.talvirio.sdk.common.context.BaseContext;
import com.talvirio.sdk.common.executor.TaskExecutor;
import com.talvirio.sdk.common.response.ApiResponse;
import com.talvirio.sdk.common.util.Logger;
import com.talvirio.sdk.entity.SDKMediationActionLogRequestEntity;
import com.talvirio.sdk.entity.SDKResponseEntity;

/**
 * Posts the mediation action logs built by MediationActionLog. The replies are not parsed, so the
 * callback only logs them.
 */
public class MediationActionLogContext extends BaseContext {

    private static final String TAG = "MediationActionLogContext";

    public MediationActionLogContext(BaseContext parentContext, Context context) {
        super(parentContext, context);
    }

    /**
     * Returns before the request completes, and the caller learns nothing of the outcome. Nothing
     * here retries a failed post, so that log is dropped.
     */
    public void mediationActionLog(SDKMediationActionLogRequestEntity entity, int actionType) {
        MediationActionLogRequest request = MediationActionLogRequest.create(this, actionType);
        TaskExecutor.execute(request, entity, new ResponseCallback<SDKResponseEntity>() {
            @Override
            public void onSuccess(ApiResponse<SDKResponseEntity> response) {
                Logger.debug(TAG, "mediation log sent, code:" + response.getCode());
            }

            @Override
            public void onFailure(ApiResponse<SDKResponseEntity> response) {
                Logger.debug(TAG, "mediation log done, code:" + response.getCode());
            }
        });
    }
}
