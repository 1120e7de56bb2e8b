/*
 * Checks the Sign Up screen of MainActivity under Robolectric: a confirmed sign-up must be able to
 * log in, and a bad email, a number already in use and a wrong OTP must each be refused. Every
 * test starts from openSignUp, which reaches Sign Up through the profile tab and the Register
 * link. register fills every field through type and taps Sign Up. The OTP panel appears only after
 * the server answers, so the tests wait for it before typing a code.
 */
package com.bravolin.Yoport.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import com.bravolin.Yoport.AppController;
import com.bravolin.Yoport.R;
import com.bravolin.Yoport.TestSupport;
import com.bravolin.Yoport.activity.MainActivity;
import com.bravolin.Yoport.activity.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    /**
     * The activity built in openSignUp; type, register and every lookup in the tests read their
     * views from it.
     */
    MainActivity home;

    /** Opens Sign Up from the Register link of the login form, as a new agent would. */
    @Before
    public void openSignUp() throws Exception {
        TestSupport.startBackend();
        home = Screens.home();
        Screens.tap(home, R.id.llProfile);
        Screens.tap(home, R.id.tvLoginRegister);
        // Setup fails here if the two taps did not reach Sign Up, so a change in navigation shows
        // up once and not as missing views in each test.
        assertTrue(Screens.shown(home) instanceof SignUp);
    }

    private void type(int field, String text) {
        ((EditText) home.findViewById(field)).setText(text);
    }

    /**
     * Names and password are fixed; only email and mobile vary, because the refusals in the second
     * test depend on those two fields.
     */
    private void register(String email, String mobile) {
        type(R.id.etSignUpFirstName, "Meera");
        type(R.id.etSignUpLastName, "Nair");
        type(R.id.etSignUpEmail, email);
        type(R.id.etSignUpMobile, mobile);
        type(R.id.etSignUpPassword, "meera@123");
        // The click returns before any reply from the server, so callers wait afterwards for the
        // OTP panel or a snackbar.
        home.findViewById(R.id.btnSignUp).performClick();
    }

    @Test
    public void aConfirmedSignUpCanLogIn() {
        register("meera.nair@example.com", "9000000001");
        // The OTP row stays hidden until the server accepts the form, so typing the code before
        // this wait would fill a hidden field.
        TestSupport.waitUntil(() -> home.findViewById(R.id.llSignUpOtp).getVisibility() == View.VISIBLE);

        // The code is read from Store under the mobile number, not from anything shown on the
        // screen.
        type(R.id.etSignUpOtp, Store.lastOtp("9000000001"));
        home.findViewById(R.id.btnSignUpConfirm).performClick();
        TestSupport.waitUntil(() -> Screens.shown(home) instanceof Login);

        // A started activity is what marks the login as successful.
        LoginTest.logIn(home, "9000000001", "meera@123");
        TestSupport.waitUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        // The new account's email, a balance of "0" and a user id that is neither 101 nor 102 show
        // that the login reached the new account.
        assertEquals("meera.nair@example.com", AppController.email);
        assertEquals("0", AppController.balance);
        assertNotEquals("101", AppController.userId);
        assertNotEquals("102", AppController.userId);
    }

    @Test
    public void signUpRefusesBadFormsTakenNumbersAndAWrongOtp() {
        // The snackbar is read with no wait, so the email check runs on the screen before any
        // request is sent.
        register("meera.nair", "9000000001");
        assertEquals("Enter valid Email", Screens.snackbar(home));

        // The form is valid, but the server refuses 9876543210, so this step waits for the
        // snackbar.
        register("meera.nair@example.com", "9876543210");
        TestSupport.waitUntil(() -> "This mobile number is already registered".equals(Screens.snackbar(home)));

        // With a free number the OTP step is reached, and a wrong code must leave the app on Sign
        // Up.
        register("meera.nair@example.com", "9000000001");
        TestSupport.waitUntil(() -> home.findViewById(R.id.llSignUpOtp).getVisibility() == View.VISIBLE);
        type(R.id.etSignUpOtp, "000000");
        home.findViewById(R.id.btnSignUpConfirm).performClick();
        TestSupport.waitUntil(() -> "Invalid OTP".equals(Screens.snackbar(home)));
        assertTrue(Screens.shown(home) instanceof SignUp);
    }
}
