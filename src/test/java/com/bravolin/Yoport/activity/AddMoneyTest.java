/*
 * Tests adding money to the wallet, from the home screen through AddMoney and the payment screen,
 * with the gateway's reply set by writing its static responseCode field. Every test logs in the
 * seeded agent first, whose balance starts at 5000. The last test calls the add-money API directly
 * to check that a transaction id is credited only when paid, and at most once.
 */
package com.bravolin.Yoport.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.bravolin.Yoport.AppController;
import com.bravolin.Yoport.R;
import com.bravolin.Yoport.TestSupport;
import com.bravolin.Yoport.rest.ApiClient;
import com.bravolin.Yoport.rest.ApiInterface;
import com.bravolin.Yoport.trackpay.TraknpayRequestActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import traknpay.gateway.PaymentGateway;

@RunWith(RobolectricTestRunner.class)
public class AddMoneyTest {

    /**
     * AddMoney and the payment step read the agent fields that logIn sets, so those screens need
     * the login first.
     */
    @Before
    public void setUp() throws Exception {
        TestSupport.startBackend();
        TestSupport.logIn("9876543210", "asha@123");
    }

    /**
     * responseCode is static, so the value persists across tests; putting "1" back keeps a paid
     * reply from carrying into the next test.
     */
    @After
    public void gatewayAnswersUnpaidAgain() throws Exception {
        setGatewayResponseCode("1");
    }

    /** Makes the gateway stand-in answer every payment with this code: "0" paid, "1" not paid. */
    private static void setGatewayResponseCode(String code) throws Exception {
        // The field is static, so set is given null in place of an instance.
        Field responseCode = PaymentGateway.class.getDeclaredField("responseCode");
        responseCode.setAccessible(true);
        responseCode.set(null, code);
    }

    /** Opens AddMoney from the home screen's view with this id (the tile or the toolbar icon). */
    private static ActivityController<AddMoney> openAddMoney(int viewId) {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for the home tiles even when the view to click is the toolbar icon, so that home
        // has finished loading.
        TestSupport.waitUntil(() -> home.findViewById(R.id.llFragmentHomeAddMoney) != null);
        home.findViewById(viewId).performClick();
        return Robolectric.buildActivity(AddMoney.class, shadowOf(home).getNextStartedActivity()).setup();
    }

    /** Runs the payment step that AddMoney started, up to the message it shows. */
    private static TraknpayRequestActivity pay(AddMoney addMoney) {
        addMoney.findViewById(R.id.btnAddMoney).performClick();
        TraknpayRequestActivity payment = Robolectric.buildActivity(TraknpayRequestActivity.class,
                shadowOf(addMoney).getNextStartedActivity()).setup().get();
        // The result message appears only after the gateway replies, so an empty label means the
        // step has not finished.
        TestSupport.waitUntil(() -> text(payment, R.id.tvTraknpayRequestResult).length() > 0);
        return payment;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void anUnpaidPaymentLeavesTheWalletAsItWas() {
        AddMoney addMoney = openAddMoney(R.id.llFragmentHomeAddMoney).get();
        assertEquals("Balance : Rs 5000", text(addMoney, R.id.tvUserBalance));

        addMoney.findViewById(R.id.btnAddMoney).performClick();
        TestSupport.waitUntil(() -> addMoney.findViewById(android.support.design.R.id.snackbar_text) != null);
        assertEquals("Enter Amount", text(addMoney, android.support.design.R.id.snackbar_text));

        // The five-hundred shortcut fills the amount, and the intent's "amount" extra then reads
        // "500".
        addMoney.findViewById(R.id.tvAddMoneyFiveHundred).performClick();
        addMoney.findViewById(R.id.btnAddMoney).performClick();
        // peek leaves the intent on the queue.
        Intent payment = shadowOf(addMoney).peekNextStartedActivity();
        assertEquals("500", payment.getStringExtra("amount"));
        assertEquals("LIVE", payment.getStringExtra("mode"));
        assertTrue(payment.getStringExtra("order_id").matches("\\d+"));

        TraknpayRequestActivity paymentStep = pay(addMoney);
        assertEquals("Payment not completed: your wallet is not credited",
                text(paymentStep, R.id.tvTraknpayRequestResult));
        // With an unpaid reply the balance kept in AppController stays at 5000.
        assertEquals("5000", AppController.balance);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAlertDialogOk).performClick();
        // Closing the result dialog finishes the payment step.
        TestSupport.waitUntil(paymentStep::isFinishing);
    }

    @Test
    public void aPaidPaymentIsCreditedAndShownBackOnAddMoney() throws Exception {
        setGatewayResponseCode("0");
        ActivityController<AddMoney> addMoney = openAddMoney(R.id.ivAddMoney);
        ((EditText) addMoney.get().findViewById(R.id.etAddMoneyAmount)).setText("250");

        TraknpayRequestActivity paymentStep = pay(addMoney.get());
        assertEquals("Rs 250 added to your wallet", text(paymentStep, R.id.tvTraknpayRequestResult));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAlertDialogOk).performClick();
        TestSupport.waitUntil(paymentStep::isFinishing);

        // Pausing and resuming makes AddMoney redraw the balance from AppController.balance; the
        // paid reply raised it from 5000 to 5250.
        addMoney.pause().resume();
        assertEquals("Balance : Rs 5250", text(addMoney.get(), R.id.tvUserBalance));
        assertEquals("5250", AppController.balance);
    }

    @Test
    public void theBalanceAPaymentLeftIsTheOneShown() {
        // As a recharge screen keeps the balance that its payment returned.
        AppController.balance = "4900";
        assertEquals("Balance : Rs 4900", text(openAddMoney(R.id.llFragmentHomeAddMoney).get(), R.id.tvUserBalance));
    }

    @Test
    public void eachGatewayTransactionIsCreditedOnceAndOnlyWhenPaid() throws Exception {
        ApiInterface api = ApiClient.getClient().create(ApiInterface.class);
        // A gateway code of "1" is not credited and gives result "0".
        String unpaid = api.addMoney("9876543210", "asha.verma@example.com", "T1", "1", "100").execute().body().string();
        assertEquals("0", new JSONObject(unpaid).getString("result"));

        // The same transaction id "T1" with code "0" is credited once: 5000 plus 100 gives 5100.
        // The unpaid attempt with this id does not block the paid one.
        JSONObject paid = new JSONObject(api.addMoney("9876543210", "asha.verma@example.com", "T1", "0", "100")
                .execute().body().string());
        assertEquals("1", paid.getString("result"));
        assertEquals("5100", paid.getString("balance"));

        // Repeating the paid call with "T1" gives result "0" and leaves the balance at 5100.
        JSONObject again = new JSONObject(api.addMoney("9876543210", "asha.verma@example.com", "T1", "0", "100")
                .execute().body().string());
        assertEquals("0", again.getString("result"));
        assertEquals("5100", again.getString("balance"));
    }
}
