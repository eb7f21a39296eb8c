package com.gartevel.event;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;

/**
 * The app-wide Otto bus. Subscribers run on the main thread: a post from any other thread is
 * handed to the main looper.
 */
public class MyBus extends Bus {

    private static MyBus instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized MyBus getInstance() {
        if (instance == null)
            instance = new MyBus();
        return instance;
    }

    @Override
    public void post(final Object event) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.post(event);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    MyBus.super.post(event);
                }
            });
        }
    }
}
