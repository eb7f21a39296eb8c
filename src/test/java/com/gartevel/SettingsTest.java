/*
 * Robolectric tests for account settings, location settings and their pickers, the FAQ list and
 * the promotion web page, each starting from a freshly signed-up user. Toasts are checked in
 * sequence by toast(), which waits for a toast, compares it and resets ShadowToast so the next
 * check cannot match an old message. The location tests fill in country, state and city through
 * SellerAreaActivity with pickArea, and hand each picker's result back by hand with receiveResult.
 * The platform Geocoder is replaced by NameGeocoder, so only an Oshodi lookup resolves and it
 * resolves to fixed coordinates. Results are confirmed on screen, in UtilsMe's stored values and
 * on the server through post.
 */
package com.gartevel;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.gartevel.activity.AboutUsActivity;
import com.gartevel.activity.AccountSettingsActivity;
import com.gartevel.activity.CustomPickLocationActivity;
import com.gartevel.activity.FaqActivity;
import com.gartevel.activity.LocationSettingsActivity;
import com.gartevel.activity.LoginActivity;
import com.gartevel.activity.RegisterSelectCountryActivity;
import com.gartevel.activity.SellerAreaActivity;
import com.gartevel.activity.WebViewActivity;
import com.gartevel.util.UtilsMe;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 9: account settings, location settings, about us, FAQ and the web pages. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest extends AppTest {

    /**
     * The reset at the end matters: without it, the next call would match this toast again at once
     * instead of waiting for a new one.
     */
    private static void toast(String text) {
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(text, ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
    }

    @Test
    public void accountSettingsChangeNamePasswordAndMobile() throws Exception {
        // me is the account the screen edits. other only holds a name that the server will report
        // as taken.
        String name = "acct" + System.nanoTime();
        JSONObject me = signUp(name);
        String other = "other" + System.nanoTime();
        signUp(other);
        // other was signed up after me, so me is stored as the user info before the screen opens.
        UtilsMe.setUserInfo(RuntimeEnvironment.getApplication(), me);
        AccountSettingsActivity acct = Robolectric.buildActivity(AccountSettingsActivity.class).setup().get();
        TextView textUserName = acct.findViewById(R.id.textUserName);
        assertEquals(name, textUserName.getText().toString());
        System.out.println(screen(acct, "account_settings"));

        // user name: the same name is refused here, a taken one by the server, a new one is stored
        acct.findViewById(R.id.liUserName).performClick();
        MaterialDialog dlg = dialog();
        EditText etUserName = dlg.getCustomView().findViewById(R.id.etUserName);
        // Confirming with the current name unchanged puts an error on the field.
        dlg.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("New username and current username are the same.", etUserName.getError().toString());
        etUserName.setText(other);
        dlg.getActionButton(DialogAction.POSITIVE).performClick();
        // A taken name is refused by the server, and the dialog stays open for another try.
        toast("This user name is already taken.");
        assertTrue(dlg.isShowing());
        etUserName.setText(name + "x");
        // A new name closes the dialog and updates the label on the screen.
        dlg.getActionButton(DialogAction.POSITIVE).performClick();
        toast("Update successfully.");
        assertFalse(dlg.isShowing());
        assertEquals(name + "x", textUserName.getText().toString());

        // password: the server checks the old one
        acct.findViewById(R.id.liPassword).performClick();
        dlg = dialog();
        ((EditText) dlg.getCustomView().findViewById(R.id.etCurrentPassword)).setText("wrong1");
        ((EditText) dlg.getCustomView().findViewById(R.id.etNewPassword)).setText("secret2");
        ((EditText) dlg.getCustomView().findViewById(R.id.etConfirmPassword)).setText("secret2");
        // The wrong current password is refused. Since secret1 is then accepted, it is the
        // password this account was given at sign-up.
        dlg.getActionButton(DialogAction.POSITIVE).performClick();
        toast("The current password is wrong.");
        ((EditText) dlg.getCustomView().findViewById(R.id.etCurrentPassword)).setText("secret1");
        dlg.getActionButton(DialogAction.POSITIVE).performClick();
        toast("Change successfully.");

        // mobile number with its country code
        acct.findViewById(R.id.liPhoneNumber).performClick();
        // The phone number is edited in a panel inside the layout, not in a dialog.
        View panel = acct.findViewById(R.id.dlgPhoneNumber);
        assertEquals(View.VISIBLE, panel.getVisibility());
        acct.findViewById(R.id.tvOk).performClick();
        // Confirming with an empty number leaves an error on the field.
        assertEquals("This field is empty.", ((EditText) acct.findViewById(R.id.editPhone)).getError().toString());
        acct.findViewById(R.id.textCountryCode).performClick();
        Intent pick = shadowOf(acct).getNextStartedActivity();
        assertEquals(RegisterSelectCountryActivity.class.getName(), pick.getComponent().getClassName());
        // receiveResult hands back the country picker's answer, countryCode 234, which is then
        // prefixed to the number.
        shadowOf(acct).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("countryCode", "234"));
        ((EditText) acct.findViewById(R.id.editPhone)).setText("8012345678");
        acct.findViewById(R.id.tvOk).performClick();
        toast("Change successfully.");
        assertEquals(View.GONE, panel.getVisibility());
        // "+" plus 234 plus 8012345678 gives +2348012345678.
        assertEquals("+2348012345678", ((TextView) acct.findViewById(R.id.tvPhonenumber)).getText().toString());
        // A login with both the changed name and the changed password is expected to give status
        // 0, which shows both changes reached the server.
        assertEquals(0, post("login", "account", name + "x", "password", "secret2").getIntValue("status"));
    }

    @Test
    public void accountSettingsAvatarRateAboutAndLogout() throws Exception {
        signUp("avat" + System.nanoTime());
        AccountSettingsActivity acct = Robolectric.buildActivity(AccountSettingsActivity.class).setup().get();

        // avatar: storage permission first, then pick and crop
        acct.findViewById(R.id.user_image).performClick();
        // The avatar tap first asks for permission; the started intent's action ends in
        // REQUEST_PERMISSIONS.
        assertTrue(shadowOf(acct).getNextStartedActivity().getAction().endsWith("REQUEST_PERMISSIONS"));
        ShadowActivity.PermissionsRequest asked = shadowOf(acct).getLastRequestedPermission();
        allowPictures();
        // Both requested permissions are answered with 0, which is PERMISSION_GRANTED, under the
        // same request code the activity used.
        acct.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{0, 0});
        pickPicture(acct, 0xff3366cc);
        toast("Upload successfully.");
        ImageView avatarView = acct.findViewById(R.id.user_image);
        // The avatar is shown asynchronously after the upload, so the test waits for a
        // BitmapDrawable before the screenshot.
        await(() -> avatarView.getDrawable() instanceof BitmapDrawable);
        screen(acct, "account_settings_avatar");
        // The avatar name stored on the server, passed through getAvatarImageUrl, must equal the
        // URL UtilsMe cached locally.
        String avatar = post("getUserInfo", "id", UtilsMe.getUid(acct), "token", UtilsMe.getAuth(acct)).getJSONObject("info").getString("avatar");
        assertFalse(avatar.isEmpty());
        assertEquals(UtilsMe.getAvatarImageUrl(avatar), UtilsMe.getUImg(acct));

        // rate the app: the store page
        acct.findViewById(R.id.liRateApp).performClick();
        assertEquals("Rate this app", dialog().getTitleView().getText().toString());
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        // Confirming the rate dialog opens a VIEW intent at a store details page.
        Intent store = shadowOf(acct).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().contains("details?id="));

        // about us: the backend's text
        acct.findViewById(R.id.liAboutUs).performClick();
        Intent about = shadowOf(acct).getNextStartedActivity();
        assertEquals(AboutUsActivity.class.getName(), about.getComponent().getClassName());
        AboutUsActivity aboutUs = Robolectric.buildActivity(AboutUsActivity.class, about).setup().get();
        TextView contents = aboutUs.findViewById(R.id.tvContents);
        // The about text is loaded from the backend, so the test waits for a known phrase to
        // appear.
        await(() -> contents.getText().toString().contains("Paying manually"));
        System.out.println(screen(aboutUs, "about_us"));

        // log out
        acct.findViewById(R.id.liLogout).performClick();
        // Confirming logout finishes the screen, clears the login and starts LoginActivity.
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(acct.isFinishing());
        assertFalse(UtilsMe.isLogin(acct));
        assertEquals(LoginActivity.class.getName(), shadowOf(acct).getNextStartedActivity().getComponent().getClassName());
    }

    /** The device's geocoder here: ShadowGeocoder leaves the blocking lookup by name unanswered; this answers Oshodi and notes a lookup made on the main thread. */
    @Implements(Geocoder.class)
    public static class NameGeocoder {
        /**
         * Nothing shown here ever sets this flag back to false, so once any lookup runs on the
         * main looper it stays true.
         */
        static boolean onMainThread;

        @Implementation
        protected List<Address> getFromLocationName(String name, int max) {
            // The |= keeps an earlier true; a later lookup off the main thread cannot clear it.
            onMainThread |= Looper.myLooper() == Looper.getMainLooper();
            Address a = new Address(Locale.US);
            a.setLatitude(6.5556);
            a.setLongitude(3.3433);
            // Only names that contain Oshodi resolve. A lookup by state alone gets an empty list,
            // and max is ignored.
            return name.contains("Oshodi") ? Collections.singletonList(a) : Collections.<Address>emptyList();
        }
    }

    /** Picks the named row in the SellerAreaActivity started from the activity, loading further pages as a scroll would. */
    private static void pickArea(Activity from, int level, String name) throws Exception {
        Intent it = shadowOf(from).getNextStartedActivity();
        // The level extra is 0 for country, 1 for state and 2 for city, as the calls below use it.
        assertEquals(level, it.getIntExtra("IT_KEY_1", -1));
        SellerAreaActivity area = Robolectric.buildActivity(SellerAreaActivity.class, it).setup().get();
        GridView grid = area.findViewById(R.id.lv_CatList);
        // A one-element array lets the lambda store the row it finds, since a captured local must
        // be effectively final.
        View[] row = new View[1];
        // The layout is done again on every poll because rows arrive as pages load, and fresh
        // layout creates the newly loaded grid children.
        await(() -> {
            View root = area.getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
            for (int i = 0; i < grid.getChildCount(); i++)
                if (name.equals(((TextView) grid.getChildAt(i).findViewById(R.id.tvName)).getText().toString()))
                    row[0] = grid.getChildAt(i).findViewById(R.id.liFrame);
            return row[0] != null;
        });
        row[0].performClick();
        // The picker's result code and intent are passed back to the starting activity, because
        // Robolectric does not deliver results on its own.
        shadowOf(from).receiveResult(it, shadowOf(area).getResultCode(), shadowOf(area).getResultIntent());
    }

    @Test
    @Config(shadows = NameGeocoder.class)
    public void locationFixedPlaceThenMyLocation() throws Exception {
        JSONObject me = signUp("loc" + System.nanoTime());
        // A business is added so its coordinates can be read back with getBusiness.
        post("addBusiness", "id", me.getString("id"), "token", me.getString("token"), "businessname", "Shop", "categoryid", "1");
        LocationSettingsActivity loc = fromDrawer(R.id.location_settings, LocationSettingsActivity.class);
        // Done and the state field both need a country first, and nothing is started.
        loc.findViewById(R.id.buttonDone).performClick();
        toast("Please select country.");
        loc.findViewById(R.id.editState).performClick();
        toast("Please select country.");
        assertNull(shadowOf(loc).getNextStartedActivity());

        loc.findViewById(R.id.editCountry).performClick();
        pickArea(loc, 0, "Nigeria");
        loc.findViewById(R.id.editState).performClick();
        pickArea(loc, 1, "Lagos");
        loc.findViewById(R.id.editCity).performClick();
        pickArea(loc, 2, "Oshodi"); // on the second page
        // a country picked again drops the state and city picked before; a state alone is not found
        loc.findViewById(R.id.editCountry).performClick();
        // Picking the country again clears state and city, so the city field asks for a state.
        pickArea(loc, 0, "Nigeria");
        loc.findViewById(R.id.editCity).performClick();
        toast("Please select state.");
        loc.findViewById(R.id.editState).performClick();
        pickArea(loc, 1, "Lagos");
        // With no city, the name sent to NameGeocoder has no Oshodi in it, so the lookup is empty.
        // The not-found toast shows, and waitingDlg must not be left behind.
        loc.findViewById(R.id.buttonDone).performClick();
        toast("Can't find location");
        assertNull(loc.waitingDlg);
        loc.findViewById(R.id.editCity).performClick();
        pickArea(loc, 2, "Oshodi");
        System.out.println(screen(loc, "location_settings"));
        loc.findViewById(R.id.buttonDone).performClick();
        toast("Location Upadated.");
        assertTrue(loc.isFinishing());
        // Type 1 is what a fixed place saves; type 0 is asserted after "my location" is chosen
        // below.
        assertEquals(1, UtilsMe.getLocationType(loc));
        assertEquals("Oshodi", UtilsMe.getUserCity(loc));
        // The saved latitude and the business's longitude both equal NameGeocoder's Oshodi
        // address.
        assertEquals(6.5556, UtilsMe.getUserLatitude(loc), 1e-4);
        JSONObject business = post("getBusiness", "id", me.getString("id"), "token", me.getString("token")).getJSONObject("info");
        assertEquals(3.3433, business.getDoubleValue("lgt"), 1e-4);

        // reopened: the fixed place is shown and Done sends it again; "my location" follows GPS again
        loc = Robolectric.buildActivity(LocationSettingsActivity.class).setup().get();
        assertEquals("Lagos", ((TextView) loc.findViewById(R.id.editState)).getText().toString());
        loc.findViewById(R.id.buttonDone).performClick();
        toast("Location Upadated.");
        // The flag checks that no geocoder lookup in this test ran on the main looper.
        assertFalse(NameGeocoder.onMainThread);
        loc = Robolectric.buildActivity(LocationSettingsActivity.class).setup().get();
        // Switching to "my location" saves type 0 and clears the country field.
        loc.findViewById(R.id.tvMyLocation).performClick();
        assertEquals(0, UtilsMe.getLocationType(loc));
        assertEquals("", ((TextView) loc.findViewById(R.id.editCountry)).getText().toString());
    }

    @Test
    public void locationPickedOnTheMap() throws Exception {
        JSONObject me = signUp("map" + System.nanoTime());
        post("addBusiness", "id", me.getString("id"), "token", me.getString("token"), "businessname", "Shop", "categoryid", "1");
        LocationSettingsActivity loc = Robolectric.buildActivity(LocationSettingsActivity.class).setup().get();
        loc.findViewById(R.id.imageMap).performClick();
        Intent it = shadowOf(loc).getNextStartedActivity();
        assertEquals(CustomPickLocationActivity.class.getName(), it.getComponent().getClassName());
        CustomPickLocationActivity picker = Robolectric.buildActivity(CustomPickLocationActivity.class, it).setup().get();
        // Done before any map tap is refused with a toast.
        shadowOf(picker).clickMenuItem(R.id.done);
        toast("Please tap the map to pick a location.");
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) picker.getSupportFragmentManager().findFragmentById(R.id.googleMap)).getMapAsync(m -> map[0] = m);
        await(() -> map[0] != null);
        // performMapClick makes a tap at these coordinates, which become the picked place.
        map[0].performMapClick(new LatLng(9.0765, 7.3986));
        shadowOf(picker).clickMenuItem(R.id.done);
        // The picker's result is handed back, and settings saves it at once as type 1 with the
        // tapped point.
        shadowOf(loc).receiveResult(it, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        toast("Location Upadated.");
        assertEquals(1, UtilsMe.getLocationType(loc));
        assertEquals(9.0765, UtilsMe.getUserLatitude(loc), 1e-4);
        JSONObject business = post("getBusiness", "id", me.getString("id"), "token", me.getString("token")).getJSONObject("info");
        assertEquals(7.3986, business.getDoubleValue("lgt"), 1e-4);
    }

    @Test
    public void faqOpensAnswersAndPromotionLoadsItsPage() throws Exception {
        signUp("faq" + System.nanoTime());
        FaqActivity faq = fromDrawer(R.id.faq, FaqActivity.class);
        GridView list = faq.findViewById(R.id.lv_FaqList);
        screen(faq, "faq");
        // The first two rows are read before any tap. Later checks fetch rows again through
        // getChildAt, since the list may rebind its rows after a tap.
        View first = list.getChildAt(0), second = list.getChildAt(1);
        assertEquals(View.GONE, first.findViewById(R.id.liContents).getVisibility());
        first.findViewById(R.id.liItem).performClick();
        screen(faq, "faq_open");
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.liContents).getVisibility());
        assertTrue(((TextView) list.getChildAt(0).findViewById(R.id.tvContents)).getText().toString().contains("100 Credit Points"));
        // another question: it opens and the first one closes; tapped again, it closes
        second.findViewById(R.id.liItem).performClick();
        screen(faq, "faq_second");
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.liContents).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.liContents).getVisibility());
        list.getChildAt(1).findViewById(R.id.liItem).performClick();
        screen(faq, "faq_closed");
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.liContents).getVisibility());

        WebViewActivity promo = fromDrawer(R.id.promotion, WebViewActivity.class);
        assertEquals("ISO", promo.getSupportActionBar().getTitle());
        // The shadow WebView records the last URL loaded, and it is compared with the expected
        // promotion page.
        assertEquals("http://portal.example/frontend", shadowOf((WebView) promo.findViewById(R.id.webview)).getLastLoadedUrl());
        System.out.println(screen(promo, "promotion"));
    }
}
