/*
 * Robolectric tests drive each bill and recharge screen opened from the home screen, with the test
 * backend started and a user logged in before each test. Happy paths go through paysWith, which
 * fills the fields, pays through RechargeScreens.pay, checks the result alert and
 * AppController.balance, and checks that ReportTabs is started next. verifiesWith covers providers
 * that look a bill up first. The server-error tests make one backend path fail with
 * ServerErrors.fail, and here each fail is paired with ServerErrors.restore once the waiting
 * dialog closes, so the failure does not reach the steps that follow.
 */
package com.bravolin.Yoport.recharge;

import static com.bravolin.Yoport.TestSupport.waitForSnackbar;
import static com.bravolin.Yoport.TestSupport.waitUntil;
import static com.bravolin.Yoport.recharge.RechargeScreens.openFromHome;
import static com.bravolin.Yoport.recharge.RechargeScreens.pay;
import static com.bravolin.Yoport.recharge.RechargeScreens.paymentFailuresAreNamed;
import static com.bravolin.Yoport.recharge.RechargeScreens.text;
import static com.bravolin.Yoport.recharge.RechargeScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.bravolin.Yoport.AppController;
import com.bravolin.Yoport.R;
import com.bravolin.Yoport.TestSupport;
import com.bravolin.Yoport.activity.DTHRecharge;
import com.bravolin.Yoport.activity.DataCardRecharge;
import com.bravolin.Yoport.activity.Electricity;
import com.bravolin.Yoport.activity.Gas;
import com.bravolin.Yoport.activity.Insurance;
import com.bravolin.Yoport.activity.LandLine;
import com.bravolin.Yoport.activity.MetroBill;
import com.bravolin.Yoport.activity.Postpaid;
import com.bravolin.Yoport.activity.ReportTabs;
import com.bravolin.Yoport.activity.WaterBill;
import com.bravolin.Yoport.dialog.AlertDialogHandler;
import com.bravolin.Yoport.utils.MassageConstants;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.ServerErrors;

