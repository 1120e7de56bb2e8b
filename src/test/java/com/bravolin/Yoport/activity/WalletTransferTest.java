/*
 * Robolectric tests of the wallet transfer path TransferActivity, then TransferDetails, then
 * TransferOTP, run against a backend started before each test and an account logged in through
 * TestSupport. The send helper types into a field and taps btnSend; next waits for the screen to
 * start its follower, checks its class and builds it from that same intent, so the tests chain
 * screen by screen. The first test follows a whole transfer, reading the OTP the backend prints;
 * the others check refusals made on the phone and by the server, and screens whose service answers
 * an error status set with ServerErrors.fail.
 */
package com.bravolin.Yoport.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.bravolin.Yoport.AppController;
import com.bravolin.Yoport.R;
import com.bravolin.Yoport.TestSupport;
import com.bravolin.Yoport.rest.ApiClient;
import com.bravolin.Yoport.rest.ApiInterface;
import com.bravolin.Yoport.utils.SessionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.ServerErrors;

@RunWith(RobolectricTestRunner.class)
public class WalletTransferTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each test talks to a backend that is up.
        TestSupport.startBackend();
    }

    private static String text(Activity activity, int id) {
        // Throws a ClassCastException if the id does not belong to a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Types text into the field and taps the screen's send button. */
    private static void send(Activity activity, int field, String text) {
        ((EditText) activity.findViewById(field)).setText(text);
        // Each of the three screens uses btnSend as its submit button, which lets one helper drive
        // them all.
        activity.findViewById(R.id.btnSend).performClick();
    }

    /** The screen that activity starts once its request is answered. */
    private static <T extends Activity> T next(Activity activity, Class<T> screen) {
        // The next screen is started only after the server answers, so the test polls; peek leaves
        // the intent queued for the line after.
        TestSupport.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Building from the started intent passes on its extras, such as the receiver the earlier
        // screen looked up.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void aTransferMovesMoneyToTheReceiverOnceTheOtpIsTyped() throws Exception {
        // Asha sends and Ravi receives; 9876543210 is the sender throughout this test.
        TestSupport.logIn("9876543210", "asha@123");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.waitUntil(() -> home.findViewById(R.id.llFragmentHomeTransfer) != null);
        // Leaves out what the home screen started on its own (the permission request).
        shadowOf(home).clearNextStartedActivities();
        home.findViewById(R.id.llFragmentHomeTransfer).performClick();
        // TransferActivity is reached by tapping the home tile, as the user would, not built
        // directly.
        TransferActivity transfer = next(home, TransferActivity.class);

        send(transfer, R.id.Tmobile, "9812345678");
        TransferDetails details = next(transfer, TransferDetails.class);
        assertEquals("Name : Ravi Kumar", text(details, R.id.name));
        assertEquals("Email : ravi.kumar@example.com", text(details, R.id.email));
        // My Balance is the sender's balance, 5000 before the transfer.
        assertEquals("My Balance : 5000", text(details, R.id.balance));

        // Reads the OTP from the backend's printed line, as the agent reads the SMS.
        PrintStream console = System.out;
        // Autoflush makes each printed line land in the buffer as soon as it is printed.
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        TransferOTP otp;
        try {
            send(details, R.id.Tamount, "700");
            otp = next(details, TransferOTP.class);
        } finally {
            // Restored in finally, so a failing next does not leave System.out captured for the
            // tests after it.
            System.setOut(console);
        }
        // Group 1 holds the digits the backend printed for the sender's number; the test later
        // types them as the OTP.
        Matcher sms = Pattern.compile("\\[backend\\] OTP for 9876543210: (\\d+)").matcher(printed.toString());
        assertTrue(sms.find());
        // An empty OTP is refused on the phone with a toast, before any request.
        send(otp, R.id.edit_otp, "");
        assertEquals("Enter valid OTP", ShadowToast.getTextOfLatestToast());
        // A wrong OTP goes to the server, which refuses the transfer.
        send(otp, R.id.edit_otp, "0000");
        // A wrong code is answered by the server, so the toast comes later and the test waits for
        // it.
        TestSupport.waitUntil(() -> "Transfer not allowed".equals(ShadowToast.getTextOfLatestToast()));

        send(otp, R.id.edit_otp, sms.group(1));
        // The success AlertDialog appears only after the right OTP is confirmed.
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog success = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Your Transaction is completed.",
                ((TextView) success.findViewById(android.R.id.message)).getText().toString());
        success.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitUntil(() -> shadowOf(otp).peekNextStartedActivity() != null);
        Intent homeAgain = shadowOf(otp).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), homeAgain.getComponent().getClassName());
        // The flags must be exactly NEW_TASK and CLEAR_TASK, so home restarts with the transfer
        // screens cleared.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, homeAgain.getFlags());

        // 5000 less the 700 sent leaves 4300, both in AppController's static balance and in the
        // stored session.
        assertEquals("4300", AppController.balance);
        assertEquals("4300", new SessionManager(otp).getUserDetails().get("balance"));
        TestSupport.logIn("9812345678", "ravi@123");
        // Logging in as the receiver reloads AppController.balance: 850 is the 150 that the
        // refusal test reads for this account plus the 700 received.
        assertEquals("850", AppController.balance);
    }

    @Test
    public void unknownNumbersAndAmountsAboveTheBalanceAreRefused() throws Exception {
        TestSupport.logIn("9812345678", "ravi@123");
        TransferActivity transfer = Robolectric.buildActivity(TransferActivity.class).setup().get();
        // Five digits are refused on the phone without asking the server.
        send(transfer, R.id.Tmobile, "98765");
        assertEquals("Enter valid number", ShadowToast.getTextOfLatestToast());
        send(transfer, R.id.Tmobile, "9000000000");
        // A number of the right length that the server does not know is refused by the server, so
        // the toast is waited for.
        TestSupport.waitUntil(() -> "Number is not registered".equals(ShadowToast.getTextOfLatestToast()));

        send(transfer, R.id.Tmobile, "9876543210");
        TransferDetails details = next(transfer, TransferDetails.class);
        send(details, R.id.Tamount, "");
        assertEquals("Enter valid amount", ShadowToast.getTextOfLatestToast());
        // Ravi holds 150, so 500 is refused by the server.
        send(details, R.id.Tamount, "500");
        TestSupport.waitUntil(() -> "Insufficient balance".equals(ShadowToast.getTextOfLatestToast()));

        // A confirmation moves only the amount that an OTP request left waiting.
        ApiInterface api = ApiClient.getClient().create(ApiInterface.class);
        // Called straight through the API: no OTP request is waiting for this sender, so the
        // confirmation answers 0.
        assertEquals("0", api.walletConfirm("9876543210", "100", "ravi.kumar@example.com", "").execute().body().getResult());

        // A confirmation sent without the OTP the server texted moves nothing.
        assertEquals("1", api.walletOtp("9812345678", "100", "ravi.kumar@example.com").execute().body().getResult());
        // The request answered 1, yet the confirmation with a code the server did not text still
        // answers 0.
        assertEquals("0", api.walletConfirm("9876543210", "100", "ravi.kumar@example.com", "1000").execute().body().getResult());
        TestSupport.logIn("9812345678", "ravi@123");
        // Ravi's balance after a fresh login is still 150, so neither call moved money.
        assertEquals("150", AppController.balance);
    }

    /** Waits until the screen's progress dialog has closed after the server answered 404. */
    private static void waitForTheDialogToClose() {
        // The latest dialog is taken to be the screen's progress dialog, so the screen must have
        // shown it by now.
        TestSupport.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theAgentLookupAnsweringAnErrorStatusLeavesTheScreenOpen() throws Exception {
        TestSupport.logIn("9876543210", "asha@123");
        // The failure is set before the screen is built, so the very first lookup meets the error
        // status.
        ServerErrors.fail("utility/get_agents");
        TransferActivity transfer = Robolectric.buildActivity(TransferActivity.class).setup().get();

        send(transfer, R.id.Tmobile, "9812345678");
        waitForTheDialogToClose();
        // null means the screen started nothing and stays where it is.
        assertNull(shadowOf(transfer).getNextStartedActivity());
    }

    @Test
    public void theOtpRequestAnsweringAnErrorStatusLeavesTheScreenOpen() throws Exception {
        TestSupport.logIn("9876543210", "asha@123");
        ServerErrors.fail("utility/wallet_otp");
        // Built directly, without the intent TransferActivity would have passed.
        TransferDetails details = Robolectric.buildActivity(TransferDetails.class).setup().get();

        send(details, R.id.Tamount, "700");
        waitForTheDialogToClose();
        assertNull(shadowOf(details).getNextStartedActivity());
    }

    @Test
    public void theConfirmationAnsweringAnErrorStatusMovesNoMoney() throws Exception {
        TestSupport.logIn("9876543210", "asha@123");
        ServerErrors.fail("utility/wallet_confirm");
        TransferOTP otp = Robolectric.buildActivity(TransferOTP.class).setup().get();

        send(otp, R.id.edit_otp, "123456");
        waitForTheDialogToClose();
        // No success AlertDialog was shown after the error status.
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // Asha's balance stays at the 5000 she started with.
        assertEquals("5000", AppController.balance);
    }
}
