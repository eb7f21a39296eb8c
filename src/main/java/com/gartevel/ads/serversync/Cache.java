/*
 * Wraps a single, lazily created TinyDB store bound to the global application context, and keeps a
 * few shared keys in it: a list of group ids and a terms-agreed flag. Every read and write goes
 * through getInstance, so the first call needs the application context to be available.
 */
package com.gartevel.ads.serversync;

import com.gartevel.global.GlobalStat;
import com.gartevel.util.TinyDB;

import java.util.ArrayList;

public class Cache {

    private static TinyDB instance;

    public static TinyDB getInstance() {
        if (instance == null)
            instance = new TinyDB(GlobalStat.getInstance().getApplicationContext());
        return instance;
    }

    /**
     * Falls back to a fresh default-constructed object when nothing is stored under the key or
     * when the read throws, so cls needs a no-argument constructor.
     */
    private static <T> T build(Class<T> cls, String key) throws Exception {
        try {
            T obj = (T) getInstance().getObject(key, cls);
            if (obj == null)
                obj = cls.newInstance();
            return obj;
        } catch (Exception ignore) {
            return cls.newInstance();
        }
    }

    public static void clearCachedGroupList() {
        getInstance().putListInt("group_id_list", new ArrayList<Integer>());
    }

    public static void addGroupId(int groupId) {
        final ArrayList<Integer> group_id_list = getInstance().getListInt("group_id_list");
        // Returns early for an id that is already stored, so this method never adds a duplicate.
        for (int _groupId : group_id_list) {
            if (_groupId == groupId)
                return;
        }
        group_id_list.add(groupId);
        getInstance().putListInt("group_id_list", group_id_list);
    }

    public static boolean deleteGroupId(int groupId) {
        final ArrayList<Integer> group_id_list = getInstance().getListInt("group_id_list");
        for (int i = 0; i < group_id_list.size(); i++) {
            final int _groupId = group_id_list.get(i);
            if (_groupId == groupId) {
                group_id_list.remove(i);
                getInstance().putListInt("group_id_list", group_id_list);
                return true;
            }
        }
        return false;
    }

    public static boolean isAgreedTerms() {
        return getInstance().getBoolean("agreedTerms", false);
    }

    public static void setAgreedTerms() {
        getInstance().putBoolean("agreedTerms", true);
    }
}
