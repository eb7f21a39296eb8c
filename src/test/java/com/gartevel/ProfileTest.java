/*
 * Robolectric tests that use the user's own profile and document verification as a user would,
 * with a live backend behind AppTest's post helper. Each test signs up fresh accounts with names
 * made unique by nanoTime. It changes server state with post and opens screens with
 * Robolectric.buildActivity. It then polls with await until asynchronous loads settle before it
 * asserts anything. Robolectric only records the activities a screen starts and does not launch
 * them, so each next screen is built by hand from the intent taken off the shadow's
 * started-activity queue.
 */
package com.gartevel;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.gartevel.activity.AccountSettingsActivity;
import com.gartevel.activity.DocumentVerifyActivity;
import com.gartevel.activity.FaqActivity;
import com.gartevel.activity.HomeActivity;
import com.gartevel.activity.NotificationActivity;
import com.gartevel.activity.UserProfileActivity;
import com.gartevel.fragment.CommentFragment;
import com.gartevel.fragment.ProfileFragment;
import com.gartevel.fragment.VideoFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 9: the user's own profile (UserProfileActivity, ProfileFragment and its tabs) and document verification. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest extends AppTest {

    /** The last activity the given one started. */
    private static Intent lastStarted(Activity from) {
        // getNextStartedActivity removes one intent from the queue on each call, so this loop
        // empties the queue and keeps only the last intent. It returns null when nothing was
        // started, and the earlier intents are thrown away.
        Intent it, last = null;
        while ((it = shadowOf(from).getNextStartedActivity()) != null) last = it;
        return last;
    }

    /**
     * The view is cast without a check, so the id must belong to a TextView or a subclass of it,
     * or the test ends with a ClassCastException.
     */
    private static String textOf(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void profileFromHeaderAndDrawerRefreshesOnResume() throws Exception {
        String name = "prof" + System.nanoTime();
        String[] reviewers = {"rva" + System.nanoTime(), "rvb" + System.nanoTime()};
        // Both reviewers sign up before me, so me is the last account signed up. The profile title
        // is later asserted to be me's name.
        JSONObject[] others = {signUp(reviewers[0]), signUp(reviewers[1])};
        JSONObject me = signUp(name);
        // Each reviewer posts one review with mark 4, using its own token and pointing userid at
        // me. The text carries the reviewer's username so both reviews can be told apart on
        // screen.
        for (JSONObject o : others)
            post("setReview", "id", o.getString("id"), "token", o.getString("token"), "userid", me.getString("id"),
                    "mark", "4", "content", "Kind seller " + o.getString("username"));

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        NavigationView nav = home.findViewById(R.id.nav_view);
        nav.getHeaderView(0).findViewById(R.id.ivUserImage).performClick();
        // The header avatar must start UserProfileActivity. lastStarted empties home's queue, so
        // the drawer item below is checked on its own.
        assertEquals(UserProfileActivity.class.getName(), lastStarted(home).getComponent().getClassName());
        home.onNavigationItemSelected(nav.getMenu().findItem(R.id.user_profile));
        // The profile is built from the intent the drawer item started. The controller is kept so
        // the same instance can be paused and resumed later.
        ActivityController<UserProfileActivity> c = Robolectric.buildActivity(UserProfileActivity.class, lastStarted(home)).setup();
        UserProfileActivity profile = c.get();
        ProfileFragment fragment = tab(profile, 0, ProfileFragment.class);
        // The screen is read only after the fragment's getThread_flag() has turned false.
        await(() -> !fragment.getThread_flag());
        System.out.println(screen(profile, "profile"));
        assertEquals(name, profile.getSupportActionBar().getTitle());
        // These are the starting values for a fresh account: 100 and 0 credit, and both phone and
        // document unverified.
        assertEquals("100", textOf(profile, R.id.textCredit));
        assertEquals("0", textOf(profile, R.id.textCredit1));
        assertEquals("Unverified", textOf(profile, R.id.textPhoneVerify));
        assertEquals("Unverified", textOf(profile, R.id.textDocVerify));

        // changed on the server (a rewarded video, the phone confirmed): shown on the next resume
        post("setVideoCreditPoints", "id", me.getString("id"), "token", me.getString("token"));
        post("confirmMobile", "id", me.getString("id"), "mobile", "2348011112222");
        // Pausing and resuming runs onResume again. The new values arrive asynchronously, so the
        // credit is polled: 100 plus the video reward must read 110, which puts that reward at 10.
        c.pause().resume();
        await(() -> textOf(profile, R.id.textCredit).equals("110"));
        assertEquals("Verified", textOf(profile, R.id.textPhoneVerify));

        // links: account settings (a verified phone can't be changed there) and the FAQ
        profile.findViewById(R.id.liAccountSettings).performClick();
        // This intent comes from the profile's own queue, not from home's.
        Intent settings = shadowOf(profile).getNextStartedActivity();
        AccountSettingsActivity acct = Robolectric.buildActivity(AccountSettingsActivity.class, settings).setup().get();
        assertEquals("2348011112222", textOf(acct, R.id.tvPhonenumber));
        acct.findViewById(R.id.liPhoneNumber).performClick();
        // The number was confirmed on the server, so tapping the phone row leaves the edit panel
        // hidden.
        assertEquals(View.GONE, acct.findViewById(R.id.dlgPhoneNumber).getVisibility());
        profile.findViewById(R.id.liHelp).performClick();
        assertEquals(FaqActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());

        // own tabs: no videos yet, the two reviews
        VideoFragment videos = tab(profile, 2, VideoFragment.class);
        // Tab 2 is the videos list. This account has uploaded none, so its no-data view must
        // become visible.
        await(() -> videos.getView().findViewById(R.id.liNoData).getVisibility() == View.VISIBLE);
        CommentFragment reviews = tab(profile, 3, CommentFragment.class);
        // Reviews load after the tab is shown, so the row count is polled. It must be exactly 2,
        // the two setReview posts made above.
        await(() -> rowCount(reviews) == 2);
        String texts = screen(profile, "profile_reviews").toString();
        // The message on failure is the whole list of screen texts, which shows which review is
        // missing.
        assertTrue(texts, texts.contains("Kind seller " + reviewers[0]) && texts.contains("Kind seller " + reviewers[1]));
    }

    @Test
    public void documentVerificationSendsBothPictures() throws Exception {
        JSONObject me = signUp("doc" + System.nanoTime());
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
        profile.findViewById(R.id.liDocVerify).performClick();
        DocumentVerifyActivity doc = next(profile, DocumentVerifyActivity.class);
        // Submitting with nothing picked checks the bill first and the identity document second,
        // as the two toasts below show.
        doc.findViewById(R.id.buttonSubmit).performClick();
        assertEquals("Please select a utility bill or bank statement!", ShadowToast.getTextOfLatestToast());
        allowPictures();
        doc.findViewById(R.id.ivBill).performClick();
        // Two different colours make the bill and the identity pictures two different images.
        pickPicture(doc, 0xffcc3333);
        doc.findViewById(R.id.buttonSubmit).performClick();
        assertEquals("Please select an identity document!", ShadowToast.getTextOfLatestToast());
        doc.findViewById(R.id.ivIdentity).performClick();
        pickPicture(doc, 0xff33cc33);
        // The picked image is set asynchronously. The test waits until the ImageView holds a
        // BitmapDrawable so that the screenshot and the submit both see it.
        await(() -> ((ImageView) doc.findViewById(R.id.ivIdentity)).getDrawable() instanceof BitmapDrawable);
        screen(doc, "document_verify");
        doc.findViewById(R.id.buttonSubmit).performClick();
        // The test polls until the activity finishes, and only then checks the success toast and
        // the RESULT_OK code.
        await(doc::isFinishing);
        assertEquals("Upload successfully.", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(doc).getResultCode());
        giveBack(profile, doc);

        // both documents reached the backend, which tells the user so; the notification leads back here
        JSONArray notes = post("getNotificationList", "id", me.getString("id"), "token", me.getString("token"), "page", "1").getJSONArray("list");
        // The count 2 matches the two pictures sent, as the comment above describes.
        assertEquals(2, notes.size());
        NotificationActivity notification = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        RecyclerView list = notification.findViewById(R.id.recycler_view);
        // The notification screen loads its own list asynchronously, so its adapter is polled for
        // the same two items.
        await(() -> list.getAdapter().getItemCount() == 2);
        screen(notification, "document_notifications");
        tap(list, list.getChildAt(0));
        // Tapping the first notification must lead back to DocumentVerifyActivity.
        assertEquals(DocumentVerifyActivity.class.getName(), shadowOf(notification).getNextStartedActivity().getComponent().getClassName());
        DocumentVerifyActivity fromDrawer = fromDrawer(R.id.verification_document, DocumentVerifyActivity.class);
        // The drawer entry is a second way into the same screen. Its action-bar title shows that
        // the screen opened.
        assertEquals("Document Verification", fromDrawer.getSupportActionBar().getTitle());
    }
}
