package com.talvirio.sdk.ads.banner;

import com.talvirio.sdk.common.context.BaseContext;
import com.talvirio.sdk.common.net.entity.NetRequest;
import com.talvirio.sdk.common.net.entity.NetResponse;
import com.talvirio.sdk.common.util.LogUtil;
import com.talvirio.sdk.common.util.RequestTagUtil;
import com.talvirio.sdk.core.request.SinglePlacementRequest;
import com.talvirio.sdk.entity.KSResponseEntity;
import com.talvirio.sdk.entity.SDKBannerAdResponseEntity;
import com.talvirio.sdk.entity.SDKRequestEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class BannerRequestTask extends SinglePlacementRequest<SDKRequestEntity, SDKBannerAdResponseEntity> {


    public BannerRequestTask(BaseContext mContext, String requestName) {
        super(mContext, requestName);
    }

    @Override
    protected KSResponseEntity<SDKBannerAdResponseEntity> isSuccess(NetResponse<SDKBannerAdResponseEntity> response) {
        // Parses the body into the KSResponseEntity wrapper. The anonymous TypeToken subclass
        // keeps the generic type for Gson.
        return response.parse(new TypeToken<KSResponseEntity<SDKBannerAdResponseEntity>>(){});
    }

    @Override
    protected String buildBody(NetRequest<SDKRequestEntity> request) {
        SDKRequestEntity entity = request.getEntity();
        // Debug logging serializes the entity once more, separately from the body built below.
        LogUtil.debug("BannerTask", "makeRequestParams:::" + new Gson().toJson(entity));
        LogUtil.debug("BannerTask", "makeRequestParams:::size:::" + entity.getPlacementIds());
        return new Gson().toJson(entity);
    }

    public static BannerRequestTask create(BaseContext mContext) {
        String url = "https://api.example/ssp/ws/sdk/request/banner/ad/v1_3";
        // The HTTP method travels as a "POST:" prefix on the request name passed to
        // SinglePlacementRequest.
        BannerRequestTask task = new BannerRequestTask(mContext, "POST:" + url);
        // Each created task gets its own tag from RequestTagUtil.
        task.setTag(RequestTagUtil.getTag());
        return task;
    }

}
