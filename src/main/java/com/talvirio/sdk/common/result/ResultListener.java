/*
 * Receives the ApiResult a context hands back once its work ends; code 0 means success.
 */
package com.talvirio.sdk.common.result;

public interface ResultListener<T> {

    void finish(ApiResult<T> result);
}
