/*
 * Sends the banner ad request as a single-placement HTTP task. buildRequest serializes the whole
 * SDKRequestEntity to JSON as the request body. parseResponse reads the reply into a
 * KSResponseEntity wrapping SDKBannerAdResponseEntity. The create factory fixes the endpoint and
 * the POST method and gives the task a tag from CommonParams.
 */
package com.talvirio.sdk.ads.banner;

import com.talvirio.sdk.common.context.BaseContext;
import com.talvirio.sdk.common.task.data.NetworkResponse;
import com.talvirio.sdk.common.task.data.RequestData;
import com.talvirio.sdk.common.util.CommonParams;
import com.talvirio.sdk.common.util.Logger;
import com.talvirio.sdk.core.request.SinglePlacementRequest;
import com.talvirio.sdk.entity.KSResponseEntity;
import com.talvirio.sdk.entity.SDKBannerAdResponseEntity;
import com.talvirio.sdk.entity.SDKRequestEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class BannerRequestTask extends SinglePlacementRequest<SDKRequestEntity, SDKBannerAdResponseEntity> {


    public BannerRequestTask(BaseContext mContext, String url) {
        super(mContext, url);
    }

    @Override
    protected KSResponseEntity<SDKBannerAdResponseEntity> parseResponse(NetworkResponse<SDKBannerAdResponseEntity> response) {
        // The anonymous TypeToken subclass keeps the nested generic type, so Gson can build the
        // inner banner entity rather than a plain map.
        return response.parse(new TypeToken<KSResponseEntity<SDKBannerAdResponseEntity>>(){});
    }

    @Override
    protected String buildRequest(RequestData<SDKRequestEntity> request) {
        SDKRequestEntity entity = request.getData();
        // Both debug lines serialize or read the entity again, so the first log shows exactly the
        // body that is returned below.
        Logger.debug("BannerTask", "makeRequestParams:::" + new Gson().toJson(entity));
        Logger.debug("BannerTask", "makeRequestParams:::size:::" + entity.getPlacementIds());
        return new Gson().toJson(entity);
    }

    public static BannerRequestTask create(BaseContext mContext) {
        String url = "https://api.example/ssp/ws/sdk/request/banner/ad/v1_3";
        // The HTTP method travels as a "POST:" prefix on the URL passed to
        // SinglePlacementRequest.
        BannerRequestTask task = new BannerRequestTask(mContext, "POST:" + url);
        // Each created task gets its own tag from CommonParams.
        task.setTag(CommonParams.getTag());
        return task;
    }

}
