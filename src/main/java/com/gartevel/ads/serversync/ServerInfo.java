/*
 * Holds app settings as a Gson-mapped object with a default for every field, and saves or loads
 * itself under one fixed cache key. build reads the stored copy, update writes the current one,
 * and isEmpty reports whether the update stamp is still the default.
 */
package com.gartevel.ads.serversync;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * Server settings, stored in the local cache.
 */
public class ServerInfo {

    private static String KEY_SERVER_INFO = "key_server_info4";

    @SerializedName("app_info")
    public StartupAppInfo appInfo = new StartupAppInfo();

    @SerializedName("message")
    public StartupMessage message = new StartupMessage();

    @SerializedName("admob")
    public StartupAdmob admob = new StartupAdmob();

    @SerializedName("rating_interval")
    public int ratingInterval = 5;

    @SerializedName("updated")
    public String lastUpdated = "0";

    @SerializedName("category_update")
    public boolean catUpdate = false;

    @SerializedName("deep_link")
    public String deepLink = "https://link.example/app";

    @SerializedName("live")
    public boolean live = true;

    @SerializedName("max_failed_connection")
    public int maxFailedConnection = 5;

    /**
     * A read that throws yields a default instance, whose lastUpdated of "0" makes isEmpty true.
     */
    public static ServerInfo build() {
        try {
            return (ServerInfo) Cache.getInstance().getObject(KEY_SERVER_INFO, ServerInfo.class);
        } catch (Exception ignore) {
            return new ServerInfo();
        }
    }

    public void update() {
        Cache.getInstance().putObject(KEY_SERVER_INFO, this);
    }

    public boolean isEmpty() {
        return TextUtils.equals(lastUpdated, "0");
    }
}
