/*
 * Request entity that fills itself from an Android context. Three initRequestEntity overloads
 * record the app key, the placement id or ids and the token, then set the platform and version.
 * Screen size, device info and user feature info are filled only where not already set. The third
 * overload also maps each placement id to a native style value, and the accessors expose the
 * fields as stored.
 */
package com.talvirio.sdk.entity;

import android.content.Context;

import com.talvirio.sdk.common.util.DisplayUtils;
import com.talvirio.sdk.utils.DeviceInfoUtils;
import com.talvirio.sdk.utils.UserFeatureHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * sdk Request Entity
 */
public class SDKRequestEntity extends SDKBaseEntity {
    private String appKey;
    private String geo;
    private String placementId;
    private List<String> placementIds;
    private String platform;
    private String token;
    /**
     * A value of 0 in w or h means unset. A zero in either one makes the init methods look up the
     * screen size again for both.
     */
    private Integer w = 0;
    private Integer h = 0;
    /**
     * Only the third overload adds entries here, and nothing removes them, so repeated calls keep
     * old ids and overwrite matching ones.
     */
    private Map<String, Integer> nativeStyle = new HashMap<String, Integer>();

    /**
     * This overload sets placementIds but leaves placementId unchanged. The single-id overload
     * does the reverse, so a reused entity can carry both.
     */
    public void initRequestEntity(Context context, String appKey, List<String> placementIds, String token) {
        this.appKey = appKey;
        this.placementIds = placementIds;
        this.platform = "android";
        this.token = token;
        setVer("1.9.1");
        if (w == 0 || h == 0) {
            // Example: with w = 1080 and h = 0, both are replaced, with index 0 of the screen size
            // going to w and index 1 to h. With both non-zero, values set through setW and setH
            // are kept.
            w = DisplayUtils.getScreenSize(context)[0];
            h = DisplayUtils.getScreenSize(context)[1];
        }

        // Device and user info are built once. A later call with another context keeps the earlier
        // objects.
        if (getDevice() == null) {
            setDevice(DeviceInfoUtils.getDeviceEntity(context));
        }

        //userfeature
        if (getUserInfo() == null) {
            setUserInfo(UserFeatureHolder.getUserFeature(context));
        }
    }

    public void initRequestEntity(Context context, String appKey, String placementId, String token) {
        this.appKey = appKey;
        this.placementId = placementId;
        this.platform = "android";
        this.token = token;
        // The version is overwritten on every call, discarding any value set through setVer.
        setVer("1.9.1");
        if (w == 0 || h == 0) {
            w = DisplayUtils.getScreenSize(context)[0];
            h = DisplayUtils.getScreenSize(context)[1];
        }

        if (getDevice() == null) {
            setDevice(DeviceInfoUtils.getDeviceEntity(context));
        }

        //userfeature
        if (getUserInfo() == null) {
            setUserInfo(UserFeatureHolder.getUserFeature(context));
        }
    }

    public void initRequestEntity(Context context, String appKey, List<String> placementIds, String token, int nativeStyle) {
        this.appKey = appKey;
        this.placementIds = placementIds;
        // Each id gets the same style: ids [a, b] with style 2 give {a=2, b=2}. A null list throws
        // here, after appKey and placementIds have already been set.
        for (String id : placementIds) {
            this.nativeStyle.put(id, nativeStyle);
        }
        this.platform = "android";
        this.token = token;
        setVer("1.9.1");
        if (w == 0 || h == 0) {
            w = DisplayUtils.getScreenSize(context)[0];
            h = DisplayUtils.getScreenSize(context)[1];
        }

        if (getDevice() == null) {
            setDevice(DeviceInfoUtils.getDeviceEntity(context));
        }

        //userfeature
        if (getUserInfo() == null) {
            setUserInfo(UserFeatureHolder.getUserFeature(context));
        }
    }

    public Map<String, Integer> getNativeStyle() {
        return nativeStyle;
    }

    /**
     * The init methods write into whichever map is held, so a map passed here receives their later
     * entries.
     */
    public void setNativeStyle(Map<String, Integer> nativeStyle) {
        this.nativeStyle = nativeStyle;
    }

    public String getGeo() {
        return geo;
    }

    public void setGeo(String geo) {
        this.geo = geo;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getPlacementId() {
        return placementId;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public Integer getW() {
        return w;
    }

    public void setW(Integer w) {
        this.w = w;
    }

    public Integer getH() {
        return h;
    }

    public void setH(Integer h) {
        this.h = h;
    }

    public List<String> getPlacementIds() {
        return placementIds;
    }

    public void setPlacementIds(List<String> placementIds) {
        this.placementIds = placementIds;
    }
}
