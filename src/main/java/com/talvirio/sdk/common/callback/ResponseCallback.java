package com.talvirio.sdk.common.callback;

import com.talvirio.sdk.common.response.ApiResponse;

/**
 * Receives the outcome of an EntityTask on the main thread: onSuccess for code 0, onFailure for
 * any other code.
 */
public interface ResponseCallback<V> {

    void onSuccess(ApiResponse<V> response);

    void onFailure(ApiResponse<V> response);
}
