/*
 * Tests agent login in the two places it appears: the login form shown by the home screen's
 * profile tile, and LoginActivity. A good login fills the static AppController fields and the
 * SessionManager session. From home it restarts MainActivity as a new cleared task, while
 * LoginActivity simply finishes. A session kept from an earlier login refills the static fields
 * when AppController.onCreate runs again.
 */
package com.bravolin.Yoport.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bravolin.Yoport.AppController;
import com.bravolin.Yoport.R;
import com.bravolin.Yoport.TestSupport;
import com.bravolin.Yoport.activity.LoginActivity;
import com.bravolin.Yoport.activity.MainActivity;
import com.bravolin.Yoport.activity.Screens;
import com.bravolin.Yoport.utils.SessionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Blanks the four static agent fields so that values from an earlier test cannot make a login
     * look successful.
     */
    @Before
    public void startLoggedOut() throws Exception {
        TestSupport.startBackend();
        // as in a new run of the app
        AppController.userId = AppController.email = AppController.mobile = AppController.balance = "";
    }

    /** Types the mobile and password on the login form on screen and taps Login. */
    static void logIn(android.app.Activity activity, String mobile, String password) {
        ((EditText) activity.findViewById(R.id.etLoginUserName)).setText(mobile);
        ((EditText) activity.findViewById(R.id.etLoginPassword)).setText(password);
        // Finds the fields through the activity, so it works both on the home screen's login form
        // and on LoginActivity.
        activity.findViewById(R.id.btnLogin).performClick();
    }

    @Test
    public void loginFillsTheAgentAndOpensHomeLoggedIn() {
        MainActivity home = Screens.home();
        // With no agent logged in, the profile tile puts the login form on the home screen, which
        // is why logIn can find its fields in home.
        Screens.tap(home, R.id.llProfile);
        logIn(home, "9876543210", "asha@123");
        // The restart happens once the login reply has arrived, so the test waits for it.
        TestSupport.waitUntil(() -> shadowOf(home).peekNextStartedActivity() != null);

        assertEquals("101", AppController.userId);
        assertEquals("asha.verma@example.com", AppController.email);
        assertEquals("9876543210", AppController.mobile);
        assertEquals("5000", AppController.balance);
        SessionManager session = new SessionManager(home);
        assertTrue(session.checkLogin());
        assertEquals("Asha Verma", session.getUserDetails().get("name"));

        Intent restart = shadowOf(home).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // The flags must be exactly new task plus clear task, so the logged-in home replaces the
        // old one instead of being stacked on it.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());
        // The restart is the only activity started.
        assertNull(shadowOf(home).getNextStartedActivity());

        // A fresh MainActivity built from the restart intent shows the agent's name and email in
        // the navigation header.
        MainActivity loggedIn = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        View header = ((NavigationView) loggedIn.findViewById(R.id.nav_view)).getHeaderView(0);
        assertEquals("Name : Asha Verma", ((TextView) header.findViewById(R.id.tvBalance)).getText().toString());
        assertEquals("Email : asha.verma@example.com", ((TextView) header.findViewById(R.id.tvEmail)).getText().toString());
    }

    @Test
    public void loginNeedsMobilePasswordAndTheRightPassword() {
        MainActivity home = Screens.home();
        Screens.tap(home, R.id.llProfile);

        // An empty mobile or password is reported by snackbar, each with its own message.
        logIn(home, "", "asha@123");
        assertEquals("Enter Mobile", Screens.snackbar(home));
        logIn(home, "9876543210", "");
        assertEquals("Enter Password", Screens.snackbar(home));

        logIn(home, "9876543210", "asha@321");
        // A wrong password is only known from the server reply, so the test waits for its
        // snackbar. After it, no session is stored, userId stays empty and nothing is started.
        TestSupport.waitUntil(() -> "Invalid mobile number or password".equals(Screens.snackbar(home)));
        assertFalse(new SessionManager(home).checkLogin());
        assertEquals("", AppController.userId);
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void loginActivityLogsInAndFinishes() {
        // as the payment and booking screens open it when no agent is logged in
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)).setup().get();
        // The register link is hidden on LoginActivity.
        assertEquals(View.GONE, login.findViewById(R.id.tvLoginRegister).getVisibility());

        logIn(login, "9812345678", "ravi@123");
        // Finishing is the only sign of success here; no restart is expected, as the last assert
        // checks.
        TestSupport.waitUntil(login::isFinishing);

        assertEquals("102", AppController.userId);
        assertEquals("ravi.kumar@example.com", AppController.email);
        assertEquals("150", AppController.balance);
        assertTrue(new SessionManager(login).checkLogin());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void aLoginKeptInTheSessionFillsTheAgentWhenTheAppStarts() throws Exception {
        // With no stored session, onCreate leaves userId empty.
        AppController app = (AppController) RuntimeEnvironment.getApplication();
        app.onCreate();
        assertEquals("", AppController.userId);

        TestSupport.logIn("9812345678", "ravi@123");
        // Blanking the fields after TestSupport.logIn leaves only the stored session, so the
        // values checked next can only come from onCreate reading it back.
        AppController.userId = AppController.email = AppController.mobile = AppController.balance = "";
        app.onCreate();
        assertEquals("102", AppController.userId);
        assertEquals("ravi.kumar@example.com", AppController.email);
        assertEquals("9812345678", AppController.mobile);
        assertEquals("150", AppController.balance);
    }
}
