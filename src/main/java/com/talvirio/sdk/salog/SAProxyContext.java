/*
 * Sends SA tracking events. Each track call creates a SALogRequest and passes it with the entity
 * to TaskExecutor. The outcome only reaches the debug log, as a code.
 */
package com.talvirio.sdk.salog;

import android.content.Context;

import com.talvirio.sdk.common.callback.ResponseCallback;
import com.talvirio.sdk.common.context.BaseContext;
import com.talvirio.sdk.common.executor.TaskExecutor;
import com.talvirio.sdk.common.response.ApiResponse;
import com.talvirio.sdk.common.util.Logger;
import com.talvirio.sdk.entity.SDKResponseEntity;
import com.talvirio.sdk.entity.SDKSALogRequestEntity;

/**
 * Posts the SA events built by SALogManager. The replies are not parsed, so the callback only
 * logs them.
 */
public class SAProxyContext extends BaseContext {

    private static final String TAG = "SAProxyContext";

    public SAProxyContext(BaseContext parentContext, Context context) {
        super(parentContext, context);
    }

    /**
     * Returns at once. A failed post is logged and dropped, because no retry or error path leads
     * back to the caller.
     */
    public void track(SDKSALogRequestEntity entity) {
        SALogRequest request = SALogRequest.create(this);
        TaskExecutor.execute(request, entity, new ResponseCallback<SDKResponseEntity>() {
            @Override
            public void onSuccess(ApiResponse<SDKResponseEntity> response) {
                Logger.debug(TAG, "sa log sent, code:" + response.getCode());
            }

            @Override
            public void onFailure(ApiResponse<SDKResponseEntity> response) {
                Logger.debug(TAG, "sa log done, code:" + response.getCode());
            }
        });
    }
}
