/*
 * Keeps one shared ServerInfo in a static field. It is loaded lazily from the local cache and
 * saved again whenever it is replaced, and the other methods read through it.
 */
package com.gartevel.ads.serversync;

public class AppSettings {

    private static ServerInfo serverInfo;

    public static ServerInfo getServerInfo() {
        if (serverInfo == null)
            serverInfo = ServerInfo.build();
        return serverInfo;
    }

    public static void setServerInfo(ServerInfo newServerInfo) {
        serverInfo = newServerInfo;
        serverInfo.update();
    }

    public static boolean checkForceCall() {
        // True while the held settings still carry the default update stamp.
        return getServerInfo().isEmpty();
    }

    public static String getAppPackage() {
        final StartupAppInfo appInfo = getServerInfo().appInfo;
        if (appInfo == null)
            return "com.gartevel"; // return default package name
        return appInfo.packageName;
    }
}
