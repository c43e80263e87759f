/*
 * Posts a rewarded-video callback to the server as JSON, using the same EntityTask pattern as the
 * ad requests. The body is the whole SDKCallBackRequestEntity, and create fixes the POST endpoint
 * and the tag.
 */
package com.talvirio.sdk.ads.callback;

import com.talvirio.sdk.common.context.BaseContext;
import com.talvirio.sdk.common.task.EntityTask;
import com.talvirio.sdk.common.task.data.NetworkResponse;
import com.talvirio.sdk.common.task.data.RequestData;
import com.talvirio.sdk.common.util.CommonParams;
import com.talvirio.sdk.entity.KSResponseEntity;
import com.talvirio.sdk.entity.SDKCallBackRequestEntity;
import com.talvirio.sdk.entity.SDKResponseEntity;
import com.google.gson.Gson;

public class RewardedCallbackTask extends EntityTask<SDKCallBackRequestEntity, SDKResponseEntity> {
    public RewardedCallbackTask(BaseContext mContext, String url) {
        super(mContext, url);
    }

    @Override
    protected KSResponseEntity<SDKResponseEntity> parseResponse(NetworkResponse<SDKResponseEntity> response) {
        // Returns null for every reply, so this task yields no parsed response entity.
        return null;
    }

    @Override
    protected String buildRequest(RequestData<SDKCallBackRequestEntity> request) {
        SDKCallBackRequestEntity entity = request.getData();
        return new Gson().toJson(entity);
    }

    /**
     * Uses the same "POST:" URL prefix and CommonParams tag as the banner request task.
     */
    public static RewardedCallbackTask create(BaseContext mContext) {
        String url = "https://api.example/ssp/ws/sdk/rewardedvideo/callback";
        RewardedCallbackTask task = new RewardedCallbackTask(mContext, "POST:" + url);
        task.setTag(CommonParams.getTag());
        return task;
    }
}
