/*
 * Runs one HTTP exchange off the main thread as an AsyncTask. doInBackground passes its params to
 * executeRequest, which builds the payload through the subclass, sends it with HttpClient and
 * returns the subclass's response object. Network errors do not propagate; they become codes in
 * that response.
 */
package com.talvirio.sdk.common.task;

import android.os.AsyncTask;

import com.talvirio.sdk.common.http.HttpClient;
import com.talvirio.sdk.common.task.data.NetworkResponse;
import com.talvirio.sdk.common.task.data.RequestData;
import com.talvirio.sdk.common.util.Logger;
import com.talvirio.sdk.entity.KSBaseEntity;

import java.net.SocketTimeoutException;

abstract class RequestTask<T extends KSBaseEntity, V extends KSBaseEntity> extends AsyncTask {
    protected String url;
    protected String cookie;

    public String getUrl() {
        return this.url;
    }


    public String getCookie() {
        return cookie;
    }


    protected String taskId;

    public RequestTask(String url) {
        this.url = url;
        // Math.random()*900+100 lies in [100,1000), so the int cast gives three digits; at millis
        // 5000 with suffix 427 the id is Task5000427.
        this.taskId = "Task" + Long.toString(System.currentTimeMillis()) + Integer.toString((int) (Math.random() * 900 + 100));
    }

    protected NetworkResponse<V> executeRequest(RequestData<T>... rs) {

        long start = System.currentTimeMillis();
        // Only the first element is used; an empty array would throw here.
        RequestData<T> r = rs[0];
        String requestData = buildRequest(r);
        String data = "";
        int code = 0;
        try {
            String url = getUrl();
            Logger.debug(taskId, url);
            Logger.debug(taskId, "httpclient,request:" + requestData);
            data = HttpClient.request(url, requestData, getCookie());
        } catch (SocketTimeoutException ex) {
            // A timeout maps to 1002 and any other exception to 1001; in both cases data keeps its
            // empty starting value.
            code = 1002;

        } catch (Exception ex) {
            code = 1001;

        }
        if (data != null) {
            Logger.debug(taskId, "httpclient,response:" + data);
        }
        Logger.debug(taskId, "httpclient,used time:" + (System.currentTimeMillis() - start));
        return createResponse(code, data);

    }

    @Override
    protected Object doInBackground(Object[] objects) {

        return executeRequest((RequestData<T>[]) objects);
    }

    protected abstract String buildRequest(RequestData<T> r);

    protected abstract NetworkResponse<V> createResponse(int httpCode, String data);

}
