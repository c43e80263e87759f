/*
 * Collects device details for ad and log requests into one SDKDeviceEntity that is built once and
 * cached. getDeviceEntity fills the cache through fillDeviceInfo, which calls the single-value
 * getters for ids, MAC address, carrier, connection type and form factor. fetchAdvertisingId
 * stores the advertising id in a shared field that fillDeviceInfo reads, and it also patches the
 * cached entity if that already exists, so the id reaches the entity whichever of the two runs
 * first. Most getters fall back to an empty string, zero or a default when a lookup fails.
 */
package com.talvirio.sdk.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.talvirio.sdk.common.util.Logger;
import com.talvirio.sdk.entity.SDKDeviceEntity;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.net.NetworkInterface;

public class DeviceInfoUtils {
    /**
     * volatile so that the double-checked locking in getDeviceEntity publishes a fully filled
     * entity to other threads.
     */
    private volatile static SDKDeviceEntity deviceCache;
    /**
     * Written by fetchAdvertisingId and read by fillDeviceInfo; it stays null until a fetch has
     * run.
     */
    public static String advertisingId = null;

    /**
     * get Device Info
     *
     * @param context Context
     * @return SDKDeviceEntity
     */
    public static SDKDeviceEntity getDeviceEntity(Context context) {
        // Only the first call's context is used, and later calls return the same entity, so values
        // such as carrier and connection type are those seen at first use.
        if (deviceCache == null) {
            synchronized (DeviceInfoUtils.class) {
                if (deviceCache == null) {
                    SDKDeviceEntity entity = new SDKDeviceEntity();
                    fillDeviceInfo(context,entity);
                    // The entity is assigned to the cache only after it is filled, so no thread
                    // sees a half-filled one.
                    deviceCache = entity;
                }
            }
        }
        return deviceCache;
    }



    /**
     * Gets the MAC address
     *
     * @return the default address "02:00:00:00:00:02" if it does not exist.
     */
    public static String getMacAddress(Context context) {
        String macAddress = "02:00:00:00:00:02";
        try {
            String interfaceName = "wlan0";
            // eth1 is tried before wlan0; if neither interface exists, the default address is
            // returned.
            NetworkInterface intf = NetworkInterface.getByName("eth1");
            if(intf == null){
                intf = NetworkInterface.getByName(interfaceName);
            }

            if(intf == null){
                return macAddress;
            }

            // A null hardware address makes the loop below throw, and the catch turns that into
            // the default address.
            byte[] mac = intf.getHardwareAddress();
            StringBuffer buf = new StringBuffer();
            for (byte aMac : mac) {
                // Each byte becomes two uppercase hex digits and a colon, so bytes 0x0A and 0xFF
                // give "0A:FF:", and the trailing colon is removed below.
                buf.append(String.format("%02X:", aMac));
            }
            if (buf.length() > 0) {
                buf.deleteCharAt(buf.length() - 1);
            }

            return buf.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return macAddress;
    }

    /**
     * Gets the imei of the device EMEI/MEID for CDMA and IMEI for GSM.
     *
     * @param context  Context
     * @return imei
     */
    public static String getImei(Context context) {
        String imei = "";
        try {
            // Without READ_PHONE_STATE granted, the device id is not read and the empty string is
            // returned; any exception also gives the empty string.
            if(ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED){
                imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            }
        } catch (Exception e) {
            Log.w("NetworkUtils", "get imei error");
        }

        return imei;
    }

    /**
     * Gets the android id as per CDD - A 64bit number (as a hex
     * string) that is generated on the device's first boot and should remain constant for the
     * lifetime of the device
     *
     * @param context Context
     * @return android ID
     */
    public static String getAndroidId(Context context) {
        String androidId = "";
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            Log.w("DeviceUtils", "get android id error");
        }
        return androidId;
    }

