/*
 * Runs the Home screen under Robolectric: each test signs up a fresh account, sets whatever
 * preferences or backend data it needs, starts Home, and then checks views, toasts and started
 * intents. Time-driven behaviour (the video strip's auto-scroll, the back-press window, the
 * location updates) is stepped through idle, which moves the main looper's clock forward so due
 * tasks run at exact seconds. Values changed outside Home are read back after a pause and resume,
 * since Home refreshes them on resume. redPixels renders the badge icon to look for its red
 * pixels, fix builds GPS locations to feed the location manager, and serverLat and firstBusiness
 * read the result from the backend and from the list.
 */
package com.gartevel;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.LayerDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.gartevel.activity.HomeActivity;
import com.gartevel.activity.NotificationActivity;
import com.gartevel.activity.UserProfileActivity;
import com.gartevel.ui.BadgeDrawable;
import com.gartevel.util.UtilsMe;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home: drawer header, video strip timer, tabs, bottom bar, banner, back to leave, badge, location tracking. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTest extends AppTest {

    /**
     * Reads the text of a TextView found under the given root.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void idle(int seconds) {
        // Advances the main looper's clock by the given number of seconds and runs the tasks
        // posted for that span.
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
    }

    @Test
    public void homeShowsHeaderTabsBannerAndRefreshesHeaderOnResume() throws Exception {
        JSONObject me = signUp("home" + System.nanoTime());
        ActivityController<HomeActivity> c = startHome();
        HomeActivity home = c.get();
        List<String> texts = screen(home, "home");
        // The first tab shows the nearby list with its sample business next to the tab titles.
        assertTrue(texts.contains("NearBy") && texts.contains("Category") && texts.contains("Mama Put Kitchen"));

        View header = ((NavigationView) home.findViewById(R.id.nav_view)).getHeaderView(0);
        // The drawer header shows the user's referral code, the 100 earned credits and 0 purchased
        // credits.
        assertEquals(me.getString("referral_code"), text(header, R.id.textReferralCode));
        assertEquals("100", text(header, R.id.textCredit));
        assertEquals("0", text(header, R.id.textCredit1));

        // the banner from the ad stand-in sits in the bottom bar
        ViewGroup banner = home.findViewById(R.id.bannerContainer);
        // The banner container holds exactly one view, and it is an AdView.
        assertEquals(1, banner.getChildCount());
        assertTrue(banner.getChildAt(0) instanceof AdView);

        // second tab: the category grid
        TabLayout tabs = home.findViewById(R.id.tabLayout);
        assertEquals(2, tabs.getTabCount());
        // Selecting the second tab shows the category grid once the looper has run for a second.
        tabs.getTabAt(1).select();
        idle(1);
        assertTrue(screen(home, "home_category").contains("Restaurants"));

        // credits changed elsewhere (a payment screen) show when Home comes back
        UtilsMe.setEarnCredit(app(), 130);
        UtilsMe.setPurchaseCredit(app(), 50);
        c.pause().resume();
        assertEquals("130", text(header, R.id.textCredit));
        assertEquals("50", text(header, R.id.textCredit1));
        ((DrawerLayout) home.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        texts = screen(home, "home_drawer");
        assertTrue(texts.contains(me.getString("referral_code")) && texts.contains("130"));
        // Tapping the header avatar opens the user profile.
        header.findViewById(R.id.ivUserImage).performClick();
        assertEquals(UserProfileActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void videoStripMovesAfter10sThenEvery20sWrapsAndWaitsWhileAVideoPlays() throws Exception {
        signUp("video" + System.nanoTime());
        HomeActivity home = startHome().get();
        RecyclerView strip = home.findViewById(R.id.recyclerVideo);
        // At 9 seconds the strip has not moved yet, and by 11 seconds it has, so the first step
        // lands between 9 and 11 seconds.
        idle(9);
        assertEquals(0, strip.computeHorizontalScrollOffset());
        idle(2);
        int first = strip.computeHorizontalScrollOffset();
        assertTrue(first > 0);
        // At 29 seconds it still holds the first position, and by 31 it has moved on, which fits
        // the next step at 30 seconds, 20 after the first.
        idle(18);
        assertEquals(first, strip.computeHorizontalScrollOffset());
        idle(2);
        int second = strip.computeHorizontalScrollOffset();
        assertTrue(second > first);
        // At about 51 seconds the next step wraps the strip back to offset 0.
        idle(20);
        assertEquals(0, strip.computeHorizontalScrollOffset());

        // a playing video holds the strip still
        JZVideoPlayer player = strip.getChildAt(0).findViewById(R.id.videoplayer);
        // The first card's player is made the current player and put into the playing state.
        JZVideoPlayerManager.setFirstFloor(player);
        player.onStatePlaying();
        // Two full 20-second periods pass and the strip stays still while a video plays.
        idle(40);
        assertEquals(0, strip.computeHorizontalScrollOffset());
        // Once every video is released, the next 20-second step moves the strip again.
        JZVideoPlayer.releaseAllVideos();
        idle(20);
        assertTrue(strip.computeHorizontalScrollOffset() > 0);
    }

    @Test
    public void backTwiceWithin3sLeavesAndBottomBarHidesOnScroll() throws Exception {
        signUp("back" + System.nanoTime());
        HomeActivity home = startHome().get();
        screen(home, "home_layout");
        View bar = home.findViewById(R.id.bottomNavigation);
        assertEquals(0f, bar.getTranslationY(), 0f);
        ((RecyclerView) home.findViewById(R.id.recyclerView)).fling(0, 3000); // the list scrolls up: the bar slides away
        idle(1);
        // A translation equal to the bar's own height means the bar is fully hidden.
        assertEquals(bar.getHeight(), bar.getTranslationY(), 0f);

        home.onBackPressed();
        assertEquals("Tap back again to exit ISO", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        // After 4 seconds the first press has expired, so this press only starts a new 3-second
        // window.
        idle(4);
        home.onBackPressed();
        assertFalse(home.isFinishing());
        // This press comes 2 seconds after the previous one, inside the window, so Home finishes.
        idle(2);
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void badgeShowsStoredCountAndIconOpensNotifications() throws Exception {
        signUp("badge" + System.nanoTime());
        // The badge count is stored before Home starts, so the first menu build already shows it.
        UtilsMe.setBadgeCount(app(), 3);
        ActivityController<HomeActivity> c = startHome();
        HomeActivity home = c.get();
        screen(home, "home_badge");
        Toolbar toolbar = home.findViewById(R.id.toolbar);
        LayerDrawable icon = (LayerDrawable) toolbar.getMenu().findItem(R.id.notification).getIcon();
        assertTrue(icon.findDrawableByLayerId(R.id.ic_badge) instanceof BadgeDrawable);
        // Red pixels in the rendered icon mean the badge is drawn for a count of 3.
        assertTrue(redPixels(icon) > 0);
        UtilsMe.setBadgeCount(app(), 0);
        c.pause().resume();
        // With the count reset to 0 and Home resumed, no red pixels remain.
        assertEquals(0, redPixels(icon));

        toolbar.findViewById(R.id.notification).performClick();
        assertEquals(NotificationActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sellerFollowingGpsSendsItsLocationEvery20sAndNearbyOrdersByIt() throws Exception {
        String name = "Gps Kiosk " + System.nanoTime();
        JSONObject me = signUp("gps" + System.nanoTime());
        // The business is first placed at 0,0, so a later latitude of 8.1234 can only come from
        // the device's location.
        post("addBusiness", "id", me.getString("id"), "token", me.getString("token"), "businessname", name,
                "categoryid", "12", "lat", "0.0", "lgt", "0.0");
        // User type 1 marks the account as a seller.
        UtilsMe.setUserType(app(), 1); // as RegisterSellerActivity does on addBusiness
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Both location permissions are granted and GPS is enabled with a last-known fix, so Home
        // can read the position when it starts.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(8.1234, 5.4321));

        ActivityController<HomeActivity> c = startHome();
        HomeActivity home = c.get();
        // Home stores the fix as floats when it starts.
        assertEquals(8.1234f, UtilsMe.getUserLatitude(app()), 0f);
        assertEquals(5.4321f, UtilsMe.getUserLongitude(app()), 0f);
        await(() -> serverLat(me, name) == 8.1234);
        // After the resume the nearby list reloads from the stored location, and the business ends
        // up as its first row apart from ads.
        c.pause().resume(); // the nearby list reloads from the stored location
        RecyclerView list = home.findViewById(R.id.recyclerView);
        await(() -> rows(list).contains(name));
        assertEquals(name, firstBusiness(list));

        // the device moves: 20 s later both the stored and the business location follow
        shadowOf(lm).simulateLocation(fix(8.5, 5.9));
        // After 19 seconds the stored latitude is still the old one, and at 20 seconds both it and
        // the business's backend latitude take the new fix.
        idle(19);
        assertEquals(8.1234f, UtilsMe.getUserLatitude(app()), 0f);
        idle(1);
        assertEquals(8.5f, UtilsMe.getUserLatitude(app()), 0f);
        await(() -> serverLat(me, name) == 8.5);

        // a seller who set a fixed location (type 1) keeps it; only the stored device location moves
        UtilsMe.setLocationType(app(), 1);
        shadowOf(lm).simulateLocation(fix(9.0, 6.0));
        idle(20);
        assertEquals(9.0f, UtilsMe.getUserLatitude(app()), 0f);
        assertFalse(home.getThread_flag());
        assertEquals(8.5, serverLat(me, name), 0);
    }

    private static Location fix(double lat, double lgt) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lgt);
        // The fix is stamped with the current wall-clock and elapsed time, so it counts as fresh.
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return l;
    }

    private static double serverLat(JSONObject me, String name) {
        try {
            // Searches the backend by business name and returns the latitude of the first hit;
            // checked exceptions are rethrown unchecked so callers need no throws clause.
            return post("searchBusinessList", "id", me.getString("id"), "token", me.getString("token"), "page", "1",
                    "lat", "0", "lgt", "0", "hint", name).getJSONArray("list").getJSONObject(0).getDoubleValue("lat");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static String firstBusiness(RecyclerView list) {
        // Rows reading "ad" are skipped; the method returns null if every row is an ad.
        for (String row : rows(list))
            if (!row.equals("ad")) return row;
        return null;
    }

    private static int redPixels(LayerDrawable icon) {
        // Draws the icon into a 48 by 48 bitmap and counts the pixels that are exactly Color.RED.
        Bitmap b = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        icon.setBounds(0, 0, 48, 48);
        icon.draw(new Canvas(b));
        int n = 0;
        for (int x = 0; x < 48; x++)
            for (int y = 0; y < 48; y++)
                if (b.getPixel(x, y) == Color.RED) n++;
        return n;
    }
}
