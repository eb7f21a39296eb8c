/*
 * Tests a seller's products from both sides: the seller adds two products and edits one from the
 * products tab of their own profile, and another account then sees them read-only in the seller's
 * public profile. Each product goes through ProductAddActivity; fill sets its name and its dollar
 * and naira prices, and save uploads it, waits for the form to close and hands its result back to
 * the profile so the tab reloads. products reads the same list straight from the backend, so saved
 * values can be checked apart from what the screen shows.
 */
package com.gartevel;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.gartevel.activity.ProductAddActivity;
import com.gartevel.activity.SellerProfileActivity;
import com.gartevel.activity.UserProfileActivity;
import com.gartevel.fragment.ProductFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A seller's products: added and edited in one's own profile (ProductFragment, ProductAddActivity), seen by others. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProductsTest extends AppTest {

    /** Saves the form; once it has closed, its return reaches the profile's products tab. */
    private static void save(UserProfileActivity profile, ProductAddActivity form) {
        // The form closes only after a successful upload, so waiting on isFinishing also waits for
        // the backend's reply.
        form.findViewById(R.id.buttonUpload).performClick();
        await(form::isFinishing);
        assertEquals("Upload successfully.", ShadowToast.getTextOfLatestToast());
        giveBack(profile, form);
    }

    private static void fill(ProductAddActivity form, String name, String dollars, String naira) {
        text(form, R.id.editProdName).setText(name);
        text(form, R.id.editProdPrice).setText(dollars);
        text(form, R.id.editProdPrice1).setText(naira);
    }

    private static JSONArray products(JSONObject user) throws Exception {
        // Asks the backend for the first page of the user's own products.
        return post("getProductList", "id", user.getString("id"), "token", user.getString("token"),
                "userid", user.getString("id"), "page", "1").getJSONArray("list");
    }

    @Test
    public void addAndEditProductsOthersSeeThem() throws Exception {
        String name = "prod" + System.nanoTime();
        JSONObject user = seller(name);
        UserProfileActivity profile = fromDrawer(R.id.user_profile, UserProfileActivity.class);
        ProductFragment mine = tab(profile, 1, ProductFragment.class);
        // A new seller's tab shows the empty placeholder once loading ends.
        await(() -> mine.getView().findViewById(R.id.liNoData).getVisibility() == View.VISIBLE);

        mine.getView().findViewById(R.id.fab).performClick();
        ProductAddActivity form = next(profile, ProductAddActivity.class);
        assertEquals("Add Product", form.getSupportActionBar().getTitle());
        // Uploading with no picture is refused first, before any field is checked.
        form.findViewById(R.id.buttonUpload).performClick();
        assertEquals("Please select a image.", ShadowToast.getTextOfLatestToast());
        // the first pick asks for storage access; once granted, the cropper opens
        form.findViewById(R.id.ivProdImage).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(form).getLastRequestedPermission();
        allowPictures();
        // Answers the permission request with an array of zeros, which is PERMISSION_GRANTED for
        // every permission asked.
        form.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        pickPicture(form, 0xff9933cc);
        // An empty dollar price puts an error on that field.
        fill(form, "Agbada", "", "30000");
        form.findViewById(R.id.buttonUpload).performClick();
        assertNotNull(text(form, R.id.editProdPrice).getError());
        // A price of 0 is refused with a toast, and the form stays open.
        fill(form, "Agbada", "0", "30000");
        form.findViewById(R.id.buttonUpload).performClick();
        assertEquals("Price can't be 0!", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        fill(form, "Agbada", "80", "30000");
        screen(form, "product_add");
        save(profile, form);
        await(() -> rowCount(mine) == 1);

        mine.getView().findViewById(R.id.fab).performClick();
        form = next(profile, ProductAddActivity.class);
        form.findViewById(R.id.ivProdImage).performClick();
        pickPicture(form, 0xff33cccc);
        fill(form, "Kaftan", "45", "18000");
        save(profile, form);
        await(() -> rowCount(mine) == 2);

        // The first product's picture is kept to check that an edit without a new image leaves it
        // unchanged.
        String picture = products(user).getJSONObject(0).getString("picture");
        RecyclerView list = (RecyclerView) mine.getView().findViewById(R.id.recyclerView);
        screen(profile, "products_mine");
        // Tapping a row of one's own list opens the form in edit mode, filled in with that
        // product.
        tap(list, list.getChildAt(0));
        ProductAddActivity edit = next(profile, ProductAddActivity.class);
        assertEquals("Edit Product", edit.getSupportActionBar().getTitle());
        assertEquals("Agbada", text(edit, R.id.editProdName).getText().toString());
        text(edit, R.id.editProdPrice).setText("85");
        save(profile, edit);
        await(() -> rowCount(mine) == 2);
        List<String> texts = screen(profile, "products_mine");
        assertTrue(texts.toString(), texts.contains("$85") && texts.contains("\u20A630000") && texts.contains("Kaftan"));

        // edited without a new picture: the price changes, the picture stays
        JSONArray saved = products(user);
        assertEquals(2, saved.size());
        assertEquals("85", saved.getJSONObject(0).getString("price"));
        assertEquals(picture, saved.getJSONObject(0).getString("picture"));

        // A second account signs up, so the same products are now seen by someone who does not own
        // them.
        signUp("shopper" + System.nanoTime());
        SellerProfileActivity seller = sellerProfile("Shop " + name);
        ProductFragment theirs = tab(seller, 1, ProductFragment.class);
        await(() -> rowCount(theirs) == 2);
        texts = screen(seller, "seller_profile_products");
        assertTrue(texts.toString(), texts.contains("Agbada") && texts.contains("$45") && texts.contains("\u20A618000"));
        // Other users get no add button.
        assertEquals(View.GONE, theirs.getView().findViewById(R.id.fab).getVisibility());
        RecyclerView theirList = (RecyclerView) theirs.getView().findViewById(R.id.recyclerView);
        shadowOf(seller).clearNextStartedActivities();
        tap(theirList, theirList.getChildAt(0));
        // Tapping a row in someone else's list starts no screen.
        assertNull(shadowOf(seller).getNextStartedActivity());
    }
}
