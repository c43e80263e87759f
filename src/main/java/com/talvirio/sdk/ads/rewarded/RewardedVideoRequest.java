/*
 * Sends the ad request as JSON and reads the reply as a KSResponseEntity wrapping
 * SDKVideoAdResponseEntity. create returns an instance with its endpoint and tag already set.
 */
package com.talvirio.sdk.ads.rewarded;

import com.talvirio.sdk.common.context.BaseContext;
import com.talvirio.sdk.common.task.data.NetworkResponse;
import com.talvirio.sdk.common.task.data.RequestData;
import com.talvirio.sdk.common.util.CommonParams;
import com.talvirio.sdk.core.request.SettablePlacementRequest;
import com.talvirio.sdk.entity.KSResponseEntity;
import com.talvirio.sdk.entity.SDKRequestEntity;
import com.talvirio.sdk.entity.SDKVideoAdResponseEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class RewardedVideoRequest extends SettablePlacementRequest<SDKRequestEntity, SDKVideoAdResponseEntity> {

    public RewardedVideoRequest(BaseContext baseContext, String url) {
        super(baseContext, url);
    }

    @Override
    protected KSResponseEntity<SDKVideoAdResponseEntity> parseResponse(NetworkResponse<SDKVideoAdResponseEntity> response) {
        // The anonymous TypeToken subclass keeps the nested generic type, which Java would
        // otherwise erase at runtime.
        return response.parse(new TypeToken<KSResponseEntity<SDKVideoAdResponseEntity>>() {});
    }

    @Override
    protected String buildRequest(RequestData<SDKRequestEntity> requestData) {
        final SDKRequestEntity entity = requestData.getData();
        // A new Gson is made per call and serializes the whole request entity.
        final Gson gson = new Gson();
        return gson.toJson(entity);
    }



    public static RewardedVideoRequest create(BaseContext context) {
        // The URL string carries the HTTP method ahead of the address.
        final RewardedVideoRequest request = new RewardedVideoRequest(context, "POST:https://ssp.example/ssp/ws/sdk/v1_1/request/video/ad");
        request.setTag(CommonParams.getTag());
        return request;
    }
}
