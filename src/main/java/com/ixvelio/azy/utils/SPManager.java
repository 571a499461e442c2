/*
 * Wraps the private "azy" SharedPreferences as a lazily created singleton with string, int and
 * boolean accessors. Every write uses apply, which commits to disk asynchronously while later
 * reads see the value at once.
 */
package com.ixvelio.azy.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixvelio.azy.App;

/**
 * The app's stored settings and signed-in user, in one SharedPreferences file. clear() empties
 * it all.
 */
public class SPManager {

    private static SPManager instance;
    private final SharedPreferences sp;

    private SPManager() {
        sp = App.getInstance().getSharedPreferences("azy", Context.MODE_PRIVATE);
    }

    public static synchronized SPManager getInstance() {
        if (instance == null) {
            instance = new SPManager();
        }
        return instance;
    }

    public void put(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public void put(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public String get(String key) {
        // A missing key yields null, so callers must check before using the string.
        return sp.getString(key, null);
    }

    public int get(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public void putPush(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public boolean getPush(String key) {
        // Push flags default to true, so a setting never stored counts as switched on.
        return sp.getBoolean(key, true);
    }

    public void clear() {
        sp.edit().clear().apply();
    }
}
