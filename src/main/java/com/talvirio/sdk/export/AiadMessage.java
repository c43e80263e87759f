/*
 * Turns a numeric state code into a localized message. A static table, filled once when the class
 * loads, maps each known code to a string resource id, and getMsg resolves that id through the
 * caller's Context. Any code the table lacks falls back to the server-error text.
 */
package com.talvirio.sdk.export;

import android.content.Context;
import android.util.SparseArray;

import com.talvirio.sdk.R;

/**
 * package: com.talvirio.sdk.export
 * description：aiad错误消息集合
 */

public class AiadMessage {

    /**
     * Keys are state codes, including the negative -1, and values are string resource ids; only
     * the static block below writes to it, so lookups see a fixed set of codes.
     */
    private static SparseArray<Integer> messageMap = new SparseArray<Integer>();
    /**
     * 消息提示：服务端错误
     */
    public static final int SERVER_ERROR = R.string.msg_server_error;
    /**
     * 消息提示：广告OK
     */
    public static final int SERVER_OK = R.string.msg_ok;

    static {
        messageMap.put(0, SERVER_OK);

        messageMap.put(1, R.string.msg_data_error);

        messageMap.put(-1, R.string.msg_server_error);

        messageMap.put(1001, R.string.msg_network_error);

        messageMap.put(1003, R.string.msg_not_init);

        messageMap.put(1005, R.string.msg_init_failed);

        messageMap.put(1004, R.string.msg_initing);

        //Tracking
        messageMap.put(2004, R.string.msg_max_redirect_exceed);
        messageMap.put(2003, R.string.msg_tracker_link_illegal);
        messageMap.put(2031, R.string.msg_ad_open_success);
        messageMap.put(2032, R.string.msg_ad_open_fail);
        messageMap.put(2011, R.string.msg_ad_already_installed_and_open_success);
        messageMap.put(2012, R.string.msg_ad_already_installed_and_open_fail);

        //deeplink
        messageMap.put(2021, R.string.msg_ad_link_open_success);
        messageMap.put(2022, R.string.msg_ad_link_open_fail);

        //已安装
        messageMap.put(2041, R.string.msg_ad_install_success);

        //AI  AD Portal
        messageMap.put(2001, R.string.msg_ad_placement_id_illegal);
        messageMap.put(2002, R.string.msg_ad_not_exist);

        //permission
        messageMap.put(3001, R.string.msg_permission_deny);
        messageMap.put(3002, R.string.msg_permission_deny_forever);

        messageMap.put(2051, R.string.msg_google_play_not_available);

        messageMap.put(1010, R.string.msg_sdk_inner_error);
        messageMap.put(2005, R.string.msg_ad_get_error);
        messageMap.put(2006, R.string.msg_ad_play_error);
        messageMap.put(2007, R.string.msg_ad_no_adpater);
        messageMap.put(2008, R.string.msg_ad_placement_not_available);
        messageMap.put(2009, R.string.msg_ad_placement_capping_over);
    }

    /**
     * 根据状态码获取错误或者提示信息
     */
    public static String getMsg(Context context, int stateCode) {
        StringBuilder builder = new StringBuilder();

        // The key check comes first because get returns null for a missing key, and unboxing that
        // null into getString(int) would throw a NullPointerException.
        if (messageMap.indexOfKey(stateCode) >= 0) {
            builder.append(context.getString(messageMap.get(stateCode)));

        } else {
            // Unknown codes read as a server error: getMsg(context, 9999) finds no key and returns
            // the same text as getMsg(context, -1).
            builder.append(context.getString(SERVER_ERROR));
        }
        return builder.toString();
    }

}
