/*
 * Gson-mapped startup message settings, with an interval of 1 and an empty image and package name
 * until parsed JSON replaces them.
 */
package com.gartevel.ads.serversync;

import com.google.gson.annotations.SerializedName;

public class StartupMessage {

    @SerializedName("interval")
    public int interval;

    @SerializedName("image")
    public String image;

    @SerializedName("package_name")
    public String packageName;

    public StartupMessage() {
        interval = 1;
        image = "";
        packageName = "";
    }
}
