/*
 * Defines the network task that fetches the SDK configuration. buildRequest turns the request
 * entity into a JSON body with Gson, parseResponse reads the reply as a KSResponseEntity wrapping
 * an SSPConfigurationEntity, and create builds the task with its POST key and the common tag.
 */
package com.talvirio.sdk.ads.init;

import com.talvirio.sdk.common.context.BaseContext;
import com.talvirio.sdk.common.task.EntityTask;
import com.talvirio.sdk.common.task.data.NetworkResponse;
import com.talvirio.sdk.common.task.data.RequestData;
import com.talvirio.sdk.common.util.CommonParams;
import com.talvirio.sdk.entity.KSResponseEntity;
import com.talvirio.sdk.entity.SDKConfigRequestEntity;
import com.talvirio.sdk.entity.SSPConfigurationEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class SdkConfigRequest extends EntityTask<SDKConfigRequestEntity, SSPConfigurationEntity> {

    public SdkConfigRequest(BaseContext base, String key) {
        super(base, key);
    }

    @Override
    protected KSResponseEntity<SSPConfigurationEntity> parseResponse(NetworkResponse<SSPConfigurationEntity> net) {
        // The anonymous TypeToken subclass keeps the full generic type at runtime, which erasure
        // would otherwise drop, so the nested configuration type can be parsed.
        return net.parse(new TypeToken<KSResponseEntity<SSPConfigurationEntity>>(){});
    }

    @Override
    protected String buildRequest(RequestData<SDKConfigRequestEntity> requestData) {
        SDKConfigRequestEntity entity = requestData.getData();
        return new Gson().toJson(entity);
    }

    public static SdkConfigRequest create(BaseContext base){
        // The key puts the HTTP method and the URL together in one string, in the form METHOD:URL.
        SdkConfigRequest request = new SdkConfigRequest(base, "POST:https://ads.example/ssp/ws/sdk/ad/config/info");
        request.setTag(CommonParams.getTag());
        return request;
    }

}
