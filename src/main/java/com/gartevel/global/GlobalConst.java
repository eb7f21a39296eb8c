package com.gartevel.global;

import android.os.Environment;

import com.gartevel.ads.AppConfig;

/**
 * App-wide constants. Every server URL derives from SERVER_ADDR, which the system property
 * "gartevel.server" overrides (tests point it at their own server).
 */
public class GlobalConst {

    // 1 logs requests and replies.
    public static int isDebug = 0;

    public static final String SERVER_ADDR = System.getProperty("gartevel.server", "http://127.0.0.1:8080");
    public static final String SERVER_API_URL = SERVER_ADDR + "/api/";

    // Media prefixes: UtilsMe appends the file name directly.
    public static final String SERVER_CAT_IMAGE_URL = SERVER_ADDR + "/uploads/category/";
    public static final String SERVER_AVATAR_IMAGE_URL = SERVER_ADDR + "/uploads/avatar/";
    public static final String SERVER_BUSINESS_IMAGE_URL = SERVER_ADDR + "/uploads/business/";
    public static final String SERVER_PRODUCT_IMAGE_URL = SERVER_ADDR + "/uploads/product/";
    public static final String SERVER_VIDEO_URL = SERVER_ADDR + "/uploads/video/";

    public static final String DIR_CACHE = Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/" + AppConfig.APP_FOLDER + "/cache/";
    public static final String DIR_TEMP = Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/" + AppConfig.APP_FOLDER + "/temp/";

    public static final float MAP_ZOOM_LEVEL = 15f;
}
