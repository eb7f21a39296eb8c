package com.gartevel.global;

import android.app.Activity;
import android.app.Application;
import android.arch.lifecycle.Lifecycle;
import android.text.TextUtils;

import com.gartevel.activity.ChatActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.lang.ref.WeakReference;

/**
 * The Application: a singleton reachable from anywhere, plus which screen and chat are in front.
 */
public class GlobalStat extends Application {

    private static GlobalStat instance;

    private WeakReference<Activity> foregroundActivity = new WeakReference<>(null);
    private String currentChatUserId = "";

    public static GlobalStat getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Once per process; every screen displays images through this loader.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    /**
     * Set by every BaseActivity in onResume.
     */
    public void setForegroundActivity(Activity activity) {
        foregroundActivity = new WeakReference<>(activity);
    }

    public void setCurrentChatUserId(String userId) {
        currentChatUserId = userId;
    }

    /**
     * True only while a resumed ChatActivity shows the conversation with userId.
     */
    public boolean isChatForeground(String userId) {
        Activity activity = foregroundActivity.get();
        return activity instanceof ChatActivity
                && ((ChatActivity) activity).getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)
                && TextUtils.equals(currentChatUserId, userId);
    }
}
