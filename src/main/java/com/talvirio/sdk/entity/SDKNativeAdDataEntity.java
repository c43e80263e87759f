package com.talvirio.sdk.entity;

/**
 * native ad extra data. Type 2 is the description and type 3 the rating.
 */
public class SDKNativeAdDataEntity extends KSBaseEntity {
    private int type;
    private String value;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
