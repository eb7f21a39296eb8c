/*
 * Robolectric tests of a business's public profile as another user sees it: the seller's details
 * and badges, the product, video and review tabs, the image gallery, the map marker, and the chat
 * and call actions that cost credit. Each test creates a seller through AppTest's seller helper
 * and then signs a buyer up. It reaches the profile as openProfile does, by searching "<name>
 * Shop" and tapping the first result. tabView moves the ViewPager and runs the main looper so the
 * chosen fragment has a view before any lookup. Server state is changed with post, and await waits
 * out asynchronous loads before each assertion.
 */
package com.gartevel;

import android.app.Activity;
import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.jzvd.JZMediaManager;
import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.alibaba.fastjson.JSONObject;
import com.gartevel.activity.BusinessSearchListActivity;
import com.gartevel.activity.ChatActivity;
import com.gartevel.activity.BusinessLocationActivity;
import com.gartevel.activity.SellerProfileActivity;
import com.gartevel.base.FragmentAdapter;
import com.gartevel.dlg.DlgRating;
import com.gartevel.image.ImageGalleryViewActivity;
import com.gartevel.util.UtilsMe;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SellerProfileTest extends AppTest {

    /** Searches the business as a user does and taps its row; returns the profile screen the app opens. */
    static SellerProfileActivity openProfile(String businessName) {
        // A new search screen is built on every call, so a second call, as in the rating check,
        // sees fresh server data.
        BusinessSearchListActivity search = Robolectric.buildActivity(BusinessSearchListActivity.class).setup().get();
        EditText et = search.findViewById(R.id.etSearch);
        // The first wait lets the initial load finish so it cannot replace the search results. The
        // second wait covers the search itself.
        await(() -> !search.getThread_flag());
        et.setText(businessName);
        // Calling onEditorAction with IME_ACTION_SEARCH runs the search as the keyboard's search
        // key would.
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> !search.getThread_flag());
        // The nanoTime-unique name is relied on to put the wanted business in row 0.
        tap(search.findViewById(R.id.recycler_view), 0);
        Intent next = shadowOf(search).getNextStartedActivity();
        // The intent the search screen started is used to build the profile, so the profile
        // receives whatever extras the row tap put on it.
        return Robolectric.buildActivity(SellerProfileActivity.class, next).setup().get();
    }

    static View tabView(SellerProfileActivity p, int tab) {
        ViewPager pager = p.findViewById(R.id.viewPager);
        // setCurrentItem only queues the page change. Running the main looper lets the fragment
        // attach and build its view, so getView() has something to return.
        pager.setCurrentItem(tab);
        shadowOf(Looper.getMainLooper()).idle();
        // getItem is read from the FragmentAdapter, so tab must be a valid page index for that
        // adapter.
        return ((FragmentAdapter) pager.getAdapter()).getItem(tab).getView();
    }

    @Test
    public void profileShowsSellerTabsGalleryAndLocation() throws Exception {
        String name = "sp" + System.nanoTime();
        // The 11 and 2 line up with the checks below: 10 then 11 products, and 2 video rows.
        JSONObject s = seller(name, "+2348011112222", 11, 2);
        // A confirmed phone gives the enabled phone badge. The document badge stays disabled and
        // the all-verified icon stays hidden.
        post("confirmMobile", "id", s.getString("id"), "mobile", "+2348011112222");
        signUp("b" + System.nanoTime());
        SellerProfileActivity p = openProfile(name + " Shop");
        List<String> texts = screen(p, "seller_profile");
        // containsAll allows other texts on screen; only these must be present.
        assertTrue(texts.containsAll(Arrays.asList(name, name + " Shop", "Ikeja Nigeria", "0", "rice, beans", "Fresh food daily.")));
        // getCreatedFromResId tells which mipmap resource the drawable was loaded from.
        assertEquals(R.mipmap.icon_phone_verify_enable, shadowOf(((ImageView) p.findViewById(R.id.ivPhoneVerify)).getDrawable()).getCreatedFromResId());
        assertEquals(R.mipmap.icon_doc_verify_disable, shadowOf(((ImageView) p.findViewById(R.id.ivDocVerify)).getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, p.findViewById(R.id.ivAllVerify).getVisibility());

        // products: the first page, the next one when scrolled to the end
        RecyclerView products = tabView(p, 1).findViewById(R.id.recyclerView);
        // The first page holds 10 products. Scrolling to row 9, the last, asks for the next page,
        // whose one item brings the total to 11.
        await(() -> products.getAdapter().getItemCount() == 10);
        products.scrollToPosition(9);
        await(() -> products.getAdapter().getItemCount() == 11);

        // videos, played in the JZ player (past its mobile-network warning)
        RecyclerView videos = tabView(p, 2).findViewById(R.id.recyclerView);
        await(() -> videos.getChildCount() == 2);
        screen(p, "seller_videos");
        JZVideoPlayerStandard player = videos.getChildAt(0).findViewById(R.id.videoplayer);
        // Starting playback shows a mobile-network warning, and its positive button goes on with
        // playback.
        player.startButton.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Running the looper carries out the queued start. PREPARING, and the media manager
        // holding the same .mp4 URL, show that playback began with this video.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(JZVideoPlayer.CURRENT_STATE_PREPARING, player.currentState);
        assertTrue(player.getCurrentUrl().toString().endsWith(".mp4"));
        assertEquals(player.getCurrentUrl(), JZMediaManager.getCurrentDataSource());
        // The JZ player keeps shared static state, so every video is released before the test
        // moves on.
        JZVideoPlayer.releaseAllVideos();

        View reviews = tabView(p, 3);
        // A new seller has no reviews, so the reviews tab shows its no-data view.
        await(() -> reviews.findViewById(R.id.liNoData).getVisibility() == View.VISIBLE);

        // the carousel: the business picture and two banners; a tap opens the gallery at that image
        ViewPager carousel = p.findViewById(R.id.carouselView);
        // The carousel has three pages: the business picture and two banners.
        assertEquals(3, carousel.getAdapter().getCount());
        // Child 1 is taken as the second image, so the gallery must open with its index at 2 / 3.
        carousel.getChildAt(1).performClick();
        Activity gallery = Robolectric.buildActivity(ImageGalleryViewActivity.class, shadowOf(p).getNextStartedActivity()).setup().get();
        screen(gallery, "seller_gallery");
        assertEquals("2 / 3", ((TextView) gallery.findViewById(R.id.textIndex)).getText().toString());

        // location: the business's marker on the map
        p.findViewById(R.id.ivLocation).performClick();
        BusinessLocationActivity location = Robolectric.buildActivity(BusinessLocationActivity.class, shadowOf(p).getNextStartedActivity()).setup().get();
        // The first idle lets the map fragment attach. The second idle delivers the getMapAsync
        // callback, which fills markers.
        shadowOf(Looper.getMainLooper()).idle();
        List<Marker> markers = new ArrayList<>();
        ((SupportMapFragment) location.getSupportFragmentManager().findFragmentById(R.id.googleMap)).getMapAsync(m -> markers.addAll(m.getMarkers()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, markers.size());
        // The coordinates are compared within 1e-5 to allow for floating-point rounding.
        assertEquals(6.5, markers.get(0).getPosition().latitude, 1e-5);
        assertEquals(3.4, markers.get(0).getPosition().longitude, 1e-5);
        assertTrue(screen(location, "seller_location").contains(name + " Shop"));
    }

    /** Opens the review dialog of the reviews tab, fills it and taps send; returns the dialog. */
    static DlgRating review(View tab, float mark, String text) {
        // The fab opens the rating dialog, and getLatestDialog returns it because it is the dialog
        // shown most recently.
        tab.findViewById(R.id.fab).performClick();
        DlgRating dlg = (DlgRating) ShadowDialog.getLatestDialog();
        dlg.ratingBar.setRating(mark);
        dlg.editComment.setText(text);
        // The dialog is returned even when the send was refused, so callers can use isShowing to
        // check the validation.
        dlg.buttonSend.performClick();
        return dlg;
    }

    @Test
    public void reviewNeedsMarkAndTextThenListAndMarkFollow() throws Exception {
        String name = "sr" + System.nanoTime();
        // This seller starts with no reviews, so the tab opens empty.
        seller(name, "", 0, 0);
        signUp("b" + System.nanoTime());
        SellerProfileActivity p = openProfile(name + " Shop");
        View tab = tabView(p, 3);
        await(() -> tab.findViewById(R.id.liNoData).getVisibility() == View.VISIBLE);

        // A mark of 0 is refused and then empty text is refused. Each refusal keeps the dialog
        // open and shows its own toast.
        assertTrue(review(tab, 0, "Great food").isShowing());
        assertEquals("Please give rating to business.", ShadowToast.getTextOfLatestToast());
        assertTrue(review(tab, 4, "").isShowing());
        assertEquals("Please enter comments.", ShadowToast.getTextOfLatestToast());

        // A valid review closes the dialog, and the list reloads with one item.
        assertFalse(review(tab, 4, "Great food").isShowing());
        RecyclerView list = tab.findViewById(R.id.recyclerView);
        await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Sent successfully.", ShadowToast.getTextOfLatestToast());
        review(tab, 2, "Slow service");
        await(() -> list.getAdapter().getItemCount() == 2);
        List<String> texts = screen(p, "seller_reviews");
        // The newer review must be listed above the older one. If "Great food" were missing, its
        // index of -1 would also fail the comparison.
        assertTrue(texts.indexOf("Slow service") >= 0 && texts.indexOf("Slow service") < texts.indexOf("Great food"));

        // the business's mark is now the mean of its reviews
        SellerProfileActivity again = openProfile(name + " Shop");
        assertEquals("3.0", ((TextView) again.findViewById(R.id.textRatings)).getText().toString());
        assertEquals(3f, ((RatingBar) again.findViewById(R.id.ratingBar)).getRating(), 0.01);
    }

    @Test
    public void reviewListScrolledWhileItReloadsAfterASend() throws Exception {
        String name = "rl" + System.nanoTime();
        JSONObject s = seller(name, "", 0, 0), b = signUp("b" + System.nanoTime());
        // Eleven reviews make two pages: 10 on the first and 1 on the second.
        for (int i = 1; i <= 11; i++)
            post("setReview", "id", b.getString("id"), "token", b.getString("token"), "userid", s.getString("id"), "mark", "5", "content", "r" + i);
        View tab = tabView(openProfile(name + " Shop"), 3);
        RecyclerView list = tab.findViewById(R.id.recyclerView);
        await(() -> list.getAdapter().getItemCount() == 10);
        // Measuring and laying out the list at 480x800 puts its last row on screen. That triggers
        // the load of page 2 and brings the adapter to 11.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        await(() -> list.getAdapter().getItemCount() == 11); // laid out at its end: page 2 comes
        // A send reloads page 1 when the server replies.
        review(tab, 4, "Great food");
        // task by task up to the reply to the send, which asks for page 1 again
        for (long end = System.currentTimeMillis() + 15000; !"Sent successfully.".equals(ShadowToast.getTextOfLatestToast()); ) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // This scroll falls between the reload request and its reply. The list must still settle
        // at exactly 10 items, which is page 1 only.
        list.scrollBy(0, 400); // a swipe before the reply
        await(() -> list.getAdapter().getItemCount() == 10);
    }

    @Test
    public void chatAndCallCostCredit() throws Exception {
        // The application context is the one UtilsMe reads the stored credit from.
        Application app = RuntimeEnvironment.getApplication();
        String name = "sc" + System.nanoTime(), none = "sn" + System.nanoTime();
        JSONObject s = seller(name, "+2348011113333", 0, 0);
        // A second seller with no phone number is used for the last case.
        seller(none, "", 0, 0);
        JSONObject me = signUp("b" + System.nanoTime());
        SellerProfileActivity p = openProfile(name + " Shop");

        // chat: 5 points, then the chat with the owner
        p.findViewById(R.id.ivChat).performClick();
        // The test waits for the credit check to finish before it reads the started intent.
        await(() -> !p.getThread_flag());
        Intent chat = shadowOf(p).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // IT_KEY_1 carries the seller's id, so the chat opens with the owner.
        assertEquals(s.getString("id"), chat.getStringExtra("IT_KEY_1"));
        // The new buyer's 100 points minus 5 for the chat leaves 95.
        assertEquals(95, UtilsMe.getEarnCredit(app));

        // call: CALL_PHONE is asked for; once the host grants it, 10 points, then the owner's number is dialled
        p.findViewById(R.id.ivCallPhone).performClick();
        // The tap only requests CALL_PHONE. Robolectric records the request and queues the
        // permission intent, and no call intent follows it yet.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(p).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(p).getNextStartedActivity().getAction());
        assertNull(shadowOf(p).getNextStartedActivity());
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        // The grant is set on the application and then delivered through
        // onRequestPermissionsResult with request code 10.
        p.onRequestPermissionsResult(10, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        await(() -> !p.getThread_flag());
        Intent call = shadowOf(p).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+2348011113333", call.getDataString());
        // 95 minus the 10-point call leaves 85.
        assertEquals(85, UtilsMe.getEarnCredit(app));

        // short of credit: the server's message, nothing opens
        for (int i = 0; i < 8; i++)
            post("checkCredit", "id", me.getString("id"), "token", me.getString("token"), "type", "1");
        // Eight checkCredit posts of type 1 at 10 points each take 85 down to 5. That is below the
        // 10 a call needs, so this tap is refused with the server's message.
        p.findViewById(R.id.ivCallPhone).performClick();
        await(() -> !p.getThread_flag());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Not enough credit points: a call needs 10, you have 5."));
        // The refused call leaves nothing queued.
        assertNull(shadowOf(p).getNextStartedActivity());

        // a seller with no number set
        SellerProfileActivity q = openProfile(none + " Shop");
        // With no number set, the tap shows a toast and starts nothing.
        q.findViewById(R.id.ivCallPhone).performClick();
        assertEquals("Seller's phone number isn't set.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(q).getNextStartedActivity());
    }
}
