/*
 * Keeps per-install counters and flags in the shared Cache store: rotating counters for messages,
 * ratings and interstitials, a credit-point balance, a rated flag, a server-changed flag and a
 * most-recent-first list of server strings. Each method reads the current value, changes it and
 * writes it straight back.
 */
package com.gartevel.ads.serversync;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.gartevel.ads.AdManager;
import com.gartevel.util.ObjectUtils;

import java.util.ArrayList;

public class MyDB {

    private static final String KEY_COUNTER_MESSAGE = "_key_message_countercom.iso1.3";

    private static final String KEY_COUNTER_RATING = "_key_rating_countercom.iso1.3";

    private static final String KEY_COUNTER_INTERSTITIAL = "_key_interstitial_countercom.iso1.3";
    private static final String KEY_COIN = "_key_coin_countercom.iso1.3";
    private static final String KEY_RATED = "_key_rated";

    private static final String KEY_SERVER_CHANGED = "_key_server_changed";
    private static final String KEY_SERVER_CACHED = "_key_server_cached";


    /**
     * Returns the stored value, then saves it advanced modulo period. Starting from 0 with period
     * 3, successive calls return 0, 1, 2, 0. A period of zero or less leaves the value unchanged.
     * The two counter methods below work the same way.
     */
    public static int getMessageCounter(int period) {
        int counter = Cache.getInstance().getInt(KEY_COUNTER_MESSAGE);
        if (period > 0)
            Cache.getInstance().putInt(KEY_COUNTER_MESSAGE, (counter + 1) % period);
        return counter;
    }

    public static int getRatingCounter(int period) {
        int counter = Cache.getInstance().getInt(KEY_COUNTER_RATING);
        if (period > 0)
            Cache.getInstance().putInt(KEY_COUNTER_RATING, (counter + 1) % period);
        return counter;
    }

    public static int getInterstitialCounter(int period) {
        int counter = Cache.getInstance().getInt(KEY_COUNTER_INTERSTITIAL);
        if (period > 0)
            Cache.getInstance().putInt(KEY_COUNTER_INTERSTITIAL, (counter + 1) % period);
        return counter;
    }

    public static int getCoin() {
        final int kDef = 3;
        return Cache.getInstance().getInt(KEY_COIN, kDef);
    }

    /**
     * Adds AdManager's per-reward amount, shows that amount and the new total in a long toast,
     * then saves. For example, a balance of 3 and an amount of 4 shows 4 and 7 and stores 7.
     */
    public static int earnRewardCoin(Context context) {
        int counter = getCoin();
        counter += AdManager.getCoinInterval();
        Toast.makeText(context, String.format("You earned %d Credit Points.\nYour total Credit Points is %d.", AdManager.getCoinInterval(), counter), Toast.LENGTH_LONG).show();
        Cache.getInstance().putInt(KEY_COIN, counter);
        return counter;
    }

    public static int earnClickedCoin(Context context) {
        int counter = getCoin();
        counter += AdManager.getCoinClicked();
        Toast.makeText(context, String.format("You earned %d Credit Points.\nYour total Credit Points is %d.", AdManager.getCoinClicked(), counter), Toast.LENGTH_LONG).show();
        Cache.getInstance().putInt(KEY_COIN, counter);
        return counter;
    }

    /**
     * Removes one credit point and returns the new balance, so 3 becomes 2.
     */
    public static int decreaseCoin() {
        int counter = getCoin();
        counter--;
        Cache.getInstance().putInt(KEY_COIN, counter);
        return counter;
    }

    public static boolean isRated() {
        return Cache.getInstance().getBoolean(KEY_RATED);
    }

    public static void setRated(boolean rated) {
        Cache.getInstance().putBoolean(KEY_RATED, rated);
    }

    public static void setServerChanged(boolean serverChanged) {
        Cache.getInstance().putBoolean(KEY_SERVER_CHANGED, serverChanged);
    }

    /**
     * New servers go to the front, which keeps the list most-recent-first. A server already
     * present keeps its position, and an empty one is not added, though the list is still written
     * back.
     */
    public static void addCachedServer(String server) {
        final ArrayList<String> cachedServers = getCachedServerList();
        for (String value : cachedServers) {
            if (TextUtils.equals(value, server))
                return;
        }
        if (!TextUtils.isEmpty(server))
            cachedServers.add(0, server);
        Cache.getInstance().putListString(KEY_SERVER_CACHED, cachedServers);
    }

    public static void removeCachedServer(String server) {
        final ArrayList<String> cachedServers = getCachedServerList();
        // Only the first matching entry is removed, and the list is saved whether or not a match
        // was found.
        for (int i = 0; i < cachedServers.size(); i++) {
            String value = cachedServers.get(i);
            if (TextUtils.equals(value, server)) {
                cachedServers.remove(i);
                break;
            }
        }
        Cache.getInstance().putListString(KEY_SERVER_CACHED, cachedServers);
    }

    public static boolean serverChanged() {
        return Cache.getInstance().getBoolean(KEY_SERVER_CHANGED, false);
    }

    public static ArrayList<String> getCachedServerList() {
        ArrayList<String> list = Cache.getInstance().getListString(KEY_SERVER_CACHED);
        // When the store yields no entries, a new ArrayList is returned so callers can add to it
        // and save it.
        if (ObjectUtils.isEmpty(list))
            return new ArrayList<>();
        return list;
    }
}
