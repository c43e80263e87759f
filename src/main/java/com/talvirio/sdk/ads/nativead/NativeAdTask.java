/*
 * Builds the network task for native ad requests. createTask makes one aimed at a fixed POST
 * endpoint and tags it from CommonParams. buildRequest turns the request entity into a JSON body
 * with Gson, and parseResponse reads the reply back into a typed response entity.
 */
package com.talvirio.sdk.ads.nativead;

import com.talvirio.sdk.common.context.BaseContext;
import com.talvirio.sdk.common.task.data.NetworkResponse;
import com.talvirio.sdk.common.task.data.RequestData;
import com.talvirio.sdk.common.util.CommonParams;
import com.talvirio.sdk.common.util.Logger;
import com.talvirio.sdk.core.request.PlacementListRequest;
import com.talvirio.sdk.entity.KSResponseEntity;
import com.talvirio.sdk.entity.SDKNativeAdResponseEntity;
import com.talvirio.sdk.entity.SDKRequestEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class NativeAdTask extends PlacementListRequest<SDKRequestEntity, SDKNativeAdResponseEntity> {

    private static final String TAG = "NativeTaskVideo";
    public NativeAdTask(BaseContext clientContext,String url) {
        super(clientContext,url);
    }

    @Override
    protected KSResponseEntity<SDKNativeAdResponseEntity> parseResponse(NetworkResponse<SDKNativeAdResponseEntity> response) {
        // The anonymous TypeToken subclass keeps the full generic type at runtime, which erasure
        // would otherwise lose, so the reply can be read as KSResponseEntity of
        // SDKNativeAdResponseEntity.
        return response.parse(new TypeToken<KSResponseEntity<SDKNativeAdResponseEntity>>() {
        });
    }

    @Override
    protected String buildRequest(RequestData<SDKRequestEntity> params) {

        SDKRequestEntity reqBody = params.getData();
        Logger.debug(TAG,"makeRequestParams:::size:::"+reqBody.getPlacementIds());
        // The whole entity is sent as the JSON body, including any width, height, style and
        // placement ids set on it.
        return new Gson().toJson(reqBody);
    }


    public static NativeAdTask createTask(BaseContext clientContext) {

        // A new task is built on every call, and its tag is set before it is returned.
        NativeAdTask task = new NativeAdTask(clientContext,"POST:https://ads-api.example/ssp/ws/sdk/v1_1/request/native/ad");
        task.setTag(CommonParams.getTag());
        return task;
    }

}