@RunWith(RobolectricTestRunner.class)
public class BillPaymentTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startBackend();
        // Every expected balance in this class is 5000 less the amount paid with this account,
        // e.g. 5000 - 300 = 4700 for DTH and 5000 - 2500 = 2500 for insurance.
        TestSupport.logIn("9876543210", "asha@123");
    }

    /**
     * Types the number and amount, pays, checks the alert and the balance the app keeps, and that
     * the alert's OK opens the reports.
     */
    private static void paysWith(Activity screen, String number, String amount, String title, String provider, String balance) {
        // Consumer, card and policy numbers also go into etRechargeMobileNumber, and the alert
        // must read "Rs <amount> for <number> with <provider>", e.g. "Rs 300 for 1122334455 with
        // Tata Sky".
        type(screen, R.id.etRechargeMobileNumber, number);
        type(screen, R.id.etRechargeAmount, amount);
        AlertDialogHandler alert = pay(screen);
        assertEquals(title, text(alert, R.id.tvAlertDialogTitle));
        assertTrue(text(alert, R.id.tvAlertDialogMessage).contains("Rs " + amount + " for " + number + " with " + provider));
        assertEquals(balance, AppController.balance);
        alert.findViewById(R.id.btnAlertDialogOk).performClick();
        // The OK click finishes the screen and starts ReportTabs. Waiting for isFinishing first
        // means the start has been recorded before getNextStartedActivity reads it.
        waitUntil(screen::isFinishing);
        assertEquals(ReportTabs.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    private static int visibility(Activity screen, int id) {
        return screen.findViewById(id).getVisibility();
    }

    /** Selects a provider that verifies numbers, looks the bill up and checks what it fills in. */
    private static void verifiesWith(Activity screen, int provider, String number, String payee, String bill) {
        ((Spinner) screen.findViewById(R.id.spRechargeSelectOperator)).setSelection(provider);
        // Selecting a verifying provider shows btnVerifyNumber, possibly only after the selection
        // is handled, so the test polls for VISIBLE instead of asserting at once.
        waitUntil(() -> visibility(screen, R.id.btnVerifyNumber) == View.VISIBLE);
        type(screen, R.id.etRechargeMobileNumber, number);
        screen.findViewById(R.id.btnVerifyNumber).performClick();
        // The looked-up payee appears in a snackbar, and the bill amount lands in the amount
        // field, e.g. Kiran Rao and 399 for 9123456789.
        waitForSnackbar(screen, payee);
        assertEquals(bill, ((TextView) screen.findViewById(R.id.etRechargeAmount)).getText().toString());
    }

    /**
     * Opens the screen while the provider list answers 404 and taps pay with the fields filled: the
     * screen asks for the provider, and no dialog is left showing.
     */
    private static void paysWithoutProviders(Class<? extends Activity> type, String number, String message) {
        // The failure is set before the activity is built because the provider list is requested
        // during setup, behind the loading dialog read next.
        ServerErrors.fail("utility/provider");
        Activity screen = Robolectric.buildActivity(type).setup().get();
        Dialog loading = ShadowDialog.getLatestDialog();
        waitUntil(() -> !loading.isShowing());
        // Restoring after the loading dialog closes keeps the rest of the test, such as the later
        // openFromHome in the server-error tests, answered normally.
        ServerErrors.restore();
        type(screen, R.id.etRechargeMobileNumber, number);
        type(screen, R.id.etRechargeAmount, "100");
        // With no providers loaded, paying is answered with the caller's message: "Select
        // Operator" for DTH, data card and postpaid, and "Select Provider" for the utility
        // screens.
        screen.findViewById(R.id.btnRechargeNow).performClick();
        waitForSnackbar(screen, message);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Types the number, then sees the screen's payment failures named (RechargeScreens). */
    private static void failedPaymentsAreNamed(Activity screen, String number) {
        type(screen, R.id.etRechargeMobileNumber, number);
        paymentFailuresAreNamed(screen);
    }

    /** Looks a bill up while the verify service answers 404: no dialog is left showing. */
    private static void failedVerifyEnds(Activity screen, int provider, String number) {
        ((Spinner) screen.findViewById(R.id.spRechargeSelectOperator)).setSelection(provider);
        waitUntil(() -> visibility(screen, R.id.btnVerifyNumber) == View.VISIBLE);
        type(screen, R.id.etRechargeMobileNumber, number);
        // The failure is set only after the provider is chosen and the number typed, so the
        // provider list stays loaded and only the verify request fails.
        ServerErrors.fail("utility/verify");
        screen.findViewById(R.id.btnVerifyNumber).performClick();
        // The dialog shown by the verify click is captured straight away, and the wait proves that
        // the error path dismisses it.
        Dialog progress = ShadowDialog.getLatestDialog();
        waitUntil(() -> !progress.isShowing());
        // Restored before the test goes on to failedPaymentsAreNamed.
        ServerErrors.restore();
    }

    @Test
    public void dthRecharge() {
        Activity screen = openFromHome(R.id.llFragmentHomeDTH, DTHRecharge.class);
        paysWith(screen, "1122334455", "300", "DTH Recharge", "Tata Sky", "4700");
    }

    @Test
    public void dataCardShowsVerifyForAVerifyingProviderAndTheAccountRow() {
        Activity screen = openFromHome(R.id.llFragmentHomeDataCard, DataCardRecharge.class);
        // The account row shows from the start, while the verify button stays hidden until the
        // verifying provider at index 1 is chosen.
        assertEquals(View.VISIBLE, visibility(screen, R.id.llRechargeAccountNumber));
        assertEquals(View.GONE, visibility(screen, R.id.btnVerifyNumber));
        verifiesWith(screen, 1, "9123456789", "Kiran Rao", "399");
        // The account number is typed after the lookup, and paysWith then retypes the same number
        // and the looked-up amount.
        type(screen, R.id.etRechargeAccountNumber, "AC77001");
        paysWith(screen, "9123456789", "399", "Datacard Recharge", "Tata Photon Plus", "4601");
    }

    @Test
    public void postpaidShowsVerifyOnlyForAVerifyingProviderAndTheAccountRow() {
        Activity screen = openFromHome(R.id.llFragmentHomeBroadBand, Postpaid.class);
        assertEquals(View.VISIBLE, visibility(screen, R.id.llRechargeAccountNumber));
        assertEquals(View.GONE, visibility(screen, R.id.btnVerifyNumber));
        verifiesWith(screen, 1, "9876501234", "Asha Verma", "699");
        ((Spinner) screen.findViewById(R.id.spRechargeSelectOperator)).setSelection(0);
        // Going back to index 0 hides the verify button again, and the alert then names Vodafone
        // Postpaid.
        waitUntil(() -> visibility(screen, R.id.btnVerifyNumber) == View.GONE);
        paysWith(screen, "9876501234", "699", "Postpaid", "Vodafone Postpaid", "4301");
    }

    @Test
    public void dthTakesServerErrors() {
        paysWithoutProviders(DTHRecharge.class, "1122334455", "Select Operator");
        // A freshly opened screen, whose provider list loads normally, is used for the payment
        // failures.
        failedPaymentsAreNamed(openFromHome(R.id.llFragmentHomeDTH, DTHRecharge.class), "1122334455");
    }

    @Test
    public void dataCardTakesServerErrors() {
        paysWithoutProviders(DataCardRecharge.class, "9123456789", "Select Operator");
        Activity screen = openFromHome(R.id.llFragmentHomeDataCard, DataCardRecharge.class);
        // The lookup failure is checked on the same screen before the payment failures, using
        // index 1, the provider that shows the verify button.
        failedVerifyEnds(screen, 1, "9123456789");
        failedPaymentsAreNamed(screen, "9123456789");
    }

    @Test
    public void postpaidTakesServerErrors() {
        paysWithoutProviders(Postpaid.class, "9876501234", "Select Operator");
        Activity screen = openFromHome(R.id.llFragmentHomeBroadBand, Postpaid.class);
        failedVerifyEnds(screen, 1, "9876501234");
        failedPaymentsAreNamed(screen, "9876501234");
    }

    @Test
    public void landlineBill() {
        Activity screen = openFromHome(R.id.llFragmentHomeLandLine, LandLine.class);
        assertEquals(View.VISIBLE, visibility(screen, R.id.llRechargeAccountNumber));
        type(screen, R.id.etRechargeAccountNumber, "1020304050");
        paysWith(screen, "01123456789", "450", "Bill Payment", "BSNL Landline", "4550");
    }

    @Test
    public void electricityBillIsLookedUpThenPaid() {
        Activity screen = openFromHome(R.id.llFragmentHomePower, Electricity.class);
        assertEquals(View.VISIBLE, visibility(screen, R.id.llRechargeAccountNumber));
        // Verifying with no consumer number gives "Enter Consumer Number" instead of a lookup.
        screen.findViewById(R.id.btnVerifyNumber).performClick();
        waitForSnackbar(screen, "Enter Consumer Number");
        // On this screen index 0, BSES Rajdhani, verifies numbers, unlike data card and postpaid,
        // where index 1 does.
        verifiesWith(screen, 0, "100234567", "Meena Sharma", "845");
        paysWith(screen, "100234567", "845", "Bill Payment", "BSES Rajdhani", "4155");
    }

    @Test
    public void electricityNamesAnUnknownConsumerNumber() {
        Activity screen = openFromHome(R.id.llFragmentHomePower, Electricity.class);
        type(screen, R.id.etRechargeMobileNumber, "999");
        screen.findViewById(R.id.btnVerifyNumber).performClick();
        // A number the backend has no bill for is reported by number and provider, e.g. 999 with
        // BSES Rajdhani.
        waitForSnackbar(screen, "No bill found for 999 with BSES Rajdhani");
    }

    @Test
    public void electricityTakesServerErrors() {
        paysWithoutProviders(Electricity.class, "100234567", "Select Provider");
        Activity screen = openFromHome(R.id.llFragmentHomePower, Electricity.class);
        failedVerifyEnds(screen, 0, "100234567");
        failedPaymentsAreNamed(screen, "100234567");
    }

    @Test
    public void gasBill() {
        Activity screen = openFromHome(R.id.llFragmentHomeGas, Gas.class);
        paysWith(screen, "1000123456", "620", "Bill Payment", "Indraprastha Gas", "4380");
    }

    @Test
    public void waterBill() {
        Activity screen = openFromHome(R.id.llFragmentHomeWater, WaterBill.class);
        // Water and metro alerts are titled "Payment", while landline, electricity and gas alerts
        // use "Bill Payment".
        paysWith(screen, "DJB778899", "310", "Payment", "Delhi Jal Board", "4690");
    }

    @Test
    public void gasTakesServerErrors() {
        paysWithoutProviders(Gas.class, "1000123456", "Select Provider");
        failedPaymentsAreNamed(openFromHome(R.id.llFragmentHomeGas, Gas.class), "1000123456");
    }

    @Test
    public void waterBillTakesServerErrors() {
        paysWithoutProviders(WaterBill.class, "DJB778899", "Select Provider");
        failedPaymentsAreNamed(openFromHome(R.id.llFragmentHomeWater, WaterBill.class), "DJB778899");
    }

    @Test
    public void metroCard() {
        Activity screen = openFromHome(R.id.llFragmentHomeMetro, MetroBill.class);
        paysWith(screen, "DMRC00112233", "200", "Payment", "Delhi Metro", "4800");
    }

    @Test
    public void metroCardTakesServerErrors() {
        paysWithoutProviders(MetroBill.class, "DMRC00112233", "Select Provider");
        failedPaymentsAreNamed(openFromHome(R.id.llFragmentHomeMetro, MetroBill.class), "DMRC00112233");
    }

    @Test
    public void insuranceNeedsTheDateOfBirthPickedBeforePaying() {
        Insurance screen = openFromHome(R.id.llFragmentHomeInsurance, Insurance.class);
        type(screen, R.id.etRechargeMobileNumber, "LIC5566778");
        type(screen, R.id.etRechargeAmount, "2500");
        screen.findViewById(R.id.btnRechargeNow).performClick();
        waitForSnackbar(screen, MassageConstants.ERR_Please_Enter_Birth_Date);

        screen.findViewById(R.id.tvRechargeBirthDate).performClick();
        // The picker is a framework fragment tagged "Select Date", so it is polled for through
        // getFragmentManager, not the support manager.
        waitUntil(() -> screen.getFragmentManager().findFragmentByTag("Select Date") != null);
        DatePickerDialog picker = (DatePickerDialog) screen.getFragmentManager().findFragmentByTag("Select Date");
        // The month argument is zero-based: 4 is May, which the field shows as 12/05/1985 in
        // day/month/year order.
        picker.onDayOfMonthSelected(1985, 4, 12);
        picker.getView().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        assertEquals("12/05/1985", ((TextView) screen.findViewById(R.id.tvRechargeBirthDate)).getText().toString());

        paysWith(screen, "LIC5566778", "2500", "Insurance Payment", "LIC of India", "2500");
    }
}
