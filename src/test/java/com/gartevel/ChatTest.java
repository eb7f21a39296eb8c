/*
 * Robolectric tests of the chat screen and the notification list. They cover paging and sending
 * messages, seeing one conversation from both sides, the time label stopping once the chat is
 * left, opening notifications by type, and push messages handed to the app's messaging service.
 * Messages, reviews and uploads are seeded on the server through post and upload.
 * UtilsMe.setUserInfo switches which user the app acts as, so a test can read the same
 * conversation as each side.
 */
package com.gartevel;

import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.gartevel.activity.ChatActivity;
import com.gartevel.activity.DocumentVerifyActivity;
import com.gartevel.activity.HomeActivity;
import com.gartevel.activity.NotificationActivity;
import com.gartevel.activity.SellerProfileActivity;
import com.gartevel.adapter.MessageChatAdapter;
import com.gartevel.model.BusinessModel;
import com.gartevel.util.DateTimeUtils;
import com.gartevel.util.UtilsMe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test signs up its own users with a System.nanoTime() suffix and sets the acting user before
 * opening a screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatTest extends AppTest {

    /** The chat with user u, opened as the seller's profile opens it. */
    static ChatActivity openChat(JSONObject u) {
        // Returns only the activity; chat keeps the controller for tests that must drive the
        // lifecycle.
        return chat(u).get();
    }

    static ActivityController<ChatActivity> chat(JSONObject u) {
        // The three extras carry the other user's id, username and avatar; the notification test
        // checks that a chat opened from the list carries the sender's id in IT_KEY_1.
        return Robolectric.buildActivity(ChatActivity.class, new Intent(app(), ChatActivity.class).putExtra("IT_KEY_1", u.getString("id"))
                .putExtra("IT_KEY_2", u.getString("username")).putExtra("IT_KEY_3", u.getString("avatar"))).setup();
    }

    static String rowText(RecyclerView list, int position) {
        // After scrolling, a measure and layout pass at a fixed 480x700 gives the layout manager a
        // bound view at that position for findViewByPosition to return.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 700);
        return ((TextView) list.getLayoutManager().findViewByPosition(position).findViewById(R.id.textMessage)).getText().toString();
    }

    /** A pull down at the list's top: the refresh layout calls its listener (its spinner's animation does not run here). */
    static void pullDown(SwipeRefreshLayout layout) throws Exception {
        // The listener is a private field, read by reflection and called directly, since the pull
        // gesture itself is not simulated.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    @Test
    public void chatPagesRowsSendAndOtherSide() throws Exception {
        JSONObject a = signUp("ca" + System.nanoTime()), b = signUp("cb" + System.nanoTime());
        for (int i = 1; i <= 12; i++) {
            // Messages with i divisible by 3 (m3, m6, m9, m12) go from a to b and the other eight
            // go from b to a, so from a's side m3 is mine and m11 is theirs.
            JSONObject from = i % 3 == 0 ? a : b, to = i % 3 == 0 ? b : a;
            post("toSend", "id", from.getString("id"), "token", from.getString("token"), "toUser", to.getString("id"), "contents", "m" + i);
        }
        UtilsMe.setUserInfo(app(), a);
        ChatActivity chat = openChat(b);
        RecyclerView list = chat.findViewById(R.id.recyclerView);
        MessageChatAdapter adapter = (MessageChatAdapter) list.getAdapter();
        // The first page holds the newest ten, leaving out m1 and m2: position 0 is m3 and
        // position 9 is m12.
        await(() -> adapter.getItemCount() == 10);
        assertEquals("m3", rowText(list, 0));
        assertEquals("m12", rowText(list, 9));
        assertEquals(0, adapter.getItemViewType(0)); // m3 is mine
        assertEquals(1, adapter.getItemViewType(8)); // m11 is theirs
        // One second on the main looper lets the time label be set, reading "just now" for
        // messages this recent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("just now", ((TextView) chat.findViewById(R.id.textTime)).getText().toString());

        // older messages come in front when the list is pulled down at its top
        list.scrollToPosition(0);
        pullDown(chat.findViewById(R.id.refresh_layout));
        // Idling two seconds lets the refresh finish; the older m1 and m2 then join the front,
        // taking the count from 10 to 12.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        await(() -> adapter.getItemCount() == 12);
        assertEquals("m1", rowText(list, 0));

        // an empty message is not sent; a typed one is, and the box is emptied
        EditText edit = chat.findViewById(R.id.editMessage);
        chat.findViewById(R.id.buttonSend).performClick();
        // A false thread flag after tapping send with an empty box shows no send was started.
        assertFalse(chat.getThread_flag());
        edit.setText("Hello B");
        chat.findViewById(R.id.buttonSend).performClick();
        // The sent message adds a 13th row at position 12, of type 0 as the signed-in user's own.
        await(() -> adapter.getItemCount() == 13);
        assertEquals("", edit.getText().toString());
        assertEquals("Hello B", rowText(list, 12));
        assertEquals(0, adapter.getItemViewType(12));
        screen(chat, "chat");

        // the other side sees it, as theirs
        UtilsMe.setUserInfo(app(), b);
        // From b's side the first page again holds the newest ten of thirteen, so "Hello B" is the
        // last row, position 9, and of type 1.
        ChatActivity other = openChat(a);
        RecyclerView otherList = other.findViewById(R.id.recyclerView);
        await(() -> otherList.getAdapter().getItemCount() == 10);
        assertEquals("Hello B", rowText(otherList, 9));
        assertEquals(1, otherList.getAdapter().getItemViewType(9));
        assertTrue(screen(other, "chat_other").contains("Hello B"));
    }

    /**
     * After the chat is destroyed, its time label is no longer written.
     */
    @Test
    public void leftChatNoLongerRefreshesItsTimeLabel() throws Exception {
        JSONObject a = signUp("la" + System.nanoTime()), b = signUp("lb" + System.nanoTime());
        post("toSend", "id", b.getString("id"), "token", b.getString("token"), "toUser", a.getString("id"), "contents", "hi");
        UtilsMe.setUserInfo(app(), a);
        ActivityController<ChatActivity> controller = chat(b);
        // The thread flag turning false marks the end of the first load, so the label is read only
        // after the message is in.
        await(() -> !controller.get().getThread_flag());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TextView time = controller.get().findViewById(R.id.textTime);
        assertEquals("just now", time.getText().toString());
        // After pause, stop and destroy the label is blanked and two minutes are idled; it stays
        // blank, so no timer still writes to it.
        controller.pause().stop().destroy();
        time.setText("");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertEquals("", time.getText().toString());
    }

    @Test
    public void notificationsPageResetBadgeAndOpenByType() throws Exception {
        JSONObject a = seller("na" + System.nanoTime(), "", 0, 0);
        // The type "3" upload gives the seller a document notification; one chat message and ten
        // reviews from b follow, twelve notifications in all.
        upload("uploadFile", "file", "d.png", "id", a.getString("id"), "token", a.getString("token"), "type", "3");
        JSONObject b = signUp("nb" + System.nanoTime());
        post("toSend", "id", b.getString("id"), "token", b.getString("token"), "toUser", a.getString("id"), "contents", "Is it open?");
        for (int i = 1; i <= 10; i++)
            post("setReview", "id", b.getString("id"), "token", b.getString("token"), "userid", a.getString("id"), "mark", "5", "content", "r" + i);
        UtilsMe.setUserInfo(app(), a);
        // The badge is set to 4 so the check below shows that opening the page resets it to 0.
        UtilsMe.setBadgeCount(app(), 4);
        NotificationActivity n = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        assertEquals(0, UtilsMe.getBadgeCount(app()));
        RecyclerView list = n.findViewById(R.id.recycler_view);
        // The first page shows ten; scrolling to the last of them loads the remaining two, taking
        // the count from 10 to 12.
        await(() -> list.getAdapter().getItemCount() == 10);
        // The newest review, r10, is listed with its mark shown as 5.0.
        assertTrue(screen(n, "notifications").contains(b.getString("username") + " reviewed you (5.0): r10"));
        list.scrollToPosition(9);
        await(() -> list.getAdapter().getItemCount() == 12);

        // The list runs newest first: positions 0 to 9 are reviews, 10 is b's earlier chat message
        // and 11 is the document uploaded before it.
        tap(list, 10); // the chat
        Intent chat = shadowOf(n).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(b.getString("id"), chat.getStringExtra("IT_KEY_1"));
        tap(list, 11); // the document
        assertEquals(DocumentVerifyActivity.class.getName(), shadowOf(n).getNextStartedActivity().getComponent().getClassName());
        tap(list, 0); // a review of the business
        Intent business = shadowOf(n).getNextStartedActivity();
        assertEquals(SellerProfileActivity.class.getName(), business.getComponent().getClassName());
        // A review notification opens the reviewed business's profile with a BusinessModel whose
        // userid is the seller's.
        assertEquals(a.getString("id"), ((BusinessModel) business.getSerializableExtra("IT_KEY_1")).userid);

        // A fresh user with no notifications sees the empty view once loading ends.
        signUp("nc" + System.nanoTime());
        NotificationActivity none = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        await(() -> !none.getThread_flag());
        assertEquals(View.VISIBLE, none.findViewById(R.id.liNoData).getVisibility());
    }

    /** Hands a push to the service the manifest registers for com.google.firebase.MESSAGING_EVENT. */
    @SuppressWarnings("unchecked")
    static void push(String type, JSONObject from, JSONObject to, String contents) throws Exception {
        // The service class is looked up from the manifest by this action and package, so the test
        // follows whichever service the app registers for it.
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app().getPackageName());
        String service = app().getPackageManager().resolveService(intent, 0).serviceInfo.name;
        intent.putExtra("type", type).putExtra("fromUser", from.getString("id")).putExtra("toUser", to.getString("id"))
                .putExtra("fromName", from.getString("username")).putExtra("fromAvatar", "").putExtra("contents", contents)
                .putExtra("timestamp", DateTimeUtils.getUTCTime());
        // The service is created and given one start command; the unchecked cast of the looked-up
        // class is why the method suppresses that warning.
        Robolectric.buildService((Class<Service>) Class.forName(service), intent).create().startCommand(0, 1);
        // Idling runs whatever the service posted to the main thread before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pushRaisesBadgeShowsInOpenChatAndReloadsNotifications() throws Exception {
        JSONObject b = signUp("pb" + System.nanoTime()), c = signUp("pc" + System.nanoTime()), a = signUp("pa" + System.nanoTime());
        // The badge starts at 0 so each push's effect can be counted.
        UtilsMe.setBadgeCount(app(), 0);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // A type "0" push from b with no chat open raises the badge from 0 to 1.
        push("0", b, a, "first");
        assertEquals(1, UtilsMe.getBadgeCount(app()));
        screen(home, "home_badge");

        // the chat with b is in front: b's message shows there and the badge stays; c's raises it
        ChatActivity chat = openChat(b);
        RecyclerView list = chat.findViewById(R.id.recyclerView);
        await(() -> !chat.getThread_flag());
        push("0", b, a, "are you there?");
        // Neither of b's messages went through toSend, so the chat loaded nothing from the server
        // and its single row is the pushed one, of type 1 as the other side's.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("are you there?", rowText(list, 0));
        assertEquals(1, list.getAdapter().getItemViewType(0));
        assertEquals(1, UtilsMe.getBadgeCount(app()));
        push("0", c, a, "hello");
        assertEquals(1, list.getAdapter().getItemCount());
        // c's message does not join b's chat and takes the badge to 2.
        assertEquals(2, UtilsMe.getBadgeCount(app()));
        push("1", a, a, "");
        // A type "1" push takes the badge to 3.
        assertEquals(3, UtilsMe.getBadgeCount(app()));

        // the notification list reloads on a push
        NotificationActivity n = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        RecyclerView notes = n.findViewById(R.id.recycler_view);
        await(() -> !n.getThread_flag());
        // The pushes left nothing on the server, so the list starts empty.
        assertEquals(0, notes.getAdapter().getItemCount());
        // c's message is stored through toSend first, so the reload the push triggers finds one
        // item.
        post("toSend", "id", c.getString("id"), "token", c.getString("token"), "toUser", a.getString("id"), "contents", "hello again");
        push("0", c, a, "hello again");
        await(() -> notes.getAdapter().getItemCount() == 1);
        assertTrue(screen(n, "notifications_push").contains("hello again"));
    }
}
