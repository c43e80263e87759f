/*
 * Flat bag of device attributes. Text fields hold identifiers, maker, model, OS and carrier, and
 * ints hold connection type, device type, screen size, density and a js flag. It has accessors
 * only.
 */
package com.talvirio.sdk.entity;

/**
 * device info, field names as in OpenRTB
 */
public class SDKDeviceEntity extends KSBaseEntity {
    private String carrier;
    /**
     * connectiontype and devicetype are ints that read 0 until set; nothing here maps them to
     * names, so their codes are whatever the filler chose.
     */
    private int connectiontype;
    private int devicetype;
    /**
     * dpid, imei, mac and udid are stored as given and are null when unset; no format check or
     * hashing is applied here.
     */
    private String dpid;
    /**
     * h and w are ints that default to 0 when unset; this class does not fix their unit.
     */
    private int h;
    private String hwv;
    /**
     * advertising id, null until the lookup has finished
     */
    private String ifa;
    private String imei;
    /**
     * An int, not a boolean, so any number can be stored here; it reads 0 until set.
     */
    private int js;
    private String mac;
    private String make;
    private String model;
    private String os;
    private String osv;
    /**
     * Defaults to 0 when never set, which is the same value an explicit zero gives.
     */
    private int ppi;
    private String udid;
    private int w;

    public String getCarrier() {
        return carrier;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public int getConnectiontype() {
        return connectiontype;
    }

    public void setConnectiontype(int connectiontype) {
        this.connectiontype = connectiontype;
    }

    public int getDevicetype() {
        return devicetype;
    }

    public void setDevicetype(int devicetype) {
        this.devicetype = devicetype;
    }

    public String getDpid() {
        return dpid;
    }

    public void setDpid(String dpid) {
        this.dpid = dpid;
    }

    public int getH() {
        return h;
    }

    public void setH(int h) {
        this.h = h;
    }

    public String getHwv() {
        return hwv;
    }

    public void setHwv(String hwv) {
        this.hwv = hwv;
    }

    public String getIfa() {
        return ifa;
    }

    public void setIfa(String ifa) {
        this.ifa = ifa;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public int getJs() {
        return js;
    }

    public void setJs(int js) {
        this.js = js;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getMake() {
        return make;
    }

    public void setMake(String make) {
        this.make = make;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getOsv() {
        return osv;
    }

    public void setOsv(String osv) {
        this.osv = osv;
    }

    public int getPpi() {
        return ppi;
    }

    public void setPpi(int ppi) {
        this.ppi = ppi;
    }

    public String getUdid() {
        return udid;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    public int getW() {
        return w;
    }

    public void setW(int w) {
        this.w = w;
    }
}
