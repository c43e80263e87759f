package com.talvirio.sdk.common.task.data;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.talvirio.sdk.common.util.JsonSerializer;
import com.talvirio.sdk.common.util.Logger;
import com.talvirio.sdk.entity.KSResponseEntity;

/**
 * The raw reply of a request: a transport code (0 when the request went through, 1001 or 1002
 * when it failed) and the body text.
 */
public class NetworkResponse<V> {

    private int code;
    private String data;

    public NetworkResponse(int code, String data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }

    /**
     * Parses the body with the full generic type of the token. An empty body or one that is not
     * that JSON gives null.
     */
    public KSResponseEntity<V> parse(TypeToken<KSResponseEntity<V>> type) {
        try {
            return JsonSerializer.fromJson(data, type.getType());
        } catch (JsonSyntaxException e) {
            Logger.debug("NetworkResponse", "parse error:" + e.getMessage());
            return null;
        }
    }
}
