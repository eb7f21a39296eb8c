/*
 * Drives the account screens end to end under Robolectric with native graphics, against the server
 * the app talks to. Each test builds real activities, types into their views and presses their
 * buttons. It follows each started intent by opening the next activity and, where a result is
 * expected, feeding it back with receiveResult. Replies come back asynchronously, so toasts,
 * finishing and text changes are checked through await. User names and emails carry
 * System.nanoTime() so repeated runs don't meet accounts made before.
 */
package com.gartevel;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.os.Looper;
import android.text.InputType;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.codetroopers.betterpickers.calendardatepicker.CalendarDatePickerDialogFragment;
import com.facebook.login.FacebookLoginActivity;
import com.gartevel.activity.HomeActivity;
import com.gartevel.activity.LoginActivity;
import com.gartevel.activity.RegisterActivity;
import com.gartevel.activity.RegisterPhoneVerifyActivity;
import com.gartevel.activity.RegisterSelectCountryActivity;
import com.gartevel.activity.RegisterSellerActivity;
import com.gartevel.activity.UserProfileActivity;
import com.gartevel.activity.WebViewContentActivity;
import com.gartevel.base.BaseFragment;
import com.gartevel.util.CountryList;
import com.gartevel.util.UtilsMe;
import com.google.android.gms.auth.api.signin.GoogleSignInActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Accounts: start, sign in (account, Google, Facebook), register, phone verification, sign out. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountsTest extends AppTest {

    /**
     * getNextStartedActivity removes the intent from the shadow's queue, so each launch is
     * returned once; calling twice moves on to the following launch, or null.
     */
    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Cast to TextView so the same helper fills EditTexts and plain labels.
     */
    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    static String toastAfter(Runnable action) {
        // Clearing the last toast first means a toast from an earlier step can't satisfy the wait;
        // the toast may come only after a server reply, hence the wait.
        ShadowToast.reset();
        action.run();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Opens the country list from the given view, taps the named country and hands the result back; returns the list's texts. */
    static List<String> pickCountry(Activity from, int view, String name) throws Exception {
        click(from, view);
        Intent pick = next(from);
        // The country screen is opened with the exact intent the caller started, so it sees the
        // same extras.
        RegisterSelectCountryActivity countries = open(RegisterSelectCountryActivity.class, pick);
        ListView list = countries.findViewById(R.id.listCountry);
        List<String> shown = screen(countries, "accounts_countries");
        int i = 0;
        while (!name.equals(((CountryList.Country) list.getItemAtPosition(i)).getName())) i++;
        // performItemClick, with a null view and both position and id set to i, runs the list's
        // item-click listener, which must finish the country screen with a result.
        list.performItemClick(null, i, i);
        assertTrue(countries.isFinishing());
        // Robolectric does not pass results between activities on its own, so the picker's result
        // code and intent are delivered to the caller's onActivityResult here.
        shadowOf(from).receiveResult(pick, shadowOf(countries).getResultCode(), shadowOf(countries).getResultIntent());
        return shown;
    }

    static String page(Activity activity) {
        // Returns the HTML text the screen gave its WebView through loadDataWithBaseURL, not a
        // URL.
        return shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
    }

    /** Runs a stand-in sign-in screen: fills its fields in order, presses its button, hands its result back. */
    static void socialSignIn(LoginActivity login, int button, Class<? extends Activity> screen, String... fields) throws Exception {
        click(login, button);
        Intent intent = next(login);
        Activity signIn = open(screen, intent);
        // The sign-in screen's views have no ids: the first child of its content root is a
        // ViewGroup whose children are the text fields in order, then the button last.
        ViewGroup form = (ViewGroup) ((ViewGroup) signIn.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < fields.length; i++) ((EditText) form.getChildAt(i)).setText(fields[i]);
        form.getChildAt(form.getChildCount() - 1).performClick();
        shadowOf(login).receiveResult(intent, shadowOf(signIn).getResultCode(), shadowOf(signIn).getResultIntent());
        // Login finishes only after the server answers, so the test waits rather than checking at
        // once.
        await(() -> login.isFinishing());
        // The intent left in the queue after the result is the launch of Home.
        assertEquals(HomeActivity.class.getName(), next(login).getComponent().getClassName());
    }

    @Test
    public void signedInUserStaysOnHome() throws Exception {
        signUp("home" + System.nanoTime());
        // Unlike the other Home tests, this one starts Home with launcher()'s intent.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launcher()).setup().get();
        assertFalse(home.isFinishing());
        // No started activity means Home sent the user nowhere on creation, Login included.
        assertNull(next(home));
        assertTrue(screen(home, "accounts_home").contains("NearBy"));
    }

    @Test
    public void signInChecksFieldsShowsPasswordAndOpensHome() throws Exception {
        String name = "sign" + System.nanoTime();
        // The account is made straight through the server's register call, so the app holds no
        // session and Login must sign in itself.
        post("register", "username", name, "password", "secret1", "useremail", name + "@example.com");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText email = login.findViewById(R.id.editEmail), password = login.findViewById(R.id.editPassword);

        // Fields are checked in order: with the email empty its error is set; once it is filled
        // that error clears and the password is flagged instead.
        click(login, R.id.buttonLogin);
        assertEquals("This field is required", String.valueOf(email.getError()));
        type(login, R.id.editEmail, name + "@example.com");
        click(login, R.id.buttonLogin);
        assertNull(email.getError());
        assertEquals("This field is required", String.valueOf(password.getError()));

        // The original input type is kept to show that the second tap restores exactly it.
        int hidden = password.getInputType();
        click(login, R.id.tvShow);
        // Shown means plain TYPE_CLASS_TEXT, with no password variation.
        assertEquals(InputType.TYPE_CLASS_TEXT, password.getInputType());
        click(login, R.id.tvShow);
        assertEquals(hidden, password.getInputType());

        type(login, R.id.editPassword, "wrong");
        // A wrong password brings the server's message as a toast, and the user stays signed out
        // on the login screen.
        assertEquals("Wrong account or password.", toastAfter(() -> click(login, R.id.buttonLogin)));
        assertFalse(login.isFinishing());
        assertFalse(UtilsMe.isLogin(login));
        screen(login, "accounts_login_wrong");
        // a double tap sends one request, and its reply takes every waiting box away
        toastAfter(() -> { click(login, R.id.buttonLogin); click(login, R.id.buttonLogin); });
        // ShadowDialog keeps every dialog shown during the test, so this checks all of them, not
        // only the latest.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));

        type(login, R.id.editPassword, "secret1");
        click(login, R.id.buttonLogin);
        await(() -> login.isFinishing());
        assertEquals(HomeActivity.class.getName(), next(login).getComponent().getClassName());
        // The stored user name comes from the server's reply to the email sign-in, so it equals
        // the registered name, not the email typed.
        assertEquals(name, UtilsMe.getUName(login));
        assertTrue(UtilsMe.isLogin(login));
    }

    @Test
    public void userWithoutAvatarIsStoredWhole() throws Exception {
        JSONObject info = signUp("bare" + System.nanoTime());
        // Cleared first so the stored values come only from the setUserInfo below.
        UtilsMe.deleteUserinfo(app());
        info.remove("avatar");
        // A record without avatar must still be accepted and stored whole, as the email read back
        // shows.
        assertTrue(UtilsMe.setUserInfo(app(), info));
        assertEquals(info.getString("useremail"), UtilsMe.getUserEmail(app()));
    }

    @Test
    public void googleAndFacebookSignInGoThroughLogin3() throws Exception {
        String mail = "g" + System.nanoTime() + "@example.com";
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Name, email and photo URL are typed in that order. The expected stored image keeps the
        // photo's path and puts it after lh3.googleusercontent.com, which gives the double slash.
        socialSignIn(login, R.id.liGoogleBtn, GoogleSignInActivity.class, "Gina Gee", mail, "https://photos.example/a/gina.png");
        assertEquals(mail, UtilsMe.getUserEmail(login));
        assertEquals("https://lh3.googleusercontent.com//a/gina.png", UtilsMe.getUImg(login));
        // Kept to compare user ids across the later sign-ins.
        String uid = UtilsMe.getUid(login);

        String fbMail = "f" + System.nanoTime() + "@example.com";
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        socialSignIn(again, R.id.liFacebookBtn, FacebookLoginActivity.class, "Fred Eff", fbMail);
        assertEquals(fbMail, UtilsMe.getUserEmail(again));
        // Facebook is given no photo; the stored image must be a graph picture URL built from a
        // numeric id.
        assertTrue(UtilsMe.getUImg(again).matches("http://graph.facebook.com/\\d+/picture\\?type=large"));
        // A different email must give a different user.
        assertFalse(uid.equals(UtilsMe.getUid(again)));

        // the same Google account again is the same user
        LoginActivity third = Robolectric.buildActivity(LoginActivity.class).setup().get();
        socialSignIn(third, R.id.liGoogleBtn, GoogleSignInActivity.class, "Gina Gee", mail, "https://photos.example/a/gina.png");
        // Signing in again with the same Google email must map to the first user's id.
        assertEquals(uid, UtilsMe.getUid(third));

        // an account without a photo signs in too
        LoginActivity fourth = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Only two fields are filled, so the photo stays empty; socialSignIn still checks that
        // Home opens.
        socialSignIn(fourth, R.id.liGoogleBtn, GoogleSignInActivity.class, "Nora Enn", "n" + System.nanoTime() + "@example.com");
    }

    @Test
    public void registerWithCountryBirthdayAndPagesThenSkipsToHome() throws Exception {
        // The referrer is registered, then signed out, leaving its referral code and starting
        // credit to check once the new user registers.
        JSONObject referrer = signUp("ref" + System.nanoTime());
        UtilsMe.deleteUserinfo(RuntimeEnvironment.getApplication());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.buttonRegister);
        RegisterActivity reg = open(RegisterActivity.class, next(login));
        String name = "reg" + System.nanoTime();
        type(reg, R.id.editFullName, "Rita Reg");
        type(reg, R.id.editUserName, name);
        type(reg, R.id.editEmail, name + "@example.com");
        type(reg, R.id.editPassword, "pass99");
        type(reg, R.id.editConPassword, "pass99");
        type(reg, R.id.editPhone, "7700900123");
        type(reg, R.id.editReferral, referrer.getString("referral_code"));
        // The female choice is what later reads as sex "2" on the server.
        click(reg, R.id.liFemale);

        // The list shows dialling codes such as +93; picking the United Kingdom puts 44 into the
        // code field, without a plus.
        assertTrue(pickCountry(reg, R.id.textCountryCode, "United Kingdom").contains("+93"));
        assertEquals("44", ((TextView) reg.findViewById(R.id.textCountryCode)).getText().toString());

        click(reg, R.id.editBirth);
        // Idling the main looper lets the click's fragment transaction commit, so the date picker
        // can be found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        CalendarDatePickerDialogFragment picker = (CalendarDatePickerDialogFragment)
                reg.getSupportFragmentManager().findFragmentByTag("fragment_date_picker_name");
        // The month is zero-based here: 0 is January, so the field reads 1990-01-05.
        picker.onDayOfMonthSelected(1990, 0, 5);
        picker.getView().findViewById(com.codetroopers.betterpickers.R.id.done_button).performClick();
        assertEquals("1990-01-05", ((TextView) reg.findViewById(R.id.editBirth)).getText().toString());

        click(reg, R.id.textTerms);
        WebViewContentActivity terms = open(WebViewContentActivity.class, next(reg));
        assertTrue(screen(terms, "accounts_terms").contains("Terms and Condition"));
        // The title is checked through the screen's texts and the legal text through the HTML
        // handed to the WebView.
        assertTrue(page(terms).contains("Terms and Conditions</span>"));
        click(reg, R.id.textPrivacy);
        WebViewContentActivity privacy = open(WebViewContentActivity.class, next(reg));
        assertTrue(screen(privacy, "accounts_privacy").contains("Privacy and Policy"));
        assertTrue(page(privacy).contains("Welcome to our Privacy Policy"));

        // With the terms box unchecked, Next is refused with a toast.
        assertEquals("Please check Terms and Conditions.", toastAfter(() -> click(reg, R.id.buttonNext)));
        ((CheckBox) reg.findViewById(R.id.tvCheckbox)).setChecked(true);
        screen(reg, "accounts_register");
        assertEquals("Registered successfully.", toastAfter(() -> click(reg, R.id.buttonNext)));
        MaterialDialog question = dialog();
        assertEquals("Do you want to continue to register seller info?", question.getContentView().getText().toString());
        // NEGATIVE turns down seller registration, so the register screen finishes and starts
        // Home.
        question.getActionButton(DialogAction.NEGATIVE).performClick();
        assertTrue(reg.isFinishing());
        assertEquals(HomeActivity.class.getName(), next(reg).getComponent().getClassName());

        // The profile is read back from the server with the stored id and token, to see what
        // registration actually saved.
        JSONObject me = post("getUserInfo", "id", UtilsMe.getUid(reg), "token", UtilsMe.getAuth(reg)).getJSONObject("info");
        assertEquals(name, me.getString("username"));
        assertEquals("Rita Reg", me.getString("userfullname"));
        // The mobile joins +, the picked code and the typed number: +44 and 7700900123.
        assertEquals("+447700900123", me.getString("mobile"));
        assertEquals("1990-01-05", me.getString("birthday"));
        assertEquals("2", me.getString("sex"));
        // The referrer signs in with secret1, the password signUp gave it, and its credit must
        // have risen since it was registered.
        assertTrue(referrer.getIntValue("credit") < post("login", "account", referrer.getString("username"),
                "password", "secret1").getJSONObject("info").getIntValue("credit")); // the referrer earned credit
    }

    @Test
    public void registerRefusalsThenOkOpensBusinessRegistration() throws Exception {
        String taken = "taken" + System.nanoTime();
        signUp(taken);
        // The taken name is registered and the local session dropped, so the register screen runs
        // signed out.
        UtilsMe.deleteUserinfo(RuntimeEnvironment.getApplication());
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        EditText email = reg.findViewById(R.id.editEmail);
        click(reg, R.id.buttonNext);
        // With the form empty, the user name is flagged.
        assertEquals("This field is required", String.valueOf(((EditText) reg.findViewById(R.id.editUserName)).getError()));
        type(reg, R.id.editUserName, taken);
        type(reg, R.id.editEmail, "not-an-email");
        click(reg, R.id.buttonNext);
        // A malformed email gets the invalid-email error; the field is then emptied, and the later
        // checks run with no email.
        assertEquals(reg.getString(R.string.error_email_invalid), String.valueOf(email.getError()));
        type(reg, R.id.editEmail, "");
        type(reg, R.id.editPassword, "pass99");
        type(reg, R.id.editConPassword, "pass98");
        ((CheckBox) reg.findViewById(R.id.tvCheckbox)).setChecked(true);
        // Mismatched passwords are refused with a toast.
        assertEquals("Password is not matched.", toastAfter(() -> click(reg, R.id.buttonNext)));
        type(reg, R.id.editConPassword, "pass99");
        // With matching passwords the next refusal is the duplicate user name.
        assertEquals("This user name is already taken.", toastAfter(() -> click(reg, R.id.buttonNext)));
        assertFalse(reg.isFinishing());
        assertFalse(UtilsMe.isLogin(reg));

        // Adding "b" makes the name new, so the same form now registers and signs the user in.
        type(reg, R.id.editUserName, taken + "b");
        assertEquals("Registered successfully.", toastAfter(() -> click(reg, R.id.buttonNext)));
        assertTrue(UtilsMe.isLogin(reg));
        screen(reg, "accounts_register_question");
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        // POSITIVE accepts seller registration: the register screen sets RESULT_OK and starts the
        // seller form.
        assertEquals(Activity.RESULT_OK, shadowOf(reg).getResultCode());
        assertEquals(RegisterSellerActivity.class.getName(), next(reg).getComponent().getClassName());
    }

    @Test
    public void drawerLogOutClearsUserAndShowsLogin() throws Exception {
        signUp("out" + System.nanoTime());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        NavigationView nav = home.findViewById(R.id.nav_view);
        // Calling the listener directly picks the log-out item without opening the drawer.
        home.onNavigationItemSelected(nav.getMenu().findItem(R.id.log_out));
        MaterialDialog confirm = dialog();
        assertEquals(home.getString(R.string.msg_you_logout), confirm.getContentView().getText().toString());
        screen(home, "accounts_logout");
        // Confirming must finish Home, drop the stored user and start Login.
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(home.isFinishing());
        assertFalse(UtilsMe.isLogin(home));
        assertEquals(LoginActivity.class.getName(), next(home).getComponent().getClassName());
    }

    @Test
    public void signedInElsewhereSendsBackToLogin() throws Exception {
        String name = "twice" + System.nanoTime();
        signUp(name);
        // Signing in again through the server issues a new token, so the one stored by signUp is
        // stale.
        post("login", "account", name, "password", "secret1"); // another device: the stored token is now old
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        await(() -> shadowOf(home).peekNextStartedActivity() != null); // the new task replaces Home
        // The await above already covers the reply, so the toast is read directly.
        assertEquals("Other person logined with your account. Please try to login again.", ShadowToast.getTextOfLatestToast());
        assertFalse(UtilsMe.isLogin(home));
        Intent next = next(home);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // CLEAR_TASK removes Home from the task, so Back cannot return to it.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void phoneVerifiedFromProfileReturnsAndShowsVerified() throws Exception {
        signUp("phone" + System.nanoTime());
        ActivityController<UserProfileActivity> controller = Robolectric.buildActivity(UserProfileActivity.class).setup();
        UserProfileActivity profile = controller.get();
        BaseFragment fragment = (BaseFragment) profile.getSupportFragmentManager().getFragments().get(0);
        // Waits until the fragment's thread flag drops; before that the phone state may not be
        // filled in.
        await(() -> !fragment.getThread_flag());
        TextView state = profile.findViewById(R.id.textPhoneVerify);
        assertEquals("Unverified", state.getText().toString());
        click(profile, R.id.liPhoneVerify);
        Intent intent = next(profile);
        // Pausing the profile matches it going behind the verify screen; the later resume then
        // brings the Verified text.
        controller.pause();
        RegisterPhoneVerifyActivity verify = open(RegisterPhoneVerifyActivity.class, intent);
        Button send = verify.findViewById(R.id.buttonSend);

        click(verify, R.id.buttonSend);
        // Send with no country is refused on the country code field.
        assertEquals("This field is required", String.valueOf(((EditText) verify.findViewById(R.id.editCountryCode)).getError()));
        pickCountry(verify, R.id.textCountry, "Nigeria");
        assertEquals("Nigeria", ((TextView) verify.findViewById(R.id.textCountry)).getText().toString());
        type(verify, R.id.editPhone, "12");
        // A two-digit number gets "Invalid request" as a toast.
        assertEquals("Invalid request", toastAfter(() -> click(verify, R.id.buttonSend)));
        type(verify, R.id.editPhone, "8031234567");
        assertEquals("Sent successfully.", toastAfter(() -> click(verify, R.id.buttonSend)));
        assertFalse(send.isEnabled());
        // After sending, the button is disabled and counts down: 3 idled seconds take it from 60
        // to 57, shown as Sent(57).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("Sent(57)", send.getText().toString());
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("PhoneAuthStub");
        // The sent code is the text after the last ": " in the latest message logged under
        // PhoneAuthStub, since the pattern is greedy.
        String code = logs.get(logs.size() - 1).msg.replaceAll(".*: ", "");

        // Any code but the real one is wrong: 654321 if the real code is 123456, else 123456.
        type(verify, R.id.editCode, code.equals("123456") ? "654321" : "123456");
        assertEquals("The verification code entered was invalid", toastAfter(() -> click(verify, R.id.buttonVerfify)));
        assertFalse(verify.isFinishing());
        type(verify, R.id.editCode, code);
        screen(verify, "accounts_phone_verify");
        click(verify, R.id.buttonVerfify);
        await(() -> verify.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(verify).getResultCode());

        // The verify result reaches the profile before it resumes, the same order the platform
        // uses.
        shadowOf(profile).receiveResult(intent, Activity.RESULT_OK, shadowOf(verify).getResultIntent());
        controller.resume();
        await(() -> "Verified".equals(state.getText().toString()));
        screen(profile, "accounts_profile_verified");
        // The stored phone joins +234 with the typed number.
        assertEquals("+2348031234567", UtilsMe.getUserPhone(profile));
    }
}
