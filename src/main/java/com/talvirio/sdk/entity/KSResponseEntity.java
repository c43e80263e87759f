/*
 * Generic reply wrapper whose type V fixes what responseData holds; it stores an error number, a
 * message and the data without checks.
 */
package com.talvirio.sdk.entity;

/**
 * Server reply: errNum 0 means success, and responseData holds the reply data.
 */
public class KSResponseEntity<V> extends KSBaseEntity {
    /**
     * Defaults to 0 when never set, which reads the same as the success value.
     */
    private int errNum;
    private String message;
    private V responseData;

    public int getErrNum() {
        return errNum;
    }

    public void setErrNum(int errNum) {
        this.errNum = errNum;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public V getResponseData() {
        return responseData;
    }

    public void setResponseData(V responseData) {
        this.responseData = responseData;
    }
}
