package com.gartevel;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.gartevel.activity.BusinessSearchListActivity;
import com.gartevel.activity.HomeActivity;
import com.gartevel.activity.SellerProfileActivity;
import com.gartevel.adapter.BusinessAdapter;
import com.gartevel.stubserver.StubServer;
import com.gartevel.util.UtilsMe;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test helpers: the stand-in backend in this JVM, the main looper, direct calls to the backend, screen pictures, shared steps. */
public abstract class AppTest {

    static {
        // one backend for the whole JVM; GlobalConst reads this setting when it is first loaded
        if (System.getProperty("gartevel.server") == null) {
            System.setProperty("gartevel.server", "http://127.0.0.1:" + StubServer.start(0).port());
        }
    }

    /** Runs the main looper (where loopj delivers replies) until the condition holds. */
    protected static void await(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Posts a form to the backend as the app does, for setting up a test's data. */
    protected static JSONObject post(String endpoint, String... keyValues) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < keyValues.length; i += 2) {
            if (i > 0) form.append('&');
            form.append(keyValues[i]).append('=').append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
        }
        return send(endpoint, "application/x-www-form-urlencoded", form.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Posts a multipart form with one file part (name "file"/"videofile"...), as the app uploads. */
    protected static JSONObject upload(String endpoint, String fileField, String fileName, String... keyValues) throws Exception {
        String b = "----b" + System.nanoTime();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (int i = 0; i < keyValues.length; i += 2)
            body.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"" + keyValues[i] + "\"\r\n\r\n" + keyValues[i + 1] + "\r\n")
                    .getBytes(StandardCharsets.UTF_8));
        body.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"" + fileField + "\"; filename=\"" + fileName
                + "\"\r\n\r\nDATA\r\n--" + b + "--\r\n").getBytes(StandardCharsets.UTF_8));
        return send(endpoint, "multipart/form-data; boundary=" + b, body.toByteArray());
    }

    private static JSONObject send(String endpoint, String contentType, byte[] body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("gartevel.server") + "/api/" + endpoint).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", contentType);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body);
        }
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
            return JSONObject.parseObject(in.useDelimiter("\\A").next());
        }
    }

    /** Registers a new user on the backend, signs in and stores the user as the app does; returns the user object. */
    protected static JSONObject signUp(String userName) throws Exception {
        post("register", "userfullname", userName + " Full", "username", userName, "useremail", userName + "@example.com",
                "password", "secret1", "sex", "1", "referral", "");
        JSONObject info = post("login", "account", userName, "password", "secret1").getJSONObject("info");
        UtilsMe.setUserInfo(app(), info);
        return info;
    }

    /** A signed-in seller: a new user whose business the backend holds, stored as the app stores a signed-in user. */
    protected static JSONObject seller(String name) throws Exception {
        JSONObject u = signUp(name);
        post("addBusiness", "id", u.getString("id"), "token", u.getString("token"), "businessname", "Shop " + name,
                "businesspicture", "shop.png", "categoryid", "3", "hint", "phones", "profile", "Repairs while you wait.",
                "country", "Nigeria", "state", "Lagos", "city", "Yaba", "area", "3 Herbert Macaulay Way", "lat", "6.51",
                "lgt", "3.37", "question", "What is your pet name?", "answer", "Rex");
        JSONObject info = post("getUserInfo", "id", u.getString("id"), "token", u.getString("token")).getJSONObject("info");
        UtilsMe.setUserInfo(app(), info);
        return info;
    }

    /** A fresh seller with a business, a banner of two images, the given products and videos. */
    protected static JSONObject seller(String name, String mobile, int products, int videos) throws Exception {
        JSONObject u = signUp(name);
        String id = u.getString("id"), token = u.getString("token");
        if (!mobile.isEmpty()) post("updateUserMobile", "id", id, "token", token, "mobile", mobile);
        post("addBusiness", "id", id, "token", token, "businessname", name + " Shop", "categoryid", "1", "hint", "rice, beans",
                "profile", "Fresh food daily.", "country", "Nigeria", "state", "Lagos", "city", "Ikeja", "area", "1 Road",
                "lat", "6.5", "lgt", "3.4", "businesspicture", "");
        post("updateFile", "id", id, "token", token, "path", "b1.png,b2.png");
        for (int i = 1; i <= products; i++)
            upload("updateProductInfo", "file", "p.png", "id", id, "token", token, "name", "Product " + i, "desc", "d",
                    "price", "" + i, "price1", "" + i * 100);
        for (int i = 1; i <= videos; i++)
            upload("updateVideoInfo", "videofile", "v.mp4", "id", id, "token", token, "name", "Video " + i, "desc", "d");
        return u;
    }

    /** The application under test. */
    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The intent a launcher starts Home with. */
    protected static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app(), HomeActivity.class);
    }

    /** Starts Home as the launcher does. */
    protected static ActivityController<HomeActivity> launchHome() {
        return Robolectric.buildActivity(HomeActivity.class, launcher()).setup();
    }

    /** Starts Home as the launcher does and waits for the nearby list. */
    protected static ActivityController<HomeActivity> startHome() {
        ActivityController<HomeActivity> c = launchHome();
        RecyclerView list = c.get().findViewById(R.id.recyclerView);
        await(() -> list.getAdapter().getItemCount() > 0);
        return c;
    }

    /** Starts the activity the intent names (it must be of the given type), and returns it once set up. */
    protected static <T extends Activity> T open(Class<T> cls, Intent intent) {
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Starts the activity that the given one has just started for a result, and returns it once set up. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        return open(type, shadowOf(from).getNextStartedActivityForResult().intent);
    }

    /** Hands the result the finished activity set back to the one that started it. */
    protected static void giveBack(Activity from, Activity finished) {
        assertTrue(finished.isFinishing());
        shadowOf(from).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /** Picks the item in the home screen's drawer; returns the activity it opens, set up. */
    protected static <T extends Activity> T fromDrawer(int item, Class<T> type) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        NavigationView nav = (NavigationView) home.findViewById(R.id.nav_view);
        home.onNavigationItemSelected(nav.getMenu().findItem(item));
        return open(type, shadowOf(home).getNextStartedActivity());
    }

    /** Grants the permissions the pickers check, as the user would on the first pick. */
    protected static void allowPictures() {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /** Answers the cropper that the activity started: the system picker gets a small PNG, the crop goes back. */
    protected static void pickPicture(Activity from, int color) throws Exception {
        CropImageActivity crop = next(from, CropImageActivity.class);
        Intent pick = shadowOf(crop).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File png = new File(app().getCacheDir(), "pick" + System.nanoTime() + ".png");
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(crop).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        giveBack(from, crop);
    }

    /** Taps a row of a list the way a finger does (the app's RecyclerTouchListener reads touches). */
    protected static void tap(View list, View row) {
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Lays the list out and taps the row at this adapter position. */
    protected static void tap(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        tap(list, list.getLayoutManager().findViewByPosition(position));
    }

    /** Finds the business by name in the search screen and opens its profile, as another user does. */
    protected static SellerProfileActivity sellerProfile(String businessName) throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(home).clickMenuItem(R.id.search);
        BusinessSearchListActivity search = Robolectric.buildActivity(BusinessSearchListActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView list = (RecyclerView) search.findViewById(R.id.recycler_view);
        await(() -> list.getAdapter().getItemCount() > 0);
        TextView box = text(search, R.id.etSearch);
        box.setText(businessName);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> list.getAdapter().getItemCount() == 1);
        screen(search, "seller_search");
        tap(list, list.getChildAt(0));
        return Robolectric.buildActivity(SellerProfileActivity.class, shadowOf(search).getNextStartedActivity()).setup().get();
    }

    /** The fragment of the given type among the activity's tabs, once its page is shown. */
    protected static <T extends Fragment> T tab(FragmentActivity activity, int page, Class<T> type) {
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(page);
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** How many rows the fragment's list holds. */
    protected static int rowCount(Fragment fragment) {
        return ((RecyclerView) fragment.getView().findViewById(R.id.recyclerView)).getAdapter().getItemCount();
    }

    /** What each row of a business list shows: the business name, or "ad" for a native ad row. */
    protected static List<String> rows(RecyclerView list) {
        List<String> names = new ArrayList<>();
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            names.add(holder instanceof BusinessAdapter.MyViewHolder
                    ? ((BusinessAdapter.MyViewHolder) holder).textBusinessName.getText().toString() : "ad");
        }
        return names;
    }

    /** The activity's text view with this id. */
    protected static TextView text(Activity a, int id) {
        return (TextView) a.findViewById(id);
    }

    /** The dialog shown last, a MaterialDialog. */
    protected static MaterialDialog dialog() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /** Draws the activity's window to target/screens/NAME.png and returns the texts it shows. */
    protected static List<String> screen(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence t = ((TextView) view).getText();
            if (t.length() == 0) t = ((TextView) view).getHint();
            if (t != null && t.length() > 0) texts.add(t.toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectTexts(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
