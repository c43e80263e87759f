package com.talvirio.sdk.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.talvirio.sdk.utils.DeviceInfoUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public class NetworkUtils {

    /**
     * The network info sent in every request body: the OpenRTB connection type and the carrier
     * name, read fresh on each call.
     */
    public static Map<String, Object> getNetworkEntity(Context context) {
        Map<String, Object> network = new LinkedHashMap<>();
        network.put("connectiontype", DeviceInfoUtils.getConnectionType(context));
        network.put("carrier", DeviceInfoUtils.getCarrierName(context));
        return network;
    }

    /**
     * True when there is an active network that is connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
