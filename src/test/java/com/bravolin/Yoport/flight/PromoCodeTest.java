/*
 * Tests the promo code dialog that opens when the promo field on the passenger details screen is
 * tapped. A code the coupon service does not know is refused with a snackbar, and the dialog stays
 * open for another try. A known code shows its offer in a snackbar, and the action on that
 * snackbar closes the dialog. When the coupon service fails, the progress dialog still closes and
 * the promo dialog stays open.
 */
package com.bravolin.Yoport.flight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import com.bravolin.Yoport.R;
import com.bravolin.Yoport.TestSupport;
import com.bravolin.Yoport.flight.activity.AirPassengerDetails;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.ServerErrors;

@RunWith(RobolectricTestRunner.class)
public class PromoCodeTest {

    @Before
    public void startBackend() throws Exception {
        TestSupport.startBackend();
    }

    @Test
    public void aKnownPromoCodeShowsItsOfferAndAnUnknownOneIsRefused() {
        AirPassengerDetails details = FlightFlow.passengerDetails(FlightFlow.openSearch(), "del", "mumbai", 0);
        details.findViewById(R.id.etFlightPassengerDetailsPromoCode).performClick();
        // The tap on the promo field opens a dialog, picked up here as the most recent one.
        Dialog promo = ShadowDialog.getLatestDialog();
        EditText code = promo.findViewById(R.id.etApplyPromoCode);

        code.setText("SAVEBIG");
        promo.findViewById(R.id.btnAlertDialogOk).performClick();
        String refused = FlightFlow.nextSnackbar(promo.getWindow(), null);
        // The refused message is kept so that the next wait can tell the offer snackbar apart from
        // it.
        assertEquals("Invalid coupon code", refused);
        assertTrue(promo.isShowing());

        code.setText("FLY250");
        promo.findViewById(R.id.btnAlertDialogOk).performClick();
        assertEquals("Coupon FLY250 applied: Rs 250 off your booking", FlightFlow.nextSnackbar(promo.getWindow(), refused));
        // The action button of the offer snackbar is found by the support design library id. The
        // dialog closes some time after the tap, so the test waits for that rather than asserting
        // at once.
        promo.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_action).performClick();
        TestSupport.waitUntil(() -> !promo.isShowing());
    }

    @Test
    public void aCouponServiceInTroubleClosesTheProgressDialogAndKeepsThePromoCode() {
        AirPassengerDetails details = FlightFlow.passengerDetails(FlightFlow.openSearch(), "del", "mumbai", 0);
        details.findViewById(R.id.etFlightPassengerDetailsPromoCode).performClick();
        Dialog promo = ShadowDialog.getLatestDialog();
        // Makes the flight/coupon call fail before the code is submitted.
        ServerErrors.fail("flight/coupon");
        ((EditText) promo.findViewById(R.id.etApplyPromoCode)).setText("FLY250");
        promo.findViewById(R.id.btnAlertDialogOk).performClick();
        // After the submit, the most recent dialog is the progress dialog shown during the coupon
        // request.
        Dialog progress = ShadowDialog.getLatestDialog();
        TestSupport.waitUntil(() -> !progress.isShowing());
        // The promo dialog outlives the failure, so the code typed into it is still there.
        assertTrue(promo.isShowing());
    }
}
