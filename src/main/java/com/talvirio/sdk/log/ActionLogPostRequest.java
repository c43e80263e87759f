/*
 * Builds the POST task that sends one action log. create fixes the endpoint, appends the action
 * type as a query parameter and tags the request. buildRequest turns the request data's entity
 * into the JSON body with JsonSerializer, and parseResponse returns null instead of a parsed
 * response entity.
 */
package com.talvirio.sdk.log;

import com.talvirio.sdk.common.context.BaseContext;
import com.talvirio.sdk.common.task.EntityTask;
import com.talvirio.sdk.common.task.data.NetworkResponse;
import com.talvirio.sdk.common.task.data.RequestData;
import com.talvirio.sdk.common.util.CommonParams;
import com.talvirio.sdk.common.util.JsonSerializer;
import com.talvirio.sdk.entity.KSResponseEntity;
import com.talvirio.sdk.entity.SDKActionLogRequestEntity;
import com.talvirio.sdk.entity.SDKResponseEntity;

/**
 * package: com.talvirio.sdk.log
 * description： 上报行为日志
 */

public class ActionLogPostRequest extends EntityTask<SDKActionLogRequestEntity, SDKResponseEntity> {

    public ActionLogPostRequest(BaseContext context, String url) {
        super(context, url);
    }

    @Override
    protected String buildRequest(RequestData<SDKActionLogRequestEntity> data) {
        // Only the wrapped entity is serialized, not the RequestData holder around it.
        return JsonSerializer.toJson(data.getData());
    }

    @Override
    protected KSResponseEntity<SDKResponseEntity> parseResponse(NetworkResponse<SDKResponseEntity> response) {
        return null;
    }

    public static ActionLogPostRequest create(BaseContext aiadContext, int actionType) {
        // The action type goes in the query string, so create(ctx, 2002) targets the same endpoint
        // with actionType=2002.
        String url = "POST:https://ssp.example/ssp/ws/sdk/v1_1/action/log?actionType=" + actionType;
        ActionLogPostRequest request = new ActionLogPostRequest(aiadContext, url);


        // The request tag is set here, so each created request is ready to send.
        request.setTag(CommonParams.getTag());
        return request;
    }
}
