/*
 * Turns an API call into a background task. buildRequest wraps the caller's entity with app, user,
 * device and network details and serializes the body to JSON. RequestTask sends it, and
 * onPostExecute on the main thread converts the raw response into an ApiResponse. Subclasses
 * supply parseResponse and may override mapErrorCode or isSuccess. The result goes to the
 * callback's onSuccess or onFailure, so the callback must be set before execution.
 */
package com.talvirio.sdk.common.task;

import com.talvirio.sdk.common.callback.ResponseCallback;
import com.talvirio.sdk.common.context.BaseContext;
import com.talvirio.sdk.common.response.ApiResponse;
import com.talvirio.sdk.common.task.data.NetworkResponse;
import com.talvirio.sdk.common.task.data.RequestData;
import com.talvirio.sdk.common.util.JsonSerializer;
import com.talvirio.sdk.common.util.NetworkUtils;
import com.talvirio.sdk.entity.KSBaseEntity;
import com.talvirio.sdk.entity.KSBodyEntity;
import com.talvirio.sdk.entity.KSResponseEntity;
import com.talvirio.sdk.utils.DeviceInfoUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class EntityTask<T extends KSBaseEntity, V extends KSBaseEntity> extends RequestTask<T, V> {

    /**
     * Shared by all EntityTask instances; passing it to executeOnExecutor lets tasks run
     * concurrently, with threads created as needed.
     */
    private static ExecutorService executor = Executors.newCachedThreadPool();
    ResponseCallback<V> callback;
    protected String tag;
    protected BaseContext context;

    @Override
    public String getCookie() {
        return super.getCookie();
    }

    @Override
    public String getUrl() {
        return super.getUrl();
    }

    public static ExecutorService getExecutorService() {
        return executor;
    }

    public EntityTask(BaseContext context, String url) {
        super(url);
        this.context = context;
    }

    public String getTag() {
        return this.tag;
    }

    public void setTag(String t) {
        this.tag = t;
    }

    public String getTaskName() {
        return this.getClass().getName();
    }

    public void setCallback(ResponseCallback<V> cb) {
        callback = cb;
    }

    @Override
    protected void onPostExecute(Object result) {
        // The result is the NetworkResponse returned by doInBackground in RequestTask, so this
        // cast holds.
        dispatchResult((NetworkResponse<V>) result);
    }

    protected void dispatchResult(NetworkResponse<V> r) {
        ApiResponse<V> p = toResult(r);
        // callback must be non-null here; TaskExecutor ensures this by not starting a task when no
        // callback is given.
        if (isSuccess(p)) {
            callback.onSuccess(p);
        } else {
            callback.onFailure(p);
        }
    }

    protected boolean isSuccess(ApiResponse<V> result) {
        return result.getCode() == 0;
    }

    protected KSBodyEntity<T> buildBody(RequestData<T> request) {
        KSBodyEntity<T> body = new KSBodyEntity<T>();
         body.setSignMethod(1);
        body.setApp(context.getAppInfo());
        body.setUser(context.getCurrentUser());
        body.setDeviceEntity(DeviceInfoUtils.getDeviceEntity(context.getContext()));
        body.setNetworkEntity(NetworkUtils.getNetworkEntity(context.getContext()));
        body.setVersion("1.9.1");
        // Without a request or its data, the body goes out with no request data but still carries
        // app, user, device and network details.
        if (request != null && request.getData() != null) {
            body.setRequestData(request.getData());
        }
        return body;
    }

    @Override
    protected String buildRequest(RequestData<T> request) {
        return JsonSerializer.toJson(buildBody(request));
    }

    @Override
    protected NetworkResponse<V> createResponse(int httpCode, String data) {
        return new NetworkResponse<>(httpCode, data);
    }

    protected ApiResponse<V> toResult(NetworkResponse<V> r) {
        ApiResponse<V> result = new ApiResponse<V>();
        // A non-zero transport code from RequestTask, such as 1001 or 1002, skips parsing and is
        // returned with no data or message.
        if (r.getCode() != 0) {
            result.setCode(r.getCode());
            return result;
        } else {
            KSResponseEntity<V> rep = parseResponse(r);
            if (rep == null) {
                // A null parse result is reported as code 4, which isSuccess treats as failure.
                result.setCode(4);
            } else {
                result.setData(rep.getResponseData());
                result.setCode(mapErrorCode(rep.getErrNum()));
                result.setMessage(rep.getMessage());
            }
            return result;
        }
    }

    protected int mapErrorCode(int errCode) {
        // Returns the number unchanged by default; subclasses can translate server error numbers
        // into the codes that isSuccess compares with 0.
        return errCode;
    }

    protected abstract KSResponseEntity<V> parseResponse(NetworkResponse<V> r);
}