    /**
     * Query the real device info
     *
     * @param context Context
     * @param sdkDeviceEntity device entity
     */
    private static void fillDeviceInfo(Context context, SDKDeviceEntity sdkDeviceEntity) {

        sdkDeviceEntity.setMake(Build.BRAND);
        sdkDeviceEntity.setModel(Build.MODEL);
        sdkDeviceEntity.setOs("android");
        sdkDeviceEntity.setOsv(Build.VERSION.RELEASE);
        sdkDeviceEntity.setJs(1);


        Logger.info("DeviceUtils","initDevice-----ifa:" + advertisingId);
        // ifa is whatever fetchAdvertisingId has stored so far, possibly null; a later fetch
        // patches the cached entity.
        sdkDeviceEntity.setIfa(advertisingId);

        sdkDeviceEntity.setImei(getImei(context));
        sdkDeviceEntity.setUdid(getAndroidId(context));
        sdkDeviceEntity.setMac(getMacAddress(context));

        boolean isTablet = isTablet(context);
        // 4 for smaller screens, 5 when isTablet reports a large layout or bigger.
        sdkDeviceEntity.setDevicetype(isTablet ? 5 : 4);
        sdkDeviceEntity.setHwv(Build.PRODUCT);

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        sdkDeviceEntity.setW(metrics.widthPixels);
        sdkDeviceEntity.setH(metrics.heightPixels);
        sdkDeviceEntity.setPpi(metrics.densityDpi);
        sdkDeviceEntity.setCarrier(getCarrierName(context));
        sdkDeviceEntity.setConnectiontype(getConnectionType(context));
        // dpid repeats the Android id that is also sent as udid.
        sdkDeviceEntity.setDpid(getAndroidId(context));
    }


    /**
     * Gets the carrier name.
     * @param context Context
     * @return carrier name
     */
    public static String getCarrierName(Context context) {
        String result = "";
        try {
            result= ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperatorName();
        } catch (Exception e) {
            Log.w("DeviceUtils", "get operator error");

        }
        return result;
    }

    /**
     * Gets the connection type value as per the OpenRTB spec. Used to determine cell connection
     * types.
     * @param context Context
     * @return connection type
     */
    public static int getConnectionType(Context context) {
        // Returns 0 with no manager or with no available active network, and 2 when Wi-Fi is
        // connected or connecting. Otherwise the cellular network type maps to 4 for GPRS, EDGE,
        // CDMA, 1xRTT and iDEN, to 5 for the UMTS, HSPA, EVDO and eHRPD family, to 6 for LTE, and
        // to 0 for anything else.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return 0;
        }
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        if (activeNetworkInfo == null || !activeNetworkInfo.isAvailable()) {
            return 0;
        }

        NetworkInfo.State state = null;
        NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (wifi != null) {
            state = wifi.getState();
            if (state != null && (NetworkInfo.State.CONNECTED == state
                    || NetworkInfo.State.CONNECTING == state)) {
                return 2;
            }
        }
        // Reached only when Wi-Fi is not up, so a phone on both Wi-Fi and LTE reports 2.
        switch (((TelephonyManager) (context.getSystemService(Context.TELEPHONY_SERVICE))).getNetworkType()) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return 4;
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return 5;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return 6;
            default:
                return 0;
        }
    }


    /**
     * Gets the android isTablet
     *
     * @param context Context
     * @return android boolean
     */
    public static boolean isTablet(Context context) {
        // Masks the size bits of screenLayout; large and xlarge compare at or above
        // SCREENLAYOUT_SIZE_LARGE, while small and normal fall below it.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * get Google Advertising Id
     *
     * @param context Context
     * @return Advertising Id
     */
    public static String fetchAdvertisingId(Context context) {
        String adId = "";
        try {
            // getAdvertisingIdInfo blocks on Google Play services and must not run on the main
            // thread; only the three caught exceptions fall back to the empty id, and any others
            // propagate.
            com.google.android.gms.ads.identifier.AdvertisingIdClient.Info idInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
            adId = idInfo.getId();
        } catch (IOException | GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException e) {
            // Google Play services unavailable: keep the empty id
        }

        advertisingId = adId;
        // Only a non-empty id is copied into an existing cache; if the cache is not built yet,
        // fillDeviceInfo picks up the stored id when it runs.
        if(deviceCache != null && !TextUtils.isEmpty(advertisingId)){
            deviceCache.setIfa(advertisingId);
        }

        return adId;
    }
}
