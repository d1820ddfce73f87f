/*
 * Lazily creates one shared store on the SharedPreferences file ICDMCACHE, using the context held
 * by ICConfigManager, and offers typed get/put helpers. Lists are stored as JSON array text and
 * read back through ICCommon.jsonArrayToList. Reads fall back to empty or zero defaults, and
 * writes are skipped when no editor exists.
 */
package cn.galvilio.icdevicemanager.common;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 本地存储管理
 */
public class ICCacheManager {
    private SharedPreferences.Editor editor = null;
    private SharedPreferences preferences = null;
    private void initPreferences() {
        Context context = ICConfigManager.getInstance().getContext();
        preferences = context.getSharedPreferences("ICDMCACHE",Context.MODE_PRIVATE);
        if(preferences != null){
            editor = preferences.edit();
        }
    }

    private static ICCacheManager instance = null;
    private static final Integer lock = 1;
    /**
     * Creation and initPreferences both run inside the lock, so concurrent first callers share one
     * instance. ICConfigManager must already hold a context at that point.
     */
    public static ICCacheManager getInstance() {

        synchronized (lock) {
            if (null == instance) {
                instance = new ICCacheManager();
                instance.initPreferences();
            }
        }
        return instance;
    }

    /**
     * Flushes pending edits with apply and drops the singleton, so the next getInstance builds a
     * fresh one. A reference still held to this object then reads defaults and ignores writes.
     */
    public void  close() {
        editor.apply();
        instance = null;
        preferences = null;
        editor = null;
    }

    /**
     * A missing key reads as "[]"; malformed stored text prints a stack trace and yields an empty
     * list.
     */
    public List getList(String key) {
        if (null == preferences) {
            return new ArrayList();
        }
        String str = preferences.getString(key,"[]");
        try {
            JSONArray array = new JSONArray(str);
            return ICCommon.jsonArrayToList(array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new ArrayList();
    }
    public Integer getInt(String key) {
        if (null == preferences) {
            return 0;
        }
        return preferences.getInt(key, 0);
    }
    public String getString(String key) {
        if (null == preferences) {
            return "";
        }
        return preferences.getString(key, "");
    }
    /**
     * Each put uses commit, which writes synchronously.
     */
    public void putList(String key,List array) {
        if (null == editor) {
            return;
        }
        JSONArray jsonArray = new JSONArray(array);
        editor.putString(key,jsonArray.toString());
        editor.commit();
    }
    public void putInt(String key,Integer value) {
        if (null == editor) {
            return;
        }
        editor.putInt(key,value);
        editor.commit();
    }
    public void putString(String key,String value) {
        if (null == editor) {
            return;
        }
        editor.putString(key,value);
        editor.commit();
    }
}
