/*
 * Generic container that pairs a request payload of type T with the app, app list, device, network
 * map, user, sign method and version that travel alongside it. It only stores and returns these
 * values, with no checks or copies, and it is Serializable through KSBaseEntity.
 */
package com.talvirio.sdk.entity;

import java.util.List;
import java.util.Map;

/**
 * Request body: the request data wrapped with app, user, device and network info.
 */
public class KSBodyEntity<T> extends KSBaseEntity {
    private KSAppEntity app;
    private List<KSAppEntity> appInfoEntityList;
    private SDKDeviceEntity deviceEntity;
    /**
     * An untyped map, so any keys and value types pass through unchanged; the getter and setter
     * hand out the same map instance.
     */
    private Map<String, Object> networkEntity;
    /**
     * T fixes the payload type for each use, so this one wrapper can carry different request
     * entities without a cast when the payload is read back.
     */
    private T requestData;
    /**
     * An int, so it reads 0 until setSignMethod is called; no range is enforced here.
     */
    private int signMethod;
    private KSUserEntity user;
    private String version;

    public KSAppEntity getApp() {
        return app;
    }

    public void setApp(KSAppEntity app) {
        this.app = app;
    }

    public List<KSAppEntity> getAppInfoEntityList() {
        return appInfoEntityList;
    }

    public void setAppInfoEntityList(List<KSAppEntity> appInfoEntityList) {
        this.appInfoEntityList = appInfoEntityList;
    }

    public SDKDeviceEntity getDeviceEntity() {
        return deviceEntity;
    }

    public void setDeviceEntity(SDKDeviceEntity deviceEntity) {
        this.deviceEntity = deviceEntity;
    }

    public Map<String, Object> getNetworkEntity() {
        return networkEntity;
    }

    public void setNetworkEntity(Map<String, Object> networkEntity) {
        this.networkEntity = networkEntity;
    }

    public T getRequestData() {
        return requestData;
    }

    public void setRequestData(T requestData) {
        this.requestData = requestData;
    }

    public int getSignMethod() {
        return signMethod;
    }

    public void setSignMethod(int signMethod) {
        this.signMethod = signMethod;
    }

    public KSUserEntity getUser() {
        return user;
    }

    public void setUser(KSUserEntity user) {
        this.user = user;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
