// Stand-in for Tencent MMKV (its native library can't load on the JVM): a key-value store kept in
// the app's SharedPreferences files, one file per MMKV id; every write is saved at once.
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class MMKV implements SharedPreferences, SharedPreferences.Editor {

    private static Context appContext;
    private static final Map<String, MMKV> instances = new HashMap<>();

    private final SharedPreferences prefs;

    private MMKV(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static String initialize(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return appContext.getFilesDir().getAbsolutePath() + "/mmkv";
    }

    public static synchronized MMKV mmkvWithID(String mmapID) {
        if (appContext == null) {
            throw new IllegalStateException("You should Call MMKV.initialize() first.");
        }
        MMKV kv = instances.get(mmapID);
        if (kv == null) {
            kv = new MMKV(appContext.getSharedPreferences("mmkv_" + mmapID, Context.MODE_PRIVATE));
            instances.put(mmapID, kv);
        }
        return kv;
    }

    private MMKV save(SharedPreferences.Editor editor) {
        editor.commit();
        return this;
    }

    /**
     * The result of commit is dropped, so each encode reports true even when the write fails,
     * unlike MMKV, whose encode returns whether its own write succeeded.
     */
    public boolean encode(String key, boolean value) { save(prefs.edit().putBoolean(key, value)); return true; }
    public boolean encode(String key, int value) { save(prefs.edit().putInt(key, value)); return true; }
    public boolean encode(String key, long value) { save(prefs.edit().putLong(key, value)); return true; }
    public boolean encode(String key, float value) { save(prefs.edit().putFloat(key, value)); return true; }
    public boolean encode(String key, double value) { save(prefs.edit().putLong(key, Double.doubleToRawLongBits(value))); return true; }
    public boolean encode(String key, String value) {
        save(value == null ? prefs.edit().remove(key) : prefs.edit().putString(key, value));
        return true;
    }
    public boolean encode(String key, Set<String> value) {
        save(value == null ? prefs.edit().remove(key) : prefs.edit().putStringSet(key, value));
        return true;
    }

    public boolean decodeBool(String key) { return decodeBool(key, false); }
    public boolean decodeBool(String key, boolean defaultValue) { return prefs.getBoolean(key, defaultValue); }
    public int decodeInt(String key) { return decodeInt(key, 0); }
    public int decodeInt(String key, int defaultValue) { return prefs.getInt(key, defaultValue); }
    public long decodeLong(String key) { return decodeLong(key, 0L); }
    public long decodeLong(String key, long defaultValue) { return prefs.getLong(key, defaultValue); }
    public String decodeString(String key) { return decodeString(key, null); }
    public String decodeString(String key, String defaultValue) { return prefs.getString(key, defaultValue); }

    public boolean containsKey(String key) { return prefs.contains(key); }
    public void removeValueForKey(String key) { save(prefs.edit().remove(key)); }
    public void clearAll() { save(prefs.edit().clear()); }

    // SharedPreferences
    @Override public Map<String, ?> getAll() { return prefs.getAll(); }
    @Override public String getString(String key, String defValue) { return prefs.getString(key, defValue); }
    @Override public Set<String> getStringSet(String key, Set<String> defValues) { return prefs.getStringSet(key, defValues); }
    @Override public int getInt(String key, int defValue) { return prefs.getInt(key, defValue); }
    @Override public long getLong(String key, long defValue) { return prefs.getLong(key, defValue); }
    @Override public float getFloat(String key, float defValue) { return prefs.getFloat(key, defValue); }
    @Override public boolean getBoolean(String key, boolean defValue) { return prefs.getBoolean(key, defValue); }
    @Override public boolean contains(String key) { return prefs.contains(key); }
    @Override public SharedPreferences.Editor edit() { return this; }
    /**
     * Listeners are passed on to the SharedPreferences file and hear every change made through
     * this stub, unlike MMKV, which throws UnsupportedOperationException here.
     */
    @Override public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        prefs.registerOnSharedPreferenceChangeListener(listener);
    }
    /**
     * Passed on to the SharedPreferences file, unlike MMKV, which throws
     * UnsupportedOperationException.
     */
    @Override public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        prefs.unregisterOnSharedPreferenceChangeListener(listener);
    }

    // SharedPreferences.Editor: each call is written at once
    @Override public MMKV putString(String key, String value) { encode(key, value); return this; }
    @Override public MMKV putStringSet(String key, Set<String> values) { encode(key, values); return this; }
    @Override public MMKV putInt(String key, int value) { return save(prefs.edit().putInt(key, value)); }
    @Override public MMKV putLong(String key, long value) { return save(prefs.edit().putLong(key, value)); }
    @Override public MMKV putFloat(String key, float value) { return save(prefs.edit().putFloat(key, value)); }
    @Override public MMKV putBoolean(String key, boolean value) { return save(prefs.edit().putBoolean(key, value)); }
    @Override public MMKV remove(String key) { return save(prefs.edit().remove(key)); }
    @Override public MMKV clear() { return save(prefs.edit().clear()); }
    @Override public boolean commit() { return true; }
    @Override public void apply() { }
}
