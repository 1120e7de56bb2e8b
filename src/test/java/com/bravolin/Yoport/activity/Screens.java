package com.bravolin.Yoport.activity;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravolin.Yoport.R;
import com.bravolin.Yoport.TestSupport;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** What the home, login and drawer tests share: the home screen and what it shows. */
public class Screens {

    /**
     * MainActivity as the launcher starts it, with its home tiles shown, once the user has allowed
     * the calls it asks for at start.
     */
    public static MainActivity home() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.waitUntil(() -> home.findViewById(R.id.llFragmentHomeBus) != null);
        return home;
    }

    /** Taps the view and lets the screen change that it starts take place. */
    public static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The fragment in MainActivity's container. */
    public static Fragment shown(AppCompatActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** The text of the snackbar on screen, once the one before it has gone; null when none. */
    public static String snackbar(Activity activity) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TextView text = find(activity.getWindow().getDecorView(), android.support.design.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    private static TextView find(View view, int id) {
        TextView found = null;
        if (view.getId() == id) {
            found = (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView child = find(((ViewGroup) view).getChildAt(i), id);
                found = child == null ? found : child;
            }
        }
        return found;
    }

    /** The text of the app's own toast (CustomToast) shown last. */
    public static String customToast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.textViewMsg)).getText().toString();
    }
}
