package com.gartevel.event;

import com.gartevel.model.ModelChat;

/**
 * Events posted on MyBus.
 */
public class Event {

    /**
     * A received push. type 0 is a chat message, carried in chatItem.
     */
    public static class PushNotification {
        public int type;
        public ModelChat chatItem;
    }
}
