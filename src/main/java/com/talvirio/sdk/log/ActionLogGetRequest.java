/*
 * Wraps one log URL as a GET task. create puts the "GET:" prefix in front of the given URL, hands
 * the result to the EntityTask constructor, and tags the request with CommonParams.getTag().
 * buildRequest returns null instead of a serialized entity, and parseResponse returns null instead
 * of a parsed response.
 */
package com.talvirio.sdk.log;

import com.talvirio.sdk.common.context.BaseContext;
import com.talvirio.sdk.common.task.EntityTask;
import com.talvirio.sdk.common.task.data.NetworkResponse;
import com.talvirio.sdk.common.task.data.RequestData;
import com.talvirio.sdk.common.util.CommonParams;
import com.talvirio.sdk.entity.KSResponseEntity;
import com.talvirio.sdk.entity.SDKActionLogRequestEntity;
import com.talvirio.sdk.entity.SDKResponseEntity;

/**
 * description： 上报行为日志
 */

public class ActionLogGetRequest extends EntityTask<SDKActionLogRequestEntity, SDKResponseEntity> {


    public ActionLogGetRequest(BaseContext context, String url) {
        super(context, url);
    }

    @Override
    protected KSResponseEntity<SDKResponseEntity> parseResponse(NetworkResponse<SDKResponseEntity> response) {
        return null;
    }

    @Override
    protected String buildRequest(RequestData<SDKActionLogRequestEntity> data) {
        return null;
    }


    public static ActionLogGetRequest create(BaseContext aiadContext, String actionLogUrl) {
        // The HTTP method travels inside the URL string, so the method and the address reach
        // EntityTask as one value.
        String url = "GET:" + actionLogUrl;
        ActionLogGetRequest request = new ActionLogGetRequest(aiadContext, url);


        request.setTag(CommonParams.getTag());
        return request;
    }
}
