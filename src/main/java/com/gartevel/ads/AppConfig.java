/*
 * Collects fixed app constants: name and folder, logging switches, network endpoint paths built on
 * a shared base string, information page addresses, an optional ad test device id, version values
 * and TAB_SENSITIVITY.
 */
package com.gartevel.ads;

public class AppConfig {
    private static final boolean DEBUG = false;
    public static final String APP_NAME = "ISO";
    public static final String APP_FOLDER = "ISO";
    public static final boolean LOGS = false;
    public static final boolean NET_LOG = false;

    public static final String NET_BASE_URL = "http://";
    /**
     * Each endpoint is NET_BASE_URL plus a relative path, so changing the base moves all of them
     * together.
     */
    public static final String NET_URL = NET_BASE_URL + "api/";
    public static final String NET_INSTALL_INVITE_URL = NET_BASE_URL + "uploads/invite.html";
    public static final String NET_INSTALL_IMG_URL = NET_BASE_URL + "uploads/install.jpg";
    public static final String ABOUT_URL = "http://about";
    public static final String TERMS_URL = "http://terms";


    /**
     * Null here, so AdBanner adds no test device; it adds one only when this value is non-empty.
     */
    public static final String AD_TEST_DEV = null;

    public static final String VER_STRING = "1.3";
    public static final int VER = 4;

    public static final String PACKAGE_NAME = "com.gartevel";

    public static final int TAB_SENSITIVITY = 50;

}
