package com.bravolin.Yoport.recharge;

import static com.bravolin.Yoport.TestSupport.waitForSnackbar;
import static com.bravolin.Yoport.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.bravolin.Yoport.AppController;
import com.bravolin.Yoport.R;
import com.bravolin.Yoport.activity.MainActivity;
import com.bravolin.Yoport.dialog.AlertDialogHandler;
import com.bravolin.Yoport.utils.MassageConstants;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import backend.ServerErrors;

/** Steps that the recharge and bill screen tests share. */
class RechargeScreens {

    /** Taps a tile on the home screen and opens the screen it starts, with its providers loaded. */
    static <T extends Activity> T openFromHome(int tile, Class<T> screen) {
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> home.findViewById(tile) != null);
        home.findViewById(tile).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, started).setup().get();
        Spinner providers = activity.findViewById(R.id.spRechargeSelectOperator);
        waitUntil(() -> providers.getAdapter() != null);
        return activity;
    }

    static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    /** Taps the pay button and waits for the reply: the success alert, or null when none shows. */
    static AlertDialogHandler pay(Activity screen) {
        screen.findViewById(R.id.btnRechargeNow).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        waitUntil(() -> !progress.isShowing());
        Dialog latest = ShadowDialog.getLatestDialog();
        return latest instanceof AlertDialogHandler && latest.isShowing() ? (AlertDialogHandler) latest : null;
    }

    /**
     * Pays 100 while the payment service answers 404, then more than the wallet holds: each
     * failure is named, no dialog is left showing and the balance stays.
     */
    static void paymentFailuresAreNamed(Activity screen) {
        type(screen, R.id.etRechargeAmount, "100");
        ServerErrors.fail("utility/recharge");
        assertNull(pay(screen));
        waitForSnackbar(screen, MassageConstants.SOMETHING_WENT_WRONG);
        ServerErrors.restore();
        type(screen, R.id.etRechargeAmount, "99999");
        assertNull(pay(screen));
        waitForSnackbar(screen, "Insufficient wallet balance");
        assertEquals("5000", AppController.balance);
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

}
