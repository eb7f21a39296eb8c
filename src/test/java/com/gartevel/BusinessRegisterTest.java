/*
 * Robolectric tests that take a new or existing seller through the business form, its category,
 * question and location pickers, and the media screen for banners and videos. Each test then reads
 * the stored business back from the server with post("getBusiness") to check what the screens
 * sent. Each test makes its own user with a System.nanoTime() suffix, so records left on the
 * server by other runs don't match the names it looks up. Screens pass results to one another
 * through next and giveBack, and pictures and videos are answered in place of real pickers.
 */
package com.gartevel;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Geocoder;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.widget.CheckBox;
import android.widget.GridView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.gartevel.activity.CustomPickLocationActivity;
import com.gartevel.activity.RegisterSeller1Activity;
import com.gartevel.activity.RegisterSellerActivity;
import com.gartevel.activity.RegisterSellerSelectCatActivity;
import com.gartevel.activity.RegisterSellerSelectQuestionActivity;
import com.gartevel.activity.SellerProfileActivity;
import com.gartevel.fragment.VideoFragment;
import com.gartevel.util.UtilsMe;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import net.alhazmy13.mediapicker.Video.VideoPicker;
import net.alhazmy13.mediapicker.Video.VideoPickerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Registering or editing one's business (RegisterSellerActivity and the screens it opens), its banners and videos. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BusinessRegisterTest extends AppTest {

    /**
     * First registration and later edits both arrive through this one drawer entry; whether the
     * form comes up empty or filled depends on the signed-in user, as the tests below show.
     */
    static RegisterSellerActivity openFromDrawer() {
        return fromDrawer(R.id.edit_business_profile, RegisterSellerActivity.class);
    }

    /** Answers the video picker the activity started with a small file; the platform reads a 2 s video with one frame. */
    private static void pickVideo(Activity from, int color) throws Exception {
        // The picker is the screen the activity started when a video slot was tapped; it in turn
        // starts a chooser, which is answered two lines down.
        VideoPickerActivity picker = next(from, VideoPickerActivity.class);
        // A fresh name per call keeps two videos picked in one test from sharing a path, since the
        // metadata below is registered per path.
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip" + System.nanoTime() + ".mp4");
        // Only a short header is written; the width, height, duration and frame the app reads come
        // from the ShadowMediaMetadataRetriever calls below.
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(video)));
        Intent result = shadowOf(picker).getResultIntent();
        // The metadata is keyed by the first path in the picker's result list, because that string
        // is what reaches the activity, not necessarily the file written above.
        String path = ((List<?>) result.getSerializableExtra(VideoPicker.EXTRA_VIDEO_PATH)).get(0).toString();
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
        // Duration is in milliseconds, so 2000 gives the 2 s clip.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        Bitmap frame = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        frame.eraseColor(color);
        // getFrameAtTime takes microseconds, so 1000000 places the one frame at 1 s, the middle of
        // the 2 s clip.
        ShadowMediaMetadataRetriever.addFrame(path, 1000000, frame);
        // The result goes back only after the metadata and frame are registered, so whatever the
        // activity reads on receiving it finds them.
        giveBack(from, picker);
    }

    /**
     * Only street and city vary between calls; the fixed "Lagos" admin area is the value the
     * registration test later finds as the business's state.
     */
    private static Address address(String street, String city) {
        Address address = new Address(Locale.US);
        address.setThoroughfare(street);
        address.setLocality(city);
        address.setAdminArea("Lagos");
        address.setCountryName("Nigeria");
        return address;
    }

    /**
     * A new user fills an empty form, drives each picker, is refused while the answer is missing,
     * and the saved record is then checked field by field.
     */
    @Test
    public void registerBusinessMakesSeller() throws Exception {
        String name = "reg" + System.nanoTime();
        JSONObject user = signUp(name);
        allowPictures();
        RegisterSellerActivity form = openFromDrawer();
        // not a seller yet: an empty form and no Skip
        assertEquals("", text(form, R.id.editBusName).getText().toString());
        assertNull(((Toolbar) form.findViewById(R.id.toolbar)).getMenu().findItem(R.id.done));
        // With every field empty, the first complaint is about the picture, so the image check
        // comes before any text field is checked.
        form.findViewById(R.id.buttonNext).performClick();
        assertEquals("Please select business image!", ShadowToast.getTextOfLatestToast());

        form.findViewById(R.id.imagePicture).performClick();
        pickPicture(form, 0xff3366cc);

        form.findViewById(R.id.textBusCategory).performClick();
        RegisterSellerSelectCatActivity cats = next(form, RegisterSellerSelectCatActivity.class);
        // The category grid fills after the screen opens, so the test waits for more than one cell
        // before clicking the second.
        await(() -> ((GridView) cats.findViewById(R.id.lv_CatList)).getCount() > 1);
        screen(cats, "register_seller_categories");
        ((GridView) cats.findViewById(R.id.lv_CatList)).getChildAt(1).findViewById(R.id.liFrame).performClick();
        giveBack(form, cats);
        // Grid cell 1 gives "Fashion", which the server later stores as categoryid "2".
        assertEquals("Fashion", text(form, R.id.textBusCategory).getText().toString());

        form.findViewById(R.id.textQuestion).performClick();
        RegisterSellerSelectQuestionActivity questions = next(form, RegisterSellerSelectQuestionActivity.class);
        screen(questions, "register_seller_questions");
        ((GridView) questions.findViewById(R.id.lv_CatList)).getChildAt(0).findViewById(R.id.liFrame).performClick();
        giveBack(form, questions);
        // Cell 0 of the question grid gives this question text.
        assertEquals("What is your pet name?", text(form, R.id.textQuestion).getText().toString());

        form.findViewById(R.id.imageMap).performClick();
        CustomPickLocationActivity picker = next(form, CustomPickLocationActivity.class);
        // Pressing done before any map tap is refused with a toast, and the picker stays open.
        shadowOf(picker).clickMenuItem(R.id.done);
        assertEquals("Please tap the map to pick a location.", ShadowToast.getTextOfLatestToast());
        // The picker's own Geocoder is read through reflection so its shadow can be given the
        // addresses that map taps resolve to.
        Field field = CustomPickLocationActivity.class.getDeclaredField("geocoder");
        field.setAccessible(true);
        Geocoder geocoder = (Geocoder) field.get(picker);
        // A one-slot array lets the anonymous callback hand the map out, since a local it captures
        // must be effectively final.
        final GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) picker.getSupportFragmentManager().findFragmentById(R.id.googleMap))
                .getMapAsync(new OnMapReadyCallback() {
                    @Override
                    public void onMapReady(GoogleMap googleMap) {
                        map[0] = googleMap;
                    }
                });
        // getMapAsync answers later, so the test waits until the callback has stored the map.
        await(() -> map[0] != null);
        // The result is set before the tap because the tap starts the lookup that fills
        // textAddress.
        shadowOf(geocoder).setFromLocation(Collections.singletonList(address("1 Broad Street", "Lagos Island")));
        map[0].performMapClick(new LatLng(6.45, 3.39));
        await(() -> text(picker, R.id.textAddress).getText().toString().contains("Lagos Island"));
        // a second tap moves the pin and looks the address up again
        shadowOf(geocoder).setFromLocation(Collections.singletonList(address("5 Awolowo Road", "Ikoyi")));
        map[0].performMapClick(new LatLng(6.45, 3.43));
        await(() -> text(picker, R.id.textAddress).getText().toString().contains("Ikoyi"));
        // After two taps there is still one marker, so a second tap moves the pin instead of
        // adding one.
        assertEquals(1, map[0].getMarkers().size());
        screen(picker, "register_seller_location");
        shadowOf(picker).clickMenuItem(R.id.done);
        // The form takes street and city from the last lookup, the Ikoyi address, not the first.
        giveBack(form, picker);
        assertEquals("5 Awolowo Road", text(form, R.id.editStreet).getText().toString());
        assertEquals("Ikoyi", text(form, R.id.editCity).getText().toString());

        // Every other field and the agreement box are filled, so the answer is the only thing left
        // out.
        text(form, R.id.editBusName).setText("Ikoyi Tailors " + name);
        text(form, R.id.editBusSrchKey).setText("suits, gowns");
        text(form, R.id.editBusProfile).setText("Made to measure.");
        ((CheckBox) form.findViewById(R.id.rdAgree)).setChecked(true);
        // the answer is left out: refused, nothing is sent
        form.findViewById(R.id.buttonNext).performClick();
        // The refusal shows as an error on the answer field, and the form stays open.
        assertNotNull(text(form, R.id.editAnswer).getError());
        assertFalse(form.isFinishing());

        text(form, R.id.editAnswer).setText("Rex");
        screen(form, "register_seller_form");
        form.findViewById(R.id.buttonNext).performClick();
        await(form::isFinishing);
        // A successful save closes the form and starts the media screen, built here from the
        // intent the form started.
        Robolectric.buildActivity(RegisterSeller1Activity.class, shadowOf(form).getNextStartedActivity()).setup();
        // Once the media screen is set up, the locally stored user type reads 1.
        assertEquals(1, UtilsMe.getUserType(form));

        JSONObject business = post("getBusiness", "id", user.getString("id"), "token", user.getString("token")).getJSONObject("info");
        assertEquals("Ikoyi Tailors " + name, business.getString("businessname"));
        assertEquals("2", business.getString("categoryid"));
        assertEquals("Lagos", business.getString("state"));
        // Latitude and longitude are the second tap's 6.45 and 3.43, not the first tap's 3.39,
        // compared within 1e-6.
        assertEquals(6.45, business.getDoubleValue("lat"), 1e-6);
        assertEquals(3.43, business.getDoubleValue("lgt"), 1e-6);
        assertEquals("Rex", business.getString("answer"));
        // the 60x40 picture arrives cropped to its centre square
        try (InputStream in = new URL(UtilsMe.getBusinessImageUrl(business.getString("bussinesspicture"))).openStream()) {
            Bitmap picture = BitmapFactory.decodeStream(in);
            // 40 is the shorter side of the 60x40 picture, so the square keeps the full height.
            assertEquals(40, picture.getWidth());
            assertEquals(40, picture.getHeight());
        }
    }

    /**
     * An existing seller opens the same drawer entry and finds the form filled from the server;
     * saving again changes the profile text but keeps the picture.
     */
    @Test
    public void editBusinessFromDrawerIsFilled() throws Exception {
        String name = "edit" + System.nanoTime();
        JSONObject user = seller(name);
        RegisterSellerActivity form = openFromDrawer();
        // Fields fill once the saved business loads, so the test waits for a non-empty name before
        // reading any of them.
        await(() -> text(form, R.id.editBusName).length() > 0);
        assertEquals("Shop " + name, text(form, R.id.editBusName).getText().toString());
        assertEquals("Electronics", text(form, R.id.textBusCategory).getText().toString());
        assertEquals("Yaba", text(form, R.id.editCity).getText().toString());
        assertEquals("Rex", text(form, R.id.editAnswer).getText().toString());
        // For an existing seller the toolbar has a done item titled Skip; the new user's form
        // above has none.
        assertEquals("Skip", ((Toolbar) form.findViewById(R.id.toolbar)).getMenu().findItem(R.id.done).getTitle());
        screen(form, "register_seller_edit");

        // saved again without a new picture: the stored one stays
        text(form, R.id.editBusProfile).setText("Repairs and spare parts.");
        ((CheckBox) form.findViewById(R.id.rdAgree)).setChecked(true);
        form.findViewById(R.id.buttonNext).performClick();
        await(form::isFinishing);
        JSONObject business = post("getBusiness", "id", user.getString("id"), "token", user.getString("token")).getJSONObject("info");
        assertEquals("Repairs and spare parts.", business.getString("profile"));
        // No picture was picked on this visit, and the stored file name is still shop.png.
        assertEquals("shop.png", business.getString("bussinesspicture"));
    }

    /**
     * Checks that empty uploads are refused and that a denied permission opens no picker, then
     * uploads banners and videos. A later visit replaces single slots, and another user sees the
     * media on the seller's profile.
     */
    @Test
    public void bannersAndVideosShowOnProfile() throws Exception {
        String name = "media" + System.nanoTime();
        JSONObject user = seller(name);
        RegisterSellerActivity form = openFromDrawer();
        await(() -> text(form, R.id.editBusName).length() > 0);
        // Skip passes from the filled form to the media screen, built from the intent the form
        // started.
        shadowOf(form).clickMenuItem(R.id.done);
        RegisterSeller1Activity media = Robolectric.buildActivity(RegisterSeller1Activity.class,
                shadowOf(form).getNextStartedActivity()).setup().get();

        // With no slot filled, each upload button answers with its own toast.
        media.findViewById(R.id.buttonUploadImg).performClick();
        assertEquals("Please select image!", ShadowToast.getTextOfLatestToast());
        media.findViewById(R.id.buttonUploadVideo).performClick();
        assertEquals("Please select new video!", ShadowToast.getTextOfLatestToast());

        // the user denies what the video picker asks for: no picker opens
        media.findViewById(R.id.video1).performClick();
        // Taking the started activity here clears it, so the null check below sees only what was
        // started after the denial.
        shadowOf(media).getNextStartedActivity(); // the system's permission screen
        ShadowActivity.PermissionsRequest ask = shadowOf(media).getLastRequestedPermission();
        // One denied result per requested permission, in the order asked, goes to the activity's
        // own callback.
        int[] denied = new int[ask.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        media.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, denied);
        assertNull(shadowOf(media).getNextStartedActivity());
        // Pictures are allowed again only now, so the picks below go through.
        allowPictures();

        // Slots 1 and 3 get pictures; slot 2 stays empty.
        media.findViewById(R.id.image1).performClick();
        pickPicture(media, 0xffcc3333);
        media.findViewById(R.id.image3).performClick();
        pickPicture(media, 0xff33cc33);
        media.findViewById(R.id.buttonUploadImg).performClick();
        await(() -> "Upload successfully.".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject business = post("getBusiness", "id", user.getString("id"), "token", user.getString("token"));
        // Banners are stored as one comma-separated string; picks in slots 1 and 3 give two names,
        // so the empty slot 2 leaves no entry.
        assertEquals(2, business.getJSONObject("info").getString("banner").split(",").length);

        media.findViewById(R.id.video1).performClick();
        pickVideo(media, 0xff3333cc);
        media.findViewById(R.id.video2).performClick();
        pickVideo(media, 0xffcccc33);
        screen(media, "register_seller_media");
        // The banner upload's "Upload successfully." is still the latest toast, so it is reset
        // first; otherwise the wait below would pass before the video upload ends.
        ShadowToast.reset();
        media.findViewById(R.id.buttonUploadVideo).performClick();
        await(() -> "Upload successfully.".equals(ShadowToast.getTextOfLatestToast()));
        // Videos come back in the response's "list" array rather than under "info".
        JSONArray videos = post("getBusiness", "id", user.getString("id"), "token", user.getString("token")).getJSONArray("list");
        assertEquals(2, videos.size());
        for (int i = 0; i < 2; i++) {
            // Each stored video has a thumbnail that the server serves as a decodable image.
            try (InputStream in = new URL(UtilsMe.getVideoUrl(videos.getJSONObject(i).getString("thumbnail"))).openStream()) {
                assertNotNull(BitmapFactory.decodeStream(in));
            }
        }

        // a second visit starts from what is saved
        RegisterSellerActivity again = openFromDrawer();
        await(() -> text(again, R.id.editBusName).length() > 0);
        shadowOf(again).clickMenuItem(R.id.done);
        media = Robolectric.buildActivity(RegisterSeller1Activity.class, shadowOf(again).getNextStartedActivity()).setup().get();
        // business still holds the response read after the first banner upload, so these are the
        // two names saved then.
        String[] banners = business.getJSONObject("info").getString("banner").split(",");
        // Only slot 2 gets a new picture on this visit.
        media.findViewById(R.id.image2).performClick();
        pickPicture(media, 0xff999999);
        ShadowToast.reset();
        media.findViewById(R.id.buttonUploadImg).performClick();
        await(() -> "Upload successfully.".equals(ShadowToast.getTextOfLatestToast()));
        String[] saved = post("getBusiness", "id", user.getString("id"), "token", user.getString("token"))
                .getJSONObject("info").getString("banner").split(",");
        // the saved list fills slots 1 and 2 in order; slot 2's new picture replaces the second
        assertEquals(2, saved.length);
        assertEquals(banners[0], saved[0]);
        assertFalse(banners[1].equals(saved[1]));
        media.findViewById(R.id.video1).performClick();
        pickVideo(media, 0xff000000);
        ShadowToast.reset();
        media.findViewById(R.id.buttonUploadVideo).performClick();
        await(() -> "Upload successfully.".equals(ShadowToast.getTextOfLatestToast()));
        JSONArray now = post("getBusiness", "id", user.getString("id"), "token", user.getString("token")).getJSONArray("list");
        // Replacing video slot 1 keeps two videos and the first one's id, while its path changes
        // to the new upload.
        assertEquals(2, now.size());
        assertEquals(videos.getJSONObject(0).getString("id"), now.getJSONObject(0).getString("id"));
        assertFalse(videos.getJSONObject(0).getString("path").equals(now.getJSONObject(0).getString("path")));
        shadowOf(media).clickMenuItem(R.id.done);
        // Done on the media screen finishes it.
        assertTrue(media.isFinishing());

        // A different user signs up, so the profile is seen by someone other than the seller.
        signUp("viewer" + System.nanoTime());
        SellerProfileActivity profile = sellerProfile("Shop " + name);
        // The seller's profile carousel has three pages here.
        assertEquals(3, ((ViewPager) profile.findViewById(R.id.carouselView)).getAdapter().getCount());
        // The tab at index 2 holds the videos and lists the two uploaded ones once loaded.
        VideoFragment tab = tab(profile, 2, VideoFragment.class);
        await(() -> rowCount(tab) == 2);
        screen(profile, "seller_profile_videos");
    }
}
