/*
 * Drives the sign-in screen end to end under Robolectric against BackendServer. Each test taps
 * views, answers the sign-in activity that a tap starts, and lets the main looper run the replies.
 * It then checks the latest toast, the stored user row and which activity was started. The server
 * starts once for the class and keeps its users in memory across tests.
 */
package com.melsano.phone.calllog.sms.tracker.fragments;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.widget.CheckBox;

import com.melsano.phone.calllog.sms.tracker.R;
import com.melsano.phone.calllog.sms.tracker.activity.DrawerActivity;
import com.melsano.phone.calllog.sms.tracker.activity.LoginActivity;
import com.melsano.phone.calllog.sms.tracker.config.Configuration;
import com.melsano.phone.calllog.sms.tracker.data.DataBase;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.locks.LockSupport;

import backend.BackendServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SocialLoginFragmentTest {
    /**
     * JUnit makes a new instance for each test method, so every test gets its own created, started
     * and resumed LoginActivity.
     */
    private final Activity activity = Robolectric.setupActivity(LoginActivity.class);
    private final ShadowActivity screen = shadowOf(activity);

    @BeforeClass
    public static void startBackend() throws Exception {
        // Takes the port from BASE_URL (8765), so the app's Retrofit client and the server meet on
        // the same port.
        BackendServer.start(Uri.parse(Configuration.BASE_URL).getPort());
    }

    @Test
    public void startsOnTheSignInScreenWhoseTermsLinkOpensTheTermsPage() {
        for (int id : new int[]{R.id.iv_login_facebook, R.id.iv_login_google, R.id.cb_terms_condition, R.id.txt_tandc}) {
            assertTrue(activity.findViewById(id).isShown());
        }
        activity.findViewById(R.id.txt_tandc).performClick();
        // getNextStartedActivity also removes the intent from the shadow's queue, so later checks
        // see only newer starts.
        assertEquals(Configuration.TERMS_URL, screen.getNextStartedActivity().getDataString());
    }

    @Test
    public void offlineEveryTapToastsNoInternet() {
        // The shadow then returns null from getActiveNetworkInfo, which is the offline case.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        for (int id : new int[]{R.id.txt_tandc, R.id.iv_login_facebook, R.id.iv_login_google}) {
            assertToastOnTap(activity.getString(R.string.no_internet), id);
        }
    }

    @Test
    public void untickedBoxStartsNoSignIn() {
        // The terms box starts unticked, so both buttons must refuse before any sign-in activity
        // starts.
        assertToastOnTap("Please Agree with Terms & Conditions", R.id.iv_login_facebook);
        assertToastOnTap("Please Agree with Terms & Conditions", R.id.iv_login_google);
    }

    @Test
    public void facebookSignInSavesTheRegisteredUserAndOpensDrawer() {
        signIn(R.id.iv_login_facebook, account("fb-1", "ann@example.com"));
        assertRegistered("fb_user_id", "fb-1");
    }

    @Test
    public void googleSignInSavesTheRegisteredUserAndOpensDrawer() {
        // The Google answer carries a photo Uri, which must end up in the image column as its
        // string.
        signIn(R.id.iv_login_google, account("gp-1", "ann@example.com").putExtra("photo", Uri.parse("http://localhost/a.png")));
        assertRegistered("gp_user_id", "gp-1", "image", "http://localhost/a.png");
    }

    @Test
    public void accountWithoutEmailIsNotRegistered() {
        // A missing email extra must end in something_went_wrong; an empty one, in the loop below,
        // must reach the backend and show its "email_id is missing" reply.
        signIn(R.id.iv_login_facebook, account("fb-2", null));
        assertNothingSavedAfter(activity.getString(R.string.something_went_wrong));
        for (int id : new int[]{R.id.iv_login_facebook, R.id.iv_login_google}) {
            // Clears the last toast so that signIn's wait loop waits for a new one instead of
            // stopping at once.
            ShadowToast.reset();
            signIn(id, account("no-email-" + id, ""));
            assertNothingSavedAfter("email_id is missing");
        }
    }

    @Test
    public void cancelledGoogleSignInSendsNothing() {
        signIn(R.id.iv_login_google, null);
        // A cancel shows no toast, so signIn waits all 50 rounds (about 5 s) and the latest toast
        // stays null.
        assertNothingSavedAfter(null);
    }

    private void assertToastOnTap(String toast, int id) {
        activity.findViewById(id).performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        // A refused tap must not start any activity.
        assertNull(screen.getNextStartedActivity());
    }

    private static Intent account(String id, String email) {
        // The extras use the names that the sign-in code reads: id, name, email, and photo for
        // Google.
        return new Intent().putExtra("id", id).putExtra("name", "Ann").putExtra("email", email);
    }

    // Answers the sign-in screen as the user would (null: cancels), then waits for a toast.
    private void signIn(int button, Intent account) {
        ((CheckBox) activity.findViewById(R.id.cb_terms_condition)).setChecked(true);
        activity.findViewById(button).performClick();
        // The tap must have started an activity for result; receiveResult answers that same intent
        // with the chosen code and data.
        screen.receiveResult(screen.getNextStartedActivityForResult().intent, account == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, account);
        // Polls up to 50 times, 100 ms apart (about 5 s), because the backend answers on another
        // thread. Idling the main looper runs the callbacks posted there.
        for (int i = 0; i < 50 && ShadowToast.getTextOfLatestToast() == null; i++) {
            LockSupport.parkNanos(100_000_000);
            shadowOf(activity.getMainLooper()).idle();
        }
    }

    private Cursor savedUser() {
        // Opening through DataBase creates the table if no sign-in did, so a count of 0 still
        // works.
        return new DataBase(activity).getReadableDatabase().rawQuery("SELECT * FROM user", null);
    }

    private void assertRegistered(String... columnsAndValues) {
        assertEquals("Register Successfully", ShadowToast.getTextOfLatestToast());
        try (Cursor user = savedUser()) {
            assertTrue(user.moveToFirst());
            // The server generates the token, so only its presence is checked.
            assertNotNull(user.getString(user.getColumnIndex("user_token")));
            assertEquals("true", user.getString(user.getColumnIndex("login_state")));
            // Reads the arguments as column and value pairs: ("gp_user_id", "gp-1", "image", url)
            // checks two columns.
            for (int i = 0; i < columnsAndValues.length; i += 2) {
                assertEquals(columnsAndValues[i + 1], user.getString(user.getColumnIndex(columnsAndValues[i])));
            }
        }
        // A success must open DrawerActivity and finish the sign-in screen.
        assertEquals(DrawerActivity.class.getName(), screen.getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    private void assertNothingSavedAfter(String toast) {
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        try (Cursor user = savedUser()) {
            assertEquals(0, user.getCount());
        }
        // A failed or cancelled sign-in keeps the sign-in screen open.
        assertFalse(activity.isFinishing());
    }
}
