package com.talvirio.sdk.ads.callback;

import com.talvirio.sdk.common.context.BaseContext;
import com.talvirio.sdk.common.net.HttpTask;
import com.talvirio.sdk.common.net.entity.NetRequest;
import com.talvirio.sdk.common.net.entity.NetResponse;
import com.talvirio.sdk.common.util.RequestTagUtil;
import com.talvirio.sdk.entity.KSResponseEntity;
import com.talvirio.sdk.entity.SDKCallBackRequestEntity;
import com.talvirio.sdk.entity.SDKResponseEntity;
import com.google.gson.Gson;

public class RewardedCallbackTask extends HttpTask<SDKCallBackRequestEntity, SDKResponseEntity> {
    public RewardedCallbackTask(BaseContext mContext, String url) {
        super(mContext, url);
    }

    @Override
    protected KSResponseEntity<SDKResponseEntity> isSuccess(NetResponse<SDKResponseEntity> response) {
        return null;
    }

    @Override
    protected String buildBody(NetRequest<SDKCallBackRequestEntity> request) {
        SDKCallBackRequestEntity entity = request.getEntity();
        // The body is the callback entity serialized to JSON with a fresh Gson instance.
        return new Gson().toJson(entity);
    }

    public static RewardedCallbackTask create(BaseContext mContext) {
        String url = "https://api.example/ssp/ws/sdk/rewardedvideo/callback";
        // The HTTP method travels as a "POST:" prefix on the URL string given to the constructor,
        // and each task gets its own tag.
        RewardedCallbackTask task = new RewardedCallbackTask(mContext, "POST:" + url);
        task.setTag(RequestTagUtil.getTag());
        return task;
    }
}
