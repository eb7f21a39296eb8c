/*
 * Robolectric tests of the browsing screens (Home's nearby list, the category grid and its
 * per-category list, keyword search and its map), run against the backend that AppTest starts in
 * this JVM. Each test first creates its data with direct backend posts, then builds the activities
 * and uses await to idle the main looper until the replies have filled the lists. Taps are real
 * touch events sent after laying the window out at 480x800, so the app's touch listeners handle
 * them. openedBusiness then reads the next started intent to learn which business was opened. User
 * names and keywords carry System.nanoTime, so each run's data stays distinct on the shared
 * backend.
 */
package com.gartevel;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.alibaba.fastjson.JSONObject;
import com.gartevel.activity.BusinessListActivity;
import com.gartevel.activity.BusinessSearchListActivity;
import com.gartevel.activity.HomeActivity;
import com.gartevel.activity.NearByActivity;
import com.gartevel.activity.SellerProfileActivity;
import com.gartevel.adapter.CategoryAdapter;
import com.gartevel.base.FragmentAdapter;
import com.gartevel.ui.ClearEditText;
import com.gartevel.model.BusinessModel;
import com.gartevel.util.UtilsMe;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Nearby, categories, search and the search map. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BrowseTest extends AppTest {

    /** Scrolls the list to its end, as a user's swipe does, and lays the window out. */
    private static void scrollToEnd(Activity activity, RecyclerView list) {
        // RecyclerView only applies scrollToPosition on its next layout pass, so the window is
        // laid out right after; without that the last rows would never be bound.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        layout(activity);
    }

    /**
     * With no real display, views have zero size until measured; the fixed 480x800 matches the
     * size AppTest.screen draws at, so row positions agree with the saved pictures.
     */
    private static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    /** A finger tap on the row at this adapter position (the list must be laid out). */
    private static void tapRow(Activity activity, RecyclerView list, int position) throws Exception {
        // Scrolling first makes sure a holder exists, because findViewHolderForAdapterPosition
        // returns null for a row that is not laid out.
        list.scrollToPosition(position);
        layout(activity);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // The row's left and top are relative to the list, so this is the row's centre in the
        // list's coordinates; a 480-wide row at top 100 with height 80 gives (240, 140).
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        // Real uptime timestamps with UP 50 ms after DOWN make a short tap, not a long press.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * getNextStartedActivity consumes the intent, so a later call returns null unless something
     * new was started; callers use the null to assert that a tap opened nothing.
     */
    private static String openedBusiness(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) return null;
        assertEquals(SellerProfileActivity.class.getName(), next.getComponent().getClassName());
        // The profile receives the tapped business as a serializable BusinessModel under the
        // IT_KEY_1 extra.
        return ((BusinessModel) next.getSerializableExtra("IT_KEY_1")).business_name;
    }

    /**
     * Signing up first stores a user on the device, and the stored coordinates decide which
     * businesses come first in the nearby list.
     */
    @Test
    public void nearbyListsNearestFirstPagesRefreshesAndOpensAProfile() throws Exception {
        signUp("near" + System.nanoTime());
        UtilsMe.setUserLatitude(app(), 9.07f); // Abuja
        UtilsMe.setUserLongitude(app(), 7.40f);
        HomeActivity home = startHome().get();
        RecyclerView list = home.findViewById(R.id.recyclerView);
        List<String> rows = rows(list);
        assertTrue(screen(home, "nearby").contains("Abuja Nigeria"));
        // Row 0 is an ad row, so the nearest business is expected at row 1.
        assertEquals("Swift Dispatch", rows.get(1));
        assertEquals("ad", rows.get(0));
        // page1 records the size of the first page, so the next await can require that scrolling
        // to the end added rows.
        int page1 = rows.size();

        scrollToEnd(home, list);
        await(() -> list.getAdapter().getItemCount() > page1);

        // pull to refresh from Ikeja: page 1 again, nearest first
        UtilsMe.setUserLatitude(app(), 6.6018f);
        UtilsMe.setUserLongitude(app(), 3.3515f);
        SwipeRefreshLayout refresh = home.findViewById(R.id.refresh_layout);
        pull(refresh);
        // Advances the paused main looper's clock two seconds and runs the tasks due by then,
        // before the spinner's state is checked.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertFalse(refresh.isRefreshing());
        // Both conditions are needed, because the old Abuja rows can still fill the list until the
        // refreshed page replaces them.
        await(() -> list.getAdapter().getItemCount() > 0 && !rows(list).contains("Swift Dispatch"));
        assertEquals("Mama Put Kitchen", rows(list).get(1));

        // Position 1 is the first business row, since position 0 holds the ad.
        tapRow(home, list, 1);
        assertEquals("Mama Put Kitchen", openedBusiness(home));
        tapRow(home, list, 0); // an ad row opens nothing
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void nearbyListScrolledWhileItReloadsOnResume() throws Exception {
        signUp("reload" + System.nanoTime());
        ActivityController<HomeActivity> c = startHome();
        RecyclerView list = c.get().findViewById(R.id.recyclerView);
        // The list is laid out first so that scrollBy has rows to move while page 1 is being
        // fetched again.
        layout(c.get());
        c.pause().resume(); // back on Home: page 1 is asked for again
        list.scrollBy(0, 400); // a swipe before the reply
        // The only check is that the list still fills; the test fails if the scroll during the
        // reload throws or leaves the list empty.
        await(() -> list.getAdapter().getItemCount() > 0);
    }

    /** A seller with a business, registered on the backend (not signed in on the device). */
    private static void seller(String businessName, String categoryId, String lat, String lgt) throws Exception {
        String user = "s" + System.nanoTime();
        // Unlike signUp, this user is never passed to UtilsMe.setUserInfo, and "0.0" coordinates
        // stand for a business without a location.
        post("register", "userfullname", user, "username", user, "useremail", "", "password", "secret1", "sex", "1", "referral", "");
        JSONObject u = post("login", "account", user, "password", "secret1").getJSONObject("info");
        post("addBusiness", "id", u.getString("id"), "token", u.getString("token"), "businessname", businessName,
                "categoryid", categoryId, "city", "Lagos", "country", "Nigeria", "lat", lat, "lgt", lgt);
    }

    @Test
    public void categoryGridPagesUntilAnEmptyPageAndOpensTheCategorysPagedList() throws Exception {
        // Ten businesses in category 11 make the per-category list longer than a single page.
        for (int i = 0; i < 10; i++)
            seller("Party Hall " + i + " " + System.nanoTime(), "11", "0.0", "0.0");
        signUp("cat" + System.nanoTime());
        HomeActivity home = startHome().get();
        ((TabLayout) home.findViewById(R.id.tabLayout)).getTabAt(1).select();
        ViewPager pager = home.findViewById(R.id.viewPager);
        // getItem(1) is the fragment behind the categories tab just selected.
        RecyclerView grid = ((FragmentAdapter) pager.getAdapter()).getItem(1).getView().findViewById(R.id.recyclerView);
        await(() -> grid.getAdapter().getItemCount() >= 10);
        assertTrue(screen(home, "categories").contains("Restaurants"));
        // the footer coming into view asks for the next page, until a page comes back empty
        await(() -> {
            // await calls this check repeatedly and idles the looper between tries, so each pass
            // scrolls to the end, each reply is delivered, and the footer is checked again until
            // it reads "No more data".
            scrollToEnd(home, grid);
            RecyclerView.ViewHolder last = grid.findViewHolderForAdapterPosition(grid.getAdapter().getItemCount() - 1);
            return last instanceof CategoryAdapter.FooterViewHolder
                    && ((CategoryAdapter.FooterViewHolder) last).textMessage.getText().toString().equals("No more data");
        });
        assertEquals(13, grid.getAdapter().getItemCount()); // the 12 categories and the footer

        // Holder 10 is laid out after the scroll to the end, which is why it can be read directly
        // here.
        CategoryAdapter.MyViewHolder events = (CategoryAdapter.MyViewHolder) grid.findViewHolderForAdapterPosition(10);
        assertEquals("Events", events.textName.getText().toString());
        events.ivCategory.performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(BusinessListActivity.class.getName(), next.getComponent().getClassName());
        BusinessListActivity byCategory = Robolectric.buildActivity(BusinessListActivity.class, next).setup().get();
        RecyclerView list = byCategory.findViewById(R.id.recycler_view);
        // inside its scroll view the list shows whole, so each page laid out asks for the next one
        await(() -> rows(list).size() - Collections.frequency(rows(list), "ad") == 11);
        List<String> texts = screen(byCategory, "category_list");
        assertTrue(texts.contains("Events") && rows(list).contains("PartyPlus Events") && rows(list).contains("ad"));

        tapRow(byCategory, list, rows(list).indexOf("PartyPlus Events"));
        assertEquals("PartyPlus Events", openedBusiness(byCategory));
    }

    @Test
    public void searchFindsByKeywordPagesAndMapsTheResults() throws Exception {
        String kw = "zq" + System.nanoTime();
        seller(kw + " Bakery", "1", "6.45", "3.40");
        seller(kw + " Kiosk", "1", "0.0", "0.0"); // no coordinates: no marker
        signUp("search" + System.nanoTime());
        // A granted permission and a last-known GPS fix give the map screen a current position to
        // mark.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(6.5);
        here.setLongitude(3.35);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        HomeActivity home = startHome().get();
        ((Toolbar) home.findViewById(R.id.toolbar)).findViewById(R.id.search).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        BusinessSearchListActivity search = Robolectric.buildActivity(BusinessSearchListActivity.class, next).setup().get();
        RecyclerView list = search.findViewById(R.id.recycler_view);
        // Ten rows are one page of all businesses; scrolling to the end must then load more.
        await(() -> list.getAdapter().getItemCount() == 10); // all businesses, a page at a time
        scrollToEnd(search, list);
        await(() -> list.getAdapter().getItemCount() > 10);

        ClearEditText field = search.findViewById(R.id.etSearch);
        field.setText(kw);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        list.scrollBy(0, -300); // the user scrolls before the reply comes
        // Exactly these two rows in this order: only the new keyword matches, and the scroll
        // before the reply must not keep the earlier rows.
        await(() -> rows(list).equals(Arrays.asList(kw + " Bakery", kw + " Kiosk")));
        screen(search, "search");

        ((Toolbar) search.findViewById(R.id.toolbar)).findViewById(R.id.map).performClick();
        next = shadowOf(search).getNextStartedActivity();
        assertEquals(NearByActivity.class.getName(), next.getComponent().getClassName());
        NearByActivity mapScreen = Robolectric.buildActivity(NearByActivity.class, next).setup().get();
        // A one-element array lets the lambda hand the map out, since a lambda cannot assign a
        // local variable.
        final GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) mapScreen.getSupportFragmentManager().findFragmentById(R.id.googleMap)).getMapAsync(m -> map[0] = m);
        // Runs the looper one second ahead so the getMapAsync callback and the markers added to
        // the map have run.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        screen(mapScreen, "search_map");
        List<String> titles = new ArrayList<>();
        for (Marker m : map[0].getMarkers()) titles.add(m.getTitle());
        // The marker list starts with the user's own position; the Kiosk at 0,0 has none.
        assertEquals(Arrays.asList("Current Location", kw + " Bakery"), titles);
        map[0].performMarkerClick(map[0].getMarkers().get(1));
        assertEquals(kw + " Bakery", openedBusiness(mapScreen));
        map[0].performMarkerClick(map[0].getMarkers().get(0)); // one's own position opens nothing
        assertNull(shadowOf(mapScreen).getNextStartedActivity());

        // a keyword nothing matches: the empty view, and no map
        field.setText("nothing like " + kw);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> search.findViewById(R.id.liNoData).getVisibility() == View.VISIBLE);
        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(screen(search, "search_empty").contains("No data"));
        ((Toolbar) search.findViewById(R.id.toolbar)).findViewById(R.id.map).performClick();
        // With no results the map button shows this toast, and the next assertion checks that it
        // starts nothing.
        assertEquals("There is no search results", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(search).getNextStartedActivity());

        // the field's clear icon empties it; searching then lists all again
        field.requestFocus();
        long t = SystemClock.uptimeMillis();
        // The field is focused first, then an ACTION_UP 5 px in from its right edge lands on the
        // area the clear icon occupies.
        field.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, field.getWidth() - 5, 5, 0));
        assertEquals("", field.getText().toString());
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // After clearing, the search is for all businesses again, so the first page of ten
        // returns.
        await(() -> list.getAdapter().getItemCount() == 10);
    }

    /** A pull on the list: what the widget calls once its spinner has slid in (its animation does not run here). */
    private static void pull(SwipeRefreshLayout refresh) throws Exception {
        // SwipeRefreshLayout has no getter for its listener, so the private field is read by
        // reflection; if the library renames mListener, getDeclaredField throws
        // NoSuchFieldException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // The spinner is set showing before onRefresh, as after a real pull, so the later
        // isRefreshing check shows the app turned it off.
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
    }
}
