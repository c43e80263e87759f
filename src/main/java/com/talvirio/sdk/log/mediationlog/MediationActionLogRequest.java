/*
 * Network task that posts one mediation action log entity as JSON to the mediation log endpoint,
 * with the action type carried as a query parameter. create is the entry point: it builds the
 * endpoint, attaches the common tag and returns the task. parseResponse yields null, so the reply
 * carries no parsed result.
 */
package com.talvirio.sdk.log.mediationlog;

import com.talvirio.sdk.common.context.BaseContext;
import com.talvirio.sdk.common.task.EntityTask;
import com.talvirio.sdk.common.task.data.NetworkResponse;
import com.talvirio.sdk.common.task.data.RequestData;
import com.talvirio.sdk.common.util.CommonParams;
import com.talvirio.sdk.common.util.JsonSerializer;
import com.talvirio.sdk.entity.KSResponseEntity;
import com.talvirio.sdk.entity.SDKMediationActionLogRequestEntity;
import com.talvirio.sdk.entity.SDKResponseEntity;

public class MediationActionLogRequest extends EntityTask<SDKMediationActionLogRequestEntity, SDKResponseEntity> {


    public MediationActionLogRequest(BaseContext context, String url) {
        super(context, url);
    }

    @Override
    protected KSResponseEntity<SDKResponseEntity> parseResponse(NetworkResponse<SDKResponseEntity> response) {
        return null;
    }

    @Override
    protected String buildRequest(RequestData<SDKMediationActionLogRequestEntity> data) {
        // The request body is the wrapped entity serialized to JSON as is.
        return JsonSerializer.toJson(data.getData());
    }

    public static MediationActionLogRequest create(BaseContext context, int actionType) {
        // For actionType 3 the address ends in actionType=3; the string begins with the method
        // name, followed by the address.
        String endPointUrl = "POST:https://log.adserver.example/ssp/ws/sdk/mediation/action/log/v1_3?actionType=" + actionType;
        MediationActionLogRequest request = new MediationActionLogRequest(context, endPointUrl);
        request.setTag(CommonParams.getTag());
        return request;
    }
}
