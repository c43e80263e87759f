/*
 * Keeps one SharedPreferences-backed store per key in a static map, so repeated getInstance calls
 * with the same key share one object and one preferences file. Writes use apply, so they reach
 * disk asynchronously. Lists are stored as JSON strings and parsed back when read. remove wipes
 * the file's contents and forgets the instance, so a later getInstance for that key builds a new
 * object over the now-empty file.
 */
package com.talvirio.sdk.common.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.talvirio.sdk.common.context.BaseContext;
import com.talvirio.sdk.common.util.JsonSerializer;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PrefCache {

    private SharedPreferences prefs;
    /**
     * Keyed by the caller's key; an entry stays until remove is called for that key.
     */
    private static Map<String, PrefCache> instances = new ConcurrentHashMap<>();

    public static PrefCache getInstance(BaseContext context, String key) {
        PrefCache p = null;
        if (instances.containsKey(key)) {
            p = instances.get(key);
        } else {
            synchronized (PrefCache.class) {
                p = new PrefCache(context, key);
                instances.put(key, p);
            }
            p = instances.get(key);
        }
        return p;
    }

    public static void remove(String key) {
        if (instances.containsKey(key)) {
            instances.get(key).clear();
            instances.remove(key);
        }
    }

    private PrefCache(BaseContext context, String key) {
        // The application context is used, so the store does not depend on the lifetime of the
        // passed context; the key "cart" opens the file ContextCache_cart.
        prefs = context.  getContext().getApplicationContext().getSharedPreferences("ContextCache_" + key, Context.MODE_PRIVATE);
    }

    public void clear() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        editor.apply();
    }

    public void putString(String key, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public <T> void putList(String key, List<T> value) {
        putString(key, JsonSerializer.toJson(value));
    }

    public <T> List<T> getList(String key, Class<T> cls, List<T> defaultValue) {
        // The default comes back when the key is missing, holds an empty string, or holds JSON
        // that fails to parse; a parse failure is only printed.
        List<T> list = defaultValue;
        String json = getString(key, null);
        if (json != null && !json.equals("")) {
            try {
                list = JsonSerializer.fromJsonList(json, cls);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    public boolean  contains(String key) {
        return prefs.contains(key);
    }

}
