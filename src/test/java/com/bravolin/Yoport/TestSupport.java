package com.bravolin.Yoport;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravolin.Yoport.utils.Constants;
import com.bravolin.Yoport.utils.SessionManager;
import com.bravolin.Yoport.utils.Utils;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import backend.Backend;
import backend.ServerErrors;

/**
 * What the tests share: the backend stand-in, waiting for replies and snackbars, and a logged-in
 * agent.
 */
public class TestSupport {

    /** Starts the backend stand-in, once per run, with its records as data.json seeds them. */
    public static void startBackend() throws Exception {
        Backend.start();
        Backend.reset();
        ServerErrors.restore();
    }

    /**
     * Runs the main looper, where replies from the network arrive, until the condition holds;
     * fails after ten seconds.
     */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for the app");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** True when a snackbar on the screen shows this text. */
    public static boolean snackbarShows(Activity screen, String text) {
        shadowOf(Looper.getMainLooper()).idle();
        return showsSnackbar(screen.getWindow().getDecorView(), text);
    }

    /** Waits until a snackbar on the screen shows this text. */
    public static void waitForSnackbar(Activity screen, String text) {
        waitUntil(() -> snackbarShows(screen, text));
    }

    private static boolean showsSnackbar(View view, String text) {
        if (view.getId() == android.support.design.R.id.snackbar_text) {
            return ((TextView) view).getText().toString().equals(text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsSnackbar(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Logs the agent in with the backend and keeps the session and AppController fields as the
     * Login screen does, so a test can start on a screen that needs a logged-in agent.
     */
    public static void logIn(String mobile, String password) throws Exception {
        JSONObject agent = new JSONObject(Utils.getDataFromWebService(Arrays.<NameValuePair>asList(
                new BasicNameValuePair("password", password), new BasicNameValuePair("mobile", mobile)),
                Constants.LOGIN_URL));
        AppController.userId = agent.getString(Constants.userid);
        AppController.mobile = agent.getString(Constants.mobile);
        AppController.balance = agent.getString(Constants.balance);
        AppController.email = agent.getString(Constants.email);
        AppController.firstName = agent.getString(Constants.firstname);
        AppController.lastName = agent.getString(Constants.lastname);
        AppController.agentLogo = agent.getString(Constants.agentLogo);
        new SessionManager(RuntimeEnvironment.getApplication()).createLoginSession(
                AppController.firstName + " " + AppController.lastName, AppController.email,
                AppController.userId, AppController.mobile, AppController.balance,
                AppController.agentLogo, mobile, password);
    }
}
