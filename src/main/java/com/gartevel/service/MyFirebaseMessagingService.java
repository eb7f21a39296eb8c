package com.gartevel.service;

import com.alibaba.fastjson.JSONObject;
import com.gartevel.event.Event;
import com.gartevel.event.MyBus;
import com.gartevel.model.ModelChat;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;

/**
 * The app's push receiver. A push's data holds "type" (0 is a chat message) and the fields of a
 * ModelChat: toUser, fromUser, fromAvatar, fromName, contents, timestamp. It is posted on MyBus as
 * Event.PushNotification (Home, Chat) and as the ModelChat itself (the notification list).
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        JSONObject data = new JSONObject(new HashMap<String, Object>(remoteMessage.getData()));
        Event.PushNotification event = new Event.PushNotification();
        event.type = data.getIntValue("type");
        event.chatItem = new ModelChat(data);
        MyBus.getInstance().post(event);
        MyBus.getInstance().post(event.chatItem);
    }
}
