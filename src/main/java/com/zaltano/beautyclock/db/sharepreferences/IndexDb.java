/*
 * Key-value settings store over the private SharedPreferences file "IndexDB", reached through a
 * lazily created singleton. Each accessor fetches the preferences from the BeautyClock application
 * instance on every call. Every write opens its own editor and calls commit, which writes
 * synchronously, so the value is saved by the time the call returns. Getters fall back to fixed
 * defaults when a key is absent.
 */
package com.zaltano.beautyclock.db.sharepreferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.zaltano.beautyclock.BeautyClock;
import com.zaltano.beautyclock.db.BaseDb;
import com.zaltano.beautyclock.utils.StringUtils;

public class IndexDb extends BaseDb {
    public static IndexDb instance = null;
    public static final String ALARM_DIDA_OPEN = "ALARM_DIDA_OPEN";
    public static final String ALARM_RING = "ALARM_RING";
    public static final String ALARM_VIBRATE_OPEN = "VIBRATE_OPEN";

    /**
     * Creates the single instance on the first call; the constructor is private, so callers must
     * come through here.
     */
    public static IndexDb getInstance() {
        if (instance == null) {
            instance = new IndexDb();
        }
        return instance;
    }

    private IndexDb() {

    }

    @Override
    public SharedPreferences getDb() {
        // Looks the preferences up on each call instead of caching them, so
        // BeautyClock.getInstance() must already be available.
        return BeautyClock.getInstance().getSharedPreferences("IndexDB", Context.MODE_PRIVATE);
    }

    public boolean containsKey(String key) {
        return getDb().contains(key);
    }

    /**
     * A null value is ignored and leaves any existing entry unchanged; other objects are stored as
     * the text StringUtils.toString returns, so read them back with get or getString.
     */
    public void put(String type, Object obj) {
        if (obj == null) return;
        SharedPreferences.Editor editor = getDb().edit();
        editor.putString(type, StringUtils.toString(obj));
        editor.commit();
    }

    public void putString(String type, String obj) {

        SharedPreferences.Editor editor = getDb().edit();
        editor.putString(type, obj);
        editor.commit();
    }

    public void putInt(String type, int obj) {

        SharedPreferences.Editor editor = getDb().edit();
        editor.putInt(type, obj);
        editor.commit();
    }

    public int getInt(String type) {
        // Returns 0 when the key is absent.
        return getDb().getInt(type, 0);
    }

    public void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = getDb().edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public boolean getBoolean(String key) {
        // A missing key reads as true here, so a flag counts as on until it is stored as false.
        return getBoolean(key, true);
    }

    public boolean getBoolean(String key, boolean defaultV) {
        return getDb().getBoolean(key, defaultV);
    }

    public String getString(String type, String defaultV) {
        return getDb().getString(type, defaultV);
    }

    public String get(String type) {
        // A missing key reads as an empty string.
        return getDb().getString(type, "");
    }

    public void remove(String key) {
        SharedPreferences.Editor editor = getDb().edit();
        editor.remove(key);
        editor.commit();
    }


    /**
     * Removes every key in the IndexDB file and commits, the same steps as the inherited clear.
     */
    @Override
    public void clear() {
        SharedPreferences.Editor editor = getDb().edit();
        editor.clear();
        editor.commit();
    }
}
