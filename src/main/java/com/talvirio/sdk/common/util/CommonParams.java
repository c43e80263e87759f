package com.talvirio.sdk.common.util;

import java.util.UUID;

public class CommonParams {

    /**
     * A new tag on every call, so each created request task carries its own.
     */
    public static String getTag() {
        return UUID.randomUUID().toString();
    }
}
