/*
 * Gson-mapped app details (package name, version, update message and URL, and file size), with
 * defaults kept until parsed JSON fills them; fileSize starts at -1.
 */
package com.gartevel.ads.serversync;

import com.google.gson.annotations.SerializedName;

public class StartupAppInfo {

    @SerializedName("package_name")
    public String packageName;

    @SerializedName("app_version")
    public int appVersion;

    @SerializedName("update_message")
    public String updateMessage;

    @SerializedName("update_url")
    public String updateUrl;

    @SerializedName("file_size")
    public int fileSize;

    public StartupAppInfo() {
        packageName = "com.gartevel";
        appVersion = 4;
        updateMessage = "";
        updateUrl = "";
        fileSize = -1;
    }
}
