/*
 * Runs the credit flows end to end under Robolectric: each test signs up a fresh account, opens
 * Home and then drives it by clicking views, checking toasts, dialogs, started intents and the
 * credit values that UtilsMe and the backend report. Screens are chained by hand, with the intent
 * one activity starts used to build the next one. drawer fires a navigation menu item and returns
 * the intent it started, openEarn turns that intent into a RewardEarnActivity, and watchVideo
 * clicks the watch row and then confirms its dialog. Backend replies arrive later, so many checks
 * go through await with a condition instead of asserting at once.
 */
package com.gartevel;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.braintreepayments.api.dropin.DropInActivity;
import com.gartevel.activity.HomeActivity;
import com.gartevel.activity.LoginActivity;
import com.gartevel.activity.PaymentSuccessActivity;
import com.gartevel.activity.RegisterActivity;
import com.gartevel.activity.RewardEarnActivity;
import com.gartevel.activity.WebViewActivity;
import com.gartevel.ads.serversync.MyDB;
import com.gartevel.util.UtilsMe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.Arrays;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Credits: earned (sharing, rewarded videos, registering), bought (VoguePay), and the payment screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CreditsTest extends AppTest {

    @Test
    public void earnFromDrawer() throws Exception {
        // The nanoTime suffix gives each run its own username, so repeated runs never meet an
        // account that already exists on the backend.
        signUp("earn" + System.nanoTime());
        ActivityController<HomeActivity> home = launchHome();
        // A new account shows 100 earned credits in Home's credit field.
        assertEquals("100", credit(home.get()));
        RewardEarnActivity earn = openEarn(home.get());
        // The earn screen must list both reward amounts before any row is used.
        assertTrue(screen(earn, "reward_earn").containsAll(Arrays.asList("Get 20 points", "Get 10 points")));

        earn.findViewById(R.id.liShare).performClick();
        // The share row starts a chooser, and the share intent itself is wrapped inside it as
        // EXTRA_INTENT, so the text is read from that inner intent.
        Intent share = shadowOf(earn).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("My Referral Code : " + UtilsMe.getReferralCode(earn)));

        // The loop runs three times with the expected totals 110, 120 and 130, so each watched
        // video adds 10 credits to the starting 100.
        for (int credit = 110; credit <= 130; credit += 10) {
            watchVideo(earn);
            // The loop variable changes on each pass, so it is copied into a final local that the
            // lambda can capture.
            final int expected = credit;
            await(() -> UtilsMe.getEarnCredit(earn) == expected);
            assertEquals("Your credit point increased!", ShadowToast.getTextOfLatestToast());
        }
        // The latest dialog is kept so the check below can prove that a fourth click opens no new
        // dialog.
        Dialog last = ShadowDialog.getLatestDialog();
        earn.findViewById(R.id.liWatchVideo).performClick();
        // The fourth click in one day is refused by the local limit of three rewarded videos.
        assertEquals("You can reward Credit Point 3 times per day.", ShadowToast.getTextOfLatestToast());
        assertSame(last, ShadowDialog.getLatestDialog());

        earn.finish();
        // Home rereads credits on resume, so pausing and resuming it shows the 100 + 3 × 10 = 130
        // earned on the other screen.
        home.pause().resume();
        assertEquals("130", credit(home.get()));
    }

    @Test
    public void videoRewardRules() throws Exception {
        // signUp returns the backend's user record, whose id is used for the direct backend posts
        // below.
        JSONObject me = signUp("rules" + System.nanoTime());
        RewardEarnActivity earn = openEarn(launchHome().get());
        earn.findViewById(R.id.liWatchVideo).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();
        // "Later" earns nothing; a second "Watch" before the next video has loaded finds none ready
        watchVideo(earn);
        // This second watch comes right after the first and before another video has loaded, so
        // only the first one pays and the total stays at 110.
        watchVideo(earn);
        assertEquals("No video is ready yet. Please try again later.", ShadowToast.getTextOfLatestToast());
        await(() -> UtilsMe.getEarnCredit(earn) == 110);

        // the backend keeps its own count for the day (videos from another device count too)
        post("setVideoCreditPoints", "id", me.getString("id"), "token", UtilsMe.getAuth(earn));
        // These two posts add to the backend's count for the day, so with the video watched above
        // it already holds three.
        post("setVideoCreditPoints", "id", me.getString("id"), "token", UtilsMe.getAuth(earn));
        // Moving the stored date back makes this device treat its own count as belonging to an
        // older day, so only the backend's count can refuse the next video.
        UtilsMe.setLastDate(earn, "2000-01-01"); // this device's count belongs to another day
        watchVideo(earn);
        await(() -> "You have reached today's limit of 3 rewarded videos. Please come back tomorrow."
                .equals(ShadowToast.getTextOfLatestToast()));
        // The refused video adds nothing, and the local counter stays at 1.
        assertEquals(110, UtilsMe.getEarnCredit(earn));
        assertEquals(1, UtilsMe.getTimesPerDay(earn));
    }

    @Test
    public void registerGivesFirstAndReferralCredit() throws Exception {
        String friend = "friend" + System.nanoTime();
        // The referrer is registered straight on the backend only to obtain a real referral code.
        String code = post("register", "username", friend, "password", "secret1", "referral", "")
                .getJSONObject("info").getString("referral_code");
        // A signed-out Home only gets created; the intent it starts is the login screen, and that
        // screen's register button then leads to RegisterActivity.
        Activity signedOut = Robolectric.buildActivity(HomeActivity.class, launcher()).create().get();
        Activity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(signedOut).getNextStartedActivity()).setup().get();
        login.findViewById(R.id.buttonRegister).performClick();
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        ((TextView) reg.findViewById(R.id.editUserName)).setText("new" + System.nanoTime());
        ((TextView) reg.findViewById(R.id.editPassword)).setText("secret1");
        ((TextView) reg.findViewById(R.id.editConPassword)).setText("secret1");
        ((CheckBox) reg.findViewById(R.id.tvCheckbox)).setChecked(true);
        ((TextView) reg.findViewById(R.id.editReferral)).setText("NOSUCH");
        // An unknown referral code stops registration, so no credit is stored.
        reg.findViewById(R.id.buttonNext).performClick();
        await(() -> "Unknown referral code.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, UtilsMe.getEarnCredit(reg));

        ((TextView) reg.findViewById(R.id.editReferral)).setText(code);
        // The same form is sent again with the real code.
        reg.findViewById(R.id.buttonNext).performClick();
        await(() -> "Registered successfully.".equals(ShadowToast.getTextOfLatestToast()));
        // The new account starts with 100 credits.
        assertEquals(100, UtilsMe.getEarnCredit(reg));
        // The referrer's backend credit goes from 100 to 120, a bonus of 20 for the referral.
        assertEquals(120, post("login", "account", friend, "password", "secret1").getJSONObject("info").getIntValue("credit"));
    }

    @Test
    public void buyWithVoguePay() throws Exception {
        JSONObject me = signUp("buy" + System.nanoTime());
        HomeActivity home = launchHome().get();
        // The purchase item starts no screen; instead it shows the panel for choosing a payment
        // method.
        assertNull(drawer(home, R.id.purchase_credit));
        assertEquals(View.VISIBLE, home.findViewById(R.id.rlPaySelectDlg).getVisibility());
        home.findViewById(R.id.btnPaypal).performClick();
        assertEquals("Coming soon.", ShadowToast.getTextOfLatestToast());

        // Choosing VoguePay hides the panel and loads the package list, which arrives as a
        // MaterialDialog.
        home.findViewById(R.id.btnVogue).performClick();
        assertEquals(View.GONE, home.findViewById(R.id.rlPaySelectDlg).getVisibility());
        await(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        MaterialDialog packages = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(5, packages.getItems().size());
        assertEquals("5USD(1800naira) ...60CP", packages.getItems().get(1).toString());
        // Index 4 is the 0.5 USD package, which is refused and starts no payment screen.
        packages.setSelectedIndex(4); // 0.5 USD
        packages.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("Sorry! You can't purchase credit.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
        packages.setSelectedIndex(2);
        packages.getActionButton(DialogAction.POSITIVE).performClick();
        Intent pay = shadowOf(home).getNextStartedActivityForResult().intent;
        // The package at index 2 opens the payment screen for a result, and its URL carries an
        // amount of 3600 in NGN.
        assertTrue(pay.getStringExtra("IT_KEY_1").contains("amount=3600&currency=NGN"));

        // the VoguePay page (billing stand-in) answers unpaid, and the screen goes back cancelled
        ActivityController<WebViewActivity> web = Robolectric.buildActivity(WebViewActivity.class, pay).setup();
        // The payment URL is fetched directly to read the page; the \A delimiter makes the Scanner
        // return the whole stream as one token.
        try (Scanner in = new Scanner(new URL(pay.getStringExtra("IT_KEY_1")).openStream(), "UTF-8")) {
            assertTrue(in.useDelimiter("\\A").next().contains("unpaid"));
        }
        // The toolbar's home item closes the payment screen with RESULT_CANCELED.
        web.get().onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(web.get().isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(web.get()).getResultCode());

        // the backend's credits changed meanwhile; only RESULT_OK from the payment screen fetches them
        post("setVideoCreditPoints", "id", me.getString("id"), "token", UtilsMe.getAuth(home));
        shadowOf(home).receiveResult(pay, Activity.RESULT_CANCELED, null);
        // After a cancelled result the test waits half a second, giving any fetch time to land,
        // and the field must still show 100.
        long until = System.currentTimeMillis() + 500;
        await(() -> System.currentTimeMillis() > until);
        assertEquals("100", credit(home));
        // Only RESULT_OK makes Home fetch credits again, and the total becomes 110.
        shadowOf(home).receiveResult(pay, Activity.RESULT_OK, null);
        await(() -> "110".equals(credit(home)));
        // The purchased-credit field stays at 0 throughout.
        assertEquals("0", ((TextView) home.findViewById(R.id.textCredit1)).getText().toString());
    }

    @Test
    public void adCreditsSpentFromTheShownStart() {
        // MyDB's coin count starts at 3, and spending one returns the 2 that remain.
        assertEquals(3, MyDB.getCoin());
        assertEquals(2, MyDB.decreaseCoin());
    }

    @Test
    public void afterPayment() throws Exception {
        signUp("paid" + System.nanoTime());
        HomeActivity home = launchHome().get();
        // Braintree's drop-in (billing stand-in) answers unpaid unless test code sets it paid
        try {
            // The unpaid case runs first and the paid case second, both through the same path from
            // onBraintreeSubmit.
            for (boolean paid : new boolean[]{false, true}) {
                // paidForTests is static, so it is set before each run and put back to false in
                // the finally block, so no other test sees it left as true.
                DropInActivity.paidForTests = paid;
                home.onBraintreeSubmit();
                Intent dropIn = shadowOf(home).getNextStartedActivityForResult().intent;
                Activity shown = Robolectric.buildActivity(DropInActivity.class, dropIn).setup().get();
                // The drop-in's own result code and data go back to Home, as if the drop-in had
                // returned them.
                shadowOf(home).receiveResult(dropIn, shadowOf(shown).getResultCode(), shadowOf(shown).getResultIntent());
                // paid: the nonce is kept and the packages are offered, but none is loaded here
                assertEquals(paid ? "Sorry! You can't purchase credit." : "cancel", ShadowToast.getTextOfLatestToast());
            }
        } finally {
            DropInActivity.paidForTests = false;
        }
        // Neither run adds any purchased credit.
        assertEquals("0", ((TextView) home.findViewById(R.id.textCredit1)).getText().toString());

        // the screen a paid doPayByBrainTree opens, with the intent HomeActivity builds for it
        PaymentSuccessActivity done = Robolectric.buildActivity(PaymentSuccessActivity.class,
                new Intent(home, PaymentSuccessActivity.class).putExtra("IT_KEY_1", "5")).setup().get();
        // The amount extra "5" is shown formatted as "$ 5.00".
        assertTrue(screen(done, "payment_success").contains("$ 5.00"));
        // The OK button closes the success screen.
        done.findViewById(R.id.buttonOk).performClick();
        assertTrue(done.isFinishing());
    }

    /** Picks a drawer item as the user does and returns the screen it starts (null if none). */
    private static Intent drawer(HomeActivity home, int item) {
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        // Returns null when the item shows something in place instead of starting a screen.
        return shadowOf(home).getNextStartedActivity();
    }

    /** Opens the earn screen from the drawer once it shows the points from getSettings. */
    private static RewardEarnActivity openEarn(HomeActivity home) {
        RewardEarnActivity earn = Robolectric.buildActivity(RewardEarnActivity.class, drawer(home, R.id.reward_earn)).setup().get();
        // The screen counts as ready only once the video points text is filled in.
        await(() -> ((TextView) earn.findViewById(R.id.tvVideoPoints)).getText().length() > 0);
        return earn;
    }

    /**
     * Clicks the watch row and then confirms the dialog that click opened.
     */
    private static void watchVideo(Activity earn) {
        earn.findViewById(R.id.liWatchVideo).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
    }

    private static String credit(Activity home) {
        // Reads the earned-credit text field.
        return ((TextView) home.findViewById(R.id.textCredit)).getText().toString();
    }
}
