package com.talvirio.sdk.log;

import android.content.Context;

import com.talvirio.sdk.common.callback.ResponseCallback;
import com.talvirio.sdk.common.context.BaseContext;
import com.talvirio.sdk.common.executor.TaskExecutor;
import com.talvirio.sdk.common.response.ApiResponse;
import com.talvirio.sdk.common.util.Logger;
import com.talvirio.sdk.entity.SDKActionLogRequestEntity;
import com.talvirio.sdk.entity.SDKResponseEntity;

/**
 * Sends the action logs: tracker URLs as GET requests and action entities as POST requests. The
 * replies are not parsed, so the callback only logs them.
 */
public class ActionLogContext extends BaseContext {

    private static final String TAG = "ActionLogContext";

    private ResponseCallback<SDKResponseEntity> logCallback = new ResponseCallback<SDKResponseEntity>() {
        @Override
        public void onSuccess(ApiResponse<SDKResponseEntity> response) {
            Logger.debug(TAG, "action log sent, code:" + response.getCode());
        }

        @Override
        public void onFailure(ApiResponse<SDKResponseEntity> response) {
            Logger.debug(TAG, "action log done, code:" + response.getCode());
        }
    };

    public ActionLogContext(BaseContext parentContext, Context context) {
        super(parentContext, context);
    }

    /**
     * Fires one tracker URL as it is, with a GET request.
     */
    public void actionLog(String url) {
        ActionLogGetRequest request = ActionLogGetRequest.create(this, url);
        TaskExecutor.execute(request, null, logCallback);
    }

    /**
     * Posts the entity as the log of actionType (2001 impression, 2002 click).
     */
    public void actionLog(int actionType, SDKActionLogRequestEntity entity) {
        ActionLogPostRequest request = ActionLogPostRequest.create(this, actionType);
        TaskExecutor.execute(request, entity, logCallback);
    }
}
