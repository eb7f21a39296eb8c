/*
 * Wraps the app's default SharedPreferences. Ints and booleans are stored as native values, lists
 * and objects as Gson JSON strings, all in one key space. Every put uses apply(), so a later get
 * sees the value at once while the disk write happens afterwards.
 */
package com.gartevel.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Key-value storage in the default SharedPreferences. Objects and lists are kept as Gson JSON.
 */
public class TinyDB {

    private SharedPreferences preferences;
    private Gson gson = new Gson();

    public TinyDB(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public int getInt(String key) {
        // A stored 0 and an absent key look the same here; use the two-argument form to tell them
        // apart.
        return getInt(key, 0);
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key) {
        // As with getInt, a stored false and an absent key both give false.
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    /**
     * Never null: an absent key gives an empty list.
     */
    public ArrayList<Integer> getListInt(String key) {
        // An absent key reads as "[]". A list stored as null was written as the JSON text "null",
        // which Gson reads back as null, hence the fallback below. A key holding an int or boolean
        // written by the other puts makes getString throw ClassCastException.
        ArrayList<Integer> list = gson.fromJson(preferences.getString(key, "[]"), new TypeToken<ArrayList<Integer>>() {}.getType());
        return list == null ? new ArrayList<Integer>() : list;
    }

    public void putListInt(String key, ArrayList<Integer> list) {
        preferences.edit().putString(key, gson.toJson(list)).apply();
    }

    /**
     * Never null: an absent key gives an empty list.
     */
    public ArrayList<String> getListString(String key) {
        // Reads the same way as getListInt. Stored JSON that is not an array of strings makes Gson
        // throw rather than return partial data.
        ArrayList<String> list = gson.fromJson(preferences.getString(key, "[]"), new TypeToken<ArrayList<String>>() {}.getType());
        return list == null ? new ArrayList<String>() : list;
    }

    public void putListString(String key, ArrayList<String> list) {
        preferences.edit().putString(key, gson.toJson(list)).apply();
    }

    /**
     * Throws when nothing is stored under key or the stored JSON does not fit cls.
     */
    public Object getObject(String key, Class<?> cls) {
        // Gson maps the stored JSON onto cls by field names. An object stored as null was written
        // as "null" and also reaches the throw below.
        Object value = gson.fromJson(preferences.getString(key, ""), cls);
        if (value == null)
            throw new NullPointerException("no object stored under " + key);
        return value;
    }

    public void putObject(String key, Object value) {
        preferences.edit().putString(key, gson.toJson(value)).apply();
    }
}
