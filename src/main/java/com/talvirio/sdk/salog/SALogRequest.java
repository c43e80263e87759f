/*
 * Network task that posts one analytics event entity as JSON to the SA log endpoint. create builds
 * the task with the fixed endpoint and the common tag. buildRequest serializes the wrapped entity,
 * and parseResponse yields null, so no parsed result comes back.
 */
package com.talvirio.sdk.salog;

import com.talvirio.sdk.common.context.BaseContext;
import com.talvirio.sdk.common.task.EntityTask;
import com.talvirio.sdk.common.task.data.NetworkResponse;
import com.talvirio.sdk.common.task.data.RequestData;
import com.talvirio.sdk.common.util.CommonParams;
import com.talvirio.sdk.common.util.JsonSerializer;
import com.talvirio.sdk.entity.KSResponseEntity;
import com.talvirio.sdk.entity.SDKResponseEntity;
import com.talvirio.sdk.entity.SDKSALogRequestEntity;

public class SALogRequest extends EntityTask<SDKSALogRequestEntity, SDKResponseEntity> {

    public SALogRequest(BaseContext context, String url) {
        super(context, url);
    }

    @Override
    protected KSResponseEntity<SDKResponseEntity> parseResponse(NetworkResponse<SDKResponseEntity> response) {
        return null;
    }

    @Override
    protected String buildRequest(RequestData<SDKSALogRequestEntity> data) {
        return JsonSerializer.toJson(data.getData());
    }

    public static SALogRequest create(BaseContext context) {
        // The endpoint string begins with the method name, followed by the address.
        SALogRequest request = new SALogRequest(context, "POST:https://log.adserver.example/ssp/ws/sdk/sa/log/v1_3");
        request.setTag(CommonParams.getTag());
        return request;
    }
}
