/*
 * Drives the money transfer screens under Robolectric: the sender lookup (MoneyTransfer),
 * registration and OTP checks, the recipient list, adding recipients, and SendMoney, along with
 * the failure paths ServerErrors forces on single endpoints. The app never launches screens here:
 * open waits for the Intent an activity started, checks its target class and builds that screen,
 * and follow returns the built activity. lookUp is the usual entry point, and
 * transferFromTheFirstRecipient chains it through the list to SendMoney. The error tests fail
 * endpoints, wait for the progress dialog to close, and then check that nothing moved on.
 */
package com.bravolin.Yoport.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bravolin.Yoport.AppController;
import com.bravolin.Yoport.R;
import com.bravolin.Yoport.TestSupport;
import com.bravolin.Yoport.activity.LoginActivity;
import com.bravolin.Yoport.activity.MainActivity;
import com.bravolin.Yoport.dbhandler.DatabaseHandler;
import com.bravolin.Yoport.dialog.AlertDialogHandler;
import com.bravolin.Yoport.model.FullReport;
import com.bravolin.Yoport.model.MoneyReport;
import com.bravolin.Yoport.rest.ApiClient;
import com.bravolin.Yoport.rest.ApiInterface;
import com.bravolin.Yoport.utils.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import backend.ServerErrors;
import backend.Store;

/**
 * Money transfer from the home tile: senders looked up, registered and verified, their
 * recipients listed, added and deleted, and money sent, in the Domestic (money/*) and the
 * International (gatmoney/*) mode. Seeded: Domestic sender 9000000001 (verified, one recipient),
 * Domestic sender 9000000004 (not verified), International sender 9000000002 (one recipient).
 */
@RunWith(RobolectricTestRunner.class)
public class MoneyTransferTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startBackend();
    }

    @Test
    public void theHomeTileOpensMoneyTransferWhichKeepsTheBankList() {
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.waitUntil(() -> home.findViewById(R.id.llFragmentHomeMoneyTransfer) != null);
        home.findViewById(R.id.llFragmentHomeMoneyTransfer).performClick();
        // The tile starts MoneyTransfer, and follow checks the Intent's target before building
        // that screen.
        MoneyTransfer screen = follow(home, MoneyTransfer.class);

        DatabaseHandler banks = new DatabaseHandler(screen);
        // The bank list arrives asynchronously and is kept in the local database; the test waits
        // for all three banks before reading them.
        TestSupport.waitUntil(() -> banks.getAllBankCode().size() == 3);
        assertEquals("State Bank of India", banks.getAllBankCode().get(0).getBankName());
        // getBankCode looks up a bank's code by name in that same table.
        assertEquals("PUNB", banks.getBankCode("Punjab National Bank"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.llTab).getVisibility());
    }

    @Test
    public void aVerifiedSenderSeesTheirRecipients() {
        // Sender 9000000001 goes straight to ReceiptList, and row waits for exactly one row before
        // drawing it.
        ReceiptList list = follow(lookUp(false, "9000000001"), ReceiptList.class);

        View row = row(list, 0, 1);
        assertEquals("Name : Meera Nair", text(list, R.id.tvReceiptListCustomerName));
        assertEquals("Rahul Sharma", text(row, R.id.tvReceiptListDatasetName));
        assertEquals("Mo. 9811111111", text(row, R.id.tvReceiptListDatasetMobileNumber));
        assertEquals("Bank : State Bank of India", text(row, R.id.tvReceiptListDatasetBankName));
        assertEquals("Acc No. 30012345678", text(row, R.id.tvReceiptListDatasetAccountNumber));
    }

    @Test
    public void aNumberThatIsNotTenDigitsIsRefused() {
        // 98765 has five digits, so the screen refuses the lookup itself.
        MoneyTransfer screen = lookUp(false, "98765");

        TestSupport.waitForSnackbar(screen, "Enter Mobile Number");
        // getNextStartedActivity gives null, which shows that no screen was started.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void anUnknownSenderRegistersAndVerifiesTheOtp() {
        // An unknown number opens AddCustomer, with the mobile number carried over into its field.
        AddCustomer register = follow(lookUp(false, "9000000003"), AddCustomer.class);
        assertEquals("9000000003", text(register, R.id.etMoneyTransferMobileNumber));
        type(register, R.id.etMoneyTransferName, "Asha Pillai");
        register.findViewById(R.id.btnMoneyTransferCheckNow).performClick();
        VerifyOTP verify = follow(register, VerifyOTP.class);

        // On VerifyOTP the code is typed into etMoneyTransferName; a wrong code first, then the
        // right one.
        type(verify, R.id.etMoneyTransferName, "000000");
        verify.findViewById(R.id.btnMoneyTransferCheckNow).performClick();
        TestSupport.waitForSnackbar(verify, "Invalid OTP");
        // Domestic sender OTPs are read from Store under "money/" plus the mobile, international
        // ones under "gatmoney/" plus the mobile.
        type(verify, R.id.etMoneyTransferName, Store.lastOtp("money/9000000003"));
        verify.findViewById(R.id.btnMoneyTransferCheckNow).performClick();
        ReceiptList list = follow(verify, ReceiptList.class);

        assertEquals("Name : Asha Pillai", text(list, R.id.tvReceiptListCustomerName));
        // A new sender has no recipients: row waits for a count of zero and returns null.
        row(list, 0, 0);
    }

    /** The lookup's name goes along on the resend path, where it used to come out as "null". */
    @Test
    public void anUnverifiedSenderGetsANewOtpAndKeepsTheirName() {
        // This sender exists but is not verified: the screen shows a snackbar and still moves on
        // to VerifyOTP.
        MoneyTransfer screen = lookUp(false, "9000000004");
        TestSupport.waitForSnackbar(screen, "Customer not verified");
        VerifyOTP verify = follow(screen, VerifyOTP.class);

        type(verify, R.id.etMoneyTransferName, Store.lastOtp("money/9000000004"));
        verify.findViewById(R.id.btnMoneyTransferCheckNow).performClick();
        ReceiptList list = follow(verify, ReceiptList.class);

        // This sender never typed a name, so the name shown comes from the lookup.
        assertEquals("Name : Kiran Rao", text(list, R.id.tvReceiptListCustomerName));
    }

    @Test
    public void theResendLinkSendsAnotherOtp() {
        VerifyOTP verify = follow(lookUp(false, "9000000004"), VerifyOTP.class);
        // The first code is kept so the test can show it stops working after a resend.
        String first = Store.lastOtp("money/9000000004");
        assertEquals(View.VISIBLE, verify.findViewById(R.id.tvMoneyTransferResendOTP).getVisibility());

        verify.findViewById(R.id.tvMoneyTransferResendOTP).performClick();

        // After the resend the first code is refused.
        TestSupport.waitForSnackbar(verify, "OTP sent again to 9000000004");
        type(verify, R.id.etMoneyTransferName, first);
        verify.findViewById(R.id.btnMoneyTransferCheckNow).performClick();
        TestSupport.waitForSnackbar(verify, "Invalid OTP");
    }

    @Test
    public void anInternationalSenderRegistersWithTheirReference() {
        // Passing true to lookUp picks the International tab before the lookup.
        AddCustomer register = follow(lookUp(true, "9000000005"), AddCustomer.class);
        type(register, R.id.etMoneyTransferName, "Dev Menon");
        register.findViewById(R.id.btnMoneyTransferCheckNow).performClick();
        VerifyOTP verify = follow(register, VerifyOTP.class);
        // International registration passes VerifyOTP a reference starting with GAT, and in that
        // mode the resend link is hidden.
        assertTrue(verify.getIntent().getStringExtra(Constants.RefNo).startsWith("GAT"));
        assertEquals(View.GONE, verify.findViewById(R.id.tvMoneyTransferResendOTP).getVisibility());

        type(verify, R.id.etMoneyTransferName, Store.lastOtp("gatmoney/9000000005"));
        verify.findViewById(R.id.btnMoneyTransferCheckNow).performClick();
        ReceiptList list = follow(verify, ReceiptList.class);

        // An empty international list is reported with a snackbar and not with rows.
        TestSupport.waitForSnackbar(list, "No Any Recipient");
    }

    @Test
    public void aRecipientIsAddedByTheBankRulesAndTheHolderLookup() throws Exception {
        TestSupport.logIn("9876543210", "asha@123");
        ActivityController<ReceiptList> lists = open(lookUp(false, "9000000001"), ReceiptList.class);
        ReceiptList list = lists.get();
        // Waits for the one seeded recipient before tapping Add, so the list has finished loading.
        row(list, 0, 1);
        list.findViewById(R.id.btnReceiptListAddBeneficial).performClick();
        AddBeneficial add = follow(list, AddBeneficial.class);
        View verifyButton = add.findViewById(R.id.btnAddBeneficialVerifyAccount);
        View ifsc = add.findViewById(R.id.llAddBeneficialIFSC);
        Spinner banks = add.findViewById(R.id.spAddBeneficialBank);

        // With the bank selected at start, the verify button is shown and IFSC is hidden; bank 2
        // swaps them, and bank 1, HDFC Bank by the refusal below, brings verification back.
        TestSupport.waitUntil(() -> verifyButton.getVisibility() == View.VISIBLE
                && ifsc.getVisibility() == View.GONE);
        banks.setSelection(2);
        TestSupport.waitUntil(() -> verifyButton.getVisibility() == View.GONE
                && ifsc.getVisibility() == View.VISIBLE);
        banks.setSelection(1);
        TestSupport.waitUntil(() -> verifyButton.getVisibility() == View.VISIBLE);
        type(add, R.id.etAddBeneficialAccount, "50100299999");
        verifyButton.performClick();
        // An account the lookup does not know is refused in a message that names the bank.
        TestSupport.waitForSnackbar(add, "No such account at HDFC Bank");
        type(add, R.id.etAddBeneficialAccount, "50100200300");
        verifyButton.performClick();
        // A known account fills in the holder's name, which the test waits for.
        TestSupport.waitUntil(() -> text(add, R.id.etAddBeneficialName).equals("Priya Singh"));
        // A five-digit mobile is refused before the add is sent.
        type(add, R.id.etAddBeneficialMobile, "98333");
        add.findViewById(R.id.btnAddBeneficial).performClick();
        TestSupport.waitForSnackbar(add, "Enter Valid Mobile Number");
        type(add, R.id.etAddBeneficialMobile, "9833333333");
        add.findViewById(R.id.btnAddBeneficial).performClick();
        // On success AddBeneficial finishes and does not start another screen.
        TestSupport.waitUntil(add::isFinishing);

        // Pausing and resuming makes ReceiptList load the list again, and the new recipient comes
        // back as row 1 of 2.
        lists.pause().resume();
        assertEquals("Priya Singh", text(row(list, 1, 2), R.id.tvReceiptListDatasetName));
        assertEquals("Bank : HDFC Bank", text(row(list, 1, 2), R.id.tvReceiptListDatasetBankName));
    }

    @Test
    public void anInternationalRecipientIsConfirmedByOtp() {
        ActivityController<ReceiptList> lists = open(lookUp(true, "9000000002"), ReceiptList.class);
        ReceiptList list = lists.get();
        View first = row(list, 0, 1);
        // International rows hide the mobile number.
        assertEquals(View.GONE, first.findViewById(R.id.tvReceiptListDatasetMobileNumber).getVisibility());
        list.findViewById(R.id.btnReceiptListAddBeneficial).performClick();
        AddBeneficial add = follow(list, AddBeneficial.class);
        // International recipients need the IFSC and the name typed by hand, and the add leads to
        // an OTP screen and does not finish.
        type(add, R.id.etAddBeneficialAccount, "30012345678");
        type(add, R.id.etAddBeneficialIFSC, "SBIN0000456");
        type(add, R.id.etAddBeneficialName, "Rahul Sharma");
        type(add, R.id.etAddBeneficialMobile, "9844444444");
        add.findViewById(R.id.btnAddBeneficial).performClick();
        VerifyBenficialOTP verify = follow(add, VerifyBenficialOTP.class);
        // This recipient's OTP is read from Store under "gatmoney/" plus this reference, not the
        // mobile.
        String refNo = verify.getIntent().getStringExtra(Constants.RefNo);

        type(verify, R.id.etMoneyTransferName, "000000");
        verify.findViewById(R.id.btnMoneyTransferCheckNow).performClick();
        TestSupport.waitForSnackbar(verify, "Invalid OTP");
        type(verify, R.id.etMoneyTransferName, Store.lastOtp("gatmoney/" + refNo));
        verify.findViewById(R.id.btnMoneyTransferCheckNow).performClick();
        TestSupport.waitUntil(verify::isFinishing);

        lists.pause().resume();
        View added = row(list, 1, 2);
        // The list shows the typed name "Rahul Sharma" without its space.
        assertEquals("RahulSharma", text(added, R.id.tvReceiptListDatasetName));
        assertEquals("Bank : State Bank of India", text(added, R.id.tvReceiptListDatasetBankName));
    }

    @Test
    public void aRecipientIsDeleted() {
        ActivityController<ReceiptList> lists = open(lookUp(false, "9000000001"), ReceiptList.class);
        ReceiptList list = lists.get();

        // The delete empties the adapter in place, with no reload.
        row(list, 0, 1).findViewById(R.id.ivReceiptListDatasetDelete).performClick();
        ListView rows = list.findViewById(R.id.lvReceiptList);
        TestSupport.waitUntil(() -> rows.getAdapter().getCount() == 0);

        // The current adapter is kept so the wait can see a new one set by the reload after
        // resume, which must also be empty.
        Object shown = rows.getAdapter();
        lists.pause().resume();
        TestSupport.waitUntil(() -> rows.getAdapter() != shown);
        assertEquals(0, rows.getAdapter().getCount());
    }

    @Test
    public void moneyIsSentByNeftAndShowsInTheMoneyReport() throws Exception {
        TestSupport.logIn("9876543210", "asha@123");
        SendMoney send = transferFromTheFirstRecipient("9000000001");
        assertEquals("30012345678", text(send, R.id.etTransferMoneyAccountNumber));
        assertFalse(send.findViewById(R.id.etTransferMoneyAccountHolderName).isEnabled());

        type(send, R.id.etTransferMoneyAmount, "250");
        send.<Spinner>findViewById(R.id.spTransferMoneyPaymentType).setSelection(1);
        send.findViewById(R.id.btnTransferMoney).performClick();
        // A successful transfer shows an AlertDialogHandler whose message carries the transaction
        // id, checked against the report below.
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialogHandler);
        Dialog alert = ShadowDialog.getLatestDialog();
        String message = ((TextView) alert.findViewById(R.id.tvAlertDialogMessage)).getText().toString();
        alert.findViewById(R.id.btnAlertDialogOk).performClick();
        // OK on the dialog closes SendMoney.
        TestSupport.waitUntil(send::isFinishing);

        ApiInterface api = ApiClient.getClient().create(ApiInterface.class);
        // The report is fetched straight from the API for the logged-in email, not through a
        // screen.
        List<MoneyReport> report = api.getMoneyReport(AppController.email).execute().body().getMoney_report();
        assertEquals(1, report.size());
        assertEquals("Transaction ID : " + report.get(0).getTid(), message);
        assertEquals("State Bank of India", report.get(0).getBank());
        assertEquals("250", report.get(0).getAmount());
        FullReport entry = api.getFullReport(AppController.email).execute().body().getBalance_report().get(0);
        assertEquals("Money transfer to Rahul Sharma, A/c 30012345678 (NEFT)", entry.getNaration());
        // The balance report's first entry describes this transfer and the balance after it.
        assertEquals("4750", entry.getBalance());
    }

    @Test
    public void sendingMoneyNeedsALoginAnAmountAndTheBalance() throws Exception {
        // An empty userId makes the second tap start LoginActivity and not send the money.
        AppController.userId = "";
        SendMoney send = transferFromTheFirstRecipient("9000000002");
        send.findViewById(R.id.btnTransferMoney).performClick();
        // The amount is checked first; with no amount only the snackbar comes.
        TestSupport.waitForSnackbar(send, "Enter Amount");

        type(send, R.id.etTransferMoneyAmount, "500");
        send.findViewById(R.id.btnTransferMoney).performClick();
        Intent login = shadowOf(send).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        // Logged in as this agent, the same 500 is refused for lack of balance.
        TestSupport.logIn("9812345678", "ravi@123");
        send.findViewById(R.id.btnTransferMoney).performClick();
        TestSupport.waitForSnackbar(send, "Insufficient balance");
    }

    @Test
    public void theLookupScreenTakesErrorStatusesAsFailedRequests() throws Exception {
        // The bank list and both customer lookups fail before the screen is built, so even its
        // first request fails.
        ServerErrors.fail("money/get_bankcode");
        ServerErrors.fail("money/get_cus");
        ServerErrors.fail("gatmoney/get_cus");
        MoneyTransfer screen = Robolectric.buildActivity(MoneyTransfer.class).setup().get();
        // Each request shows a progress dialog, and its closing shows that the failed reply was
        // handled.
        waitForTheDialogToClose();
        // A failed bank fetch leaves the local table empty.
        assertEquals(0, new DatabaseHandler(screen).getAllBankCode().size());
        type(screen, R.id.etMoneyTransferMobileNumber, "9000000001");
        screen.findViewById(R.id.btnMoneyTransferCheckNow).performClick();
        waitForTheDialogToClose();
        // The lookup is tried again on the International tab, and nothing is started either way.
        screen.findViewById(R.id.llFlightSearchInternationalTripSelected).performClick();
        screen.findViewById(R.id.btnMoneyTransferCheckNow).performClick();
        waitForTheDialogToClose();
        assertNull(shadowOf(screen).getNextStartedActivity());

        // Without the bank list no bank can be chosen for a new recipient.
        ServerErrors.restore();
        // With the lookup working again, Domestic reaches the list, but the bank table is still
        // empty from the failed fetch.
        screen.findViewById(R.id.llFlightSearchDomesticTripSelected).performClick();
        screen.findViewById(R.id.btnMoneyTransferCheckNow).performClick();
        ReceiptList list = follow(screen, ReceiptList.class);
        row(list, 0, 1);
        list.findViewById(R.id.btnReceiptListAddBeneficial).performClick();
        AddBeneficial add = follow(list, AddBeneficial.class);
        type(add, R.id.etAddBeneficialAccount, "50100200300");
        type(add, R.id.etAddBeneficialName, "Priya Singh");
        type(add, R.id.etAddBeneficialMobile, "9833333333");
        add.findViewById(R.id.btnAddBeneficial).performClick();
        TestSupport.waitForSnackbar(add, "Select Bank");

        ServerErrors.fail("money/resend_otp");
        ServerErrors.fail("gatmoney/resend_otp");
        // Registers 9000000005 for International straight through the API, so that this sender
        // exists but is not verified.
        ApiClient.getClient().create(ApiInterface.class).addCustomerGAT("Dev Menon", "9000000005").execute();
        // In both modes the lookup reports a sender who is not verified, and the failing resend
        // keeps the screen from moving to VerifyOTP.
        for (boolean international : new boolean[]{false, true}) {
            MoneyTransfer unverified = lookUp(international, international ? "9000000005" : "9000000004");
            TestSupport.waitForSnackbar(unverified, "Customer not verified");
            waitForTheDialogToClose();
            assertNull(shadowOf(unverified).getNextStartedActivity());
        }
    }

    @Test
    public void registeringTakesErrorStatusesAsFailedRequests() {
        for (boolean international : new boolean[]{false, true}) {
            AddCustomer register = follow(lookUp(international, "9000000003"), AddCustomer.class);
            // The failure is set only once AddCustomer is open, so the lookup that led here still
            // worked and only the registration fails.
            ServerErrors.fail(international ? "gatmoney/add_cus" : "money/add_cus");
            type(register, R.id.etMoneyTransferName, "Asha Pillai");
            register.findViewById(R.id.btnMoneyTransferCheckNow).performClick();
            waitForTheDialogToClose();
            // A failed registration leaves the screen open and starts nothing.
            assertFalse(register.isFinishing());
            assertNull(shadowOf(register).getNextStartedActivity());
        }
    }

    @Test
    public void verifyingTheSenderTakesErrorStatusesAsFailedRequests() {
        VerifyOTP verify = follow(lookUp(false, "9000000004"), VerifyOTP.class);
        // Both the resend and the check fail; the code from Store is right, so only the failure
        // stops VerifyOTP from moving on.
        ServerErrors.fail("money/resend_otp");
        ServerErrors.fail("money/cus_verify");
        verify.findViewById(R.id.tvMoneyTransferResendOTP).performClick();
        waitForTheDialogToClose();
        type(verify, R.id.etMoneyTransferName, Store.lastOtp("money/9000000004"));
        verify.findViewById(R.id.btnMoneyTransferCheckNow).performClick();
        waitForTheDialogToClose();
        assertNull(shadowOf(verify).getNextStartedActivity());

        // The international half registers while gatmoney/cus_verify still works, then fails only
        // the verify.
        AddCustomer register = follow(lookUp(true, "9000000005"), AddCustomer.class);
        type(register, R.id.etMoneyTransferName, "Dev Menon");
        register.findViewById(R.id.btnMoneyTransferCheckNow).performClick();
        VerifyOTP international = follow(register, VerifyOTP.class);
        ServerErrors.fail("gatmoney/cus_verify");
        type(international, R.id.etMoneyTransferName, Store.lastOtp("gatmoney/9000000005"));
        international.findViewById(R.id.btnMoneyTransferCheckNow).performClick();
        waitForTheDialogToClose();
        assertNull(shadowOf(international).getNextStartedActivity());
    }

    @Test
    public void theRecipientListTakesErrorStatusesAndAResumeDuringADelete() {
        // The first load of the list fails; restoring the endpoint and resuming loads it again.
        ServerErrors.fail("money/get_rcp");
        ActivityController<ReceiptList> lists = open(lookUp(false, "9000000001"), ReceiptList.class);
        ReceiptList list = lists.get();
        waitForTheDialogToClose();
        ServerErrors.restore();
        lists.pause().resume();
        View first = row(list, 0, 1);

        ServerErrors.fail("money/delete_rcp");
        first.findViewById(R.id.ivReceiptListDatasetDelete).performClick();
        waitForTheDialogToClose();
        // A failed delete keeps the row.
        assertEquals(1, list.<ListView>findViewById(R.id.lvReceiptList).getAdapter().getCount());

        // The agent leaves the app and comes back while a delete is running.
        ServerErrors.restore();
        row(list, 0, 1).findViewById(R.id.ivReceiptListDatasetDelete).performClick();
        // Runs the main looper a task at a time up to the delete's dialog, before its reply.
        int shown = ShadowDialog.getShownDialogs().size();
        // Dialogs shown so far are counted, and the loop runs one task at a time, stopping at the
        // first new dialog, which is the delete's progress dialog, before its reply is handled.
        while (ShadowDialog.getShownDialogs().size() == shown) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        Dialog deleting = ShadowDialog.getLatestDialog();
        assertTrue(deleting.isShowing());
        // Resuming while the delete runs starts a reload; the wait needs both an empty list and
        // the delete's dialog closed.
        lists.pause().resume();
        ListView rows = list.findViewById(R.id.lvReceiptList);
        TestSupport.waitUntil(() -> rows.getAdapter().getCount() == 0 && !deleting.isShowing());
    }

    @Test
    public void addingARecipientTakesErrorStatusesAsFailedRequests() throws Exception {
        TestSupport.logIn("9876543210", "asha@123");
        // get_bank fails as AddBeneficial opens, so the verify button stays hidden.
        ServerErrors.fail("money/get_bank");
        ReceiptList list = follow(lookUp(false, "9000000001"), ReceiptList.class);
        row(list, 0, 1);
        list.findViewById(R.id.btnReceiptListAddBeneficial).performClick();
        AddBeneficial add = follow(list, AddBeneficial.class);
        View verifyButton = add.findViewById(R.id.btnAddBeneficialVerifyAccount);
        waitForTheDialogToClose();
        assertEquals(View.GONE, verifyButton.getVisibility());

        ServerErrors.restore();
        // With get_bank working again, choosing bank 1 brings the verify button back, while the
        // account-name lookup and the add both fail.
        ServerErrors.fail("money/get_account_name");
        ServerErrors.fail("money/add_rcp");
        add.<Spinner>findViewById(R.id.spAddBeneficialBank).setSelection(1);
        TestSupport.waitUntil(() -> verifyButton.getVisibility() == View.VISIBLE);
        type(add, R.id.etAddBeneficialAccount, "50100200300");
        verifyButton.performClick();
        waitForTheDialogToClose();
        // A failed holder lookup leaves the name empty, so the test types it by hand.
        assertEquals("", text(add, R.id.etAddBeneficialName));
        type(add, R.id.etAddBeneficialName, "Priya Singh");
        type(add, R.id.etAddBeneficialMobile, "9833333333");
        add.findViewById(R.id.btnAddBeneficial).performClick();
        waitForTheDialogToClose();
        assertFalse(add.isFinishing());

        // The international add fails too: AddBeneficial stays open and does not start
        // VerifyBenficialOTP.
        ServerErrors.fail("gatmoney/add_rcp");
        ReceiptList international = follow(lookUp(true, "9000000002"), ReceiptList.class);
        row(international, 0, 1);
        international.findViewById(R.id.btnReceiptListAddBeneficial).performClick();
        AddBeneficial addInternational = follow(international, AddBeneficial.class);
        type(addInternational, R.id.etAddBeneficialAccount, "30012345678");
        type(addInternational, R.id.etAddBeneficialIFSC, "SBIN0000456");
        type(addInternational, R.id.etAddBeneficialName, "Rahul Sharma");
        type(addInternational, R.id.etAddBeneficialMobile, "9844444444");
        addInternational.findViewById(R.id.btnAddBeneficial).performClick();
        waitForTheDialogToClose();
        assertFalse(addInternational.isFinishing());
        assertNull(shadowOf(addInternational).getNextStartedActivity());
    }

    @Test
    public void verifyingARecipientTakesAnErrorStatusAsAFailedRequest() {
        ReceiptList list = follow(lookUp(true, "9000000002"), ReceiptList.class);
        row(list, 0, 1);
        list.findViewById(R.id.btnReceiptListAddBeneficial).performClick();
        AddBeneficial add = follow(list, AddBeneficial.class);
        type(add, R.id.etAddBeneficialAccount, "30012345678");
        type(add, R.id.etAddBeneficialIFSC, "SBIN0000456");
        type(add, R.id.etAddBeneficialName, "Rahul Sharma");
        type(add, R.id.etAddBeneficialMobile, "9844444444");
        add.findViewById(R.id.btnAddBeneficial).performClick();
        VerifyBenficialOTP verify = follow(add, VerifyBenficialOTP.class);

        // Only the recipient verify fails; the code from Store is right, so the screen staying
        // open shows the failure was handled.
        ServerErrors.fail("gatmoney/verify_rcp");
        type(verify, R.id.etMoneyTransferName, Store.lastOtp("gatmoney/" + verify.getIntent().getStringExtra(Constants.RefNo)));
        verify.findViewById(R.id.btnMoneyTransferCheckNow).performClick();
        waitForTheDialogToClose();
        assertFalse(verify.isFinishing());
    }

    @Test
    public void sendingMoneyTakesAnErrorStatusAsAFailedRequest() throws Exception {
        TestSupport.logIn("9876543210", "asha@123");
        for (String sender : new String[]{"9000000001", "9000000002"}) {
            SendMoney send = transferFromTheFirstRecipient(sender);
            // The failure is set after SendMoney is reached, so only the transaction fails;
            // 9000000002 is the International sender.
            ServerErrors.fail(sender.equals("9000000002") ? "gatmoney/transaction" : "money/transaction");
            type(send, R.id.etTransferMoneyAmount, "250");
            send.findViewById(R.id.btnTransferMoney).performClick();
            waitForTheDialogToClose();
            assertFalse(send.isFinishing());
            // A failed transaction shows no success dialog.
            assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialogHandler);
        }
    }

    /** Waits until the screen's progress dialog has closed after the server answered. */
    private static void waitForTheDialogToClose() {
        // Reads the most recent dialog, so a dialog must have been shown before this is called.
        TestSupport.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Opens Money Transfer, picks the tab and looks the mobile number up. */
    private static MoneyTransfer lookUp(boolean international, String mobile) {
        // Each call builds a new MoneyTransfer screen.
        MoneyTransfer screen = Robolectric.buildActivity(MoneyTransfer.class).setup().get();
        DatabaseHandler banks = new DatabaseHandler(screen);
        // The bank table must be filled before the lookup, so lookUp cannot be used while
        // money/get_bankcode is failing.
        TestSupport.waitUntil(() -> banks.getAllBankCode().size() > 0);
        screen.findViewById(international ? R.id.llFlightSearchInternationalTripSelected
                : R.id.llFlightSearchDomesticTripSelected).performClick();
        type(screen, R.id.etMoneyTransferMobileNumber, mobile);
        // Returns right after the tap; callers wait for whatever the reply starts.
        screen.findViewById(R.id.btnMoneyTransferCheckNow).performClick();
        return screen;
    }

    private static SendMoney transferFromTheFirstRecipient(String sender) {
        // 9000000002 is the only sender looked up on the International tab.
        ReceiptList list = follow(lookUp(sender.equals("9000000002"), sender), ReceiptList.class);
        // Transfer on the first and only recipient opens SendMoney.
        row(list, 0, 1).findViewById(R.id.btnReceiptListDatasetTransfer).performClick();
        return follow(list, SendMoney.class);
    }

    private static <T extends Activity> T follow(Activity from, Class<T> screen) {
        return open(from, screen).get();
    }

    /** Waits until from starts the next screen, checks that it is the one expected and opens it. */
    private static <T extends Activity> ActivityController<T> open(Activity from, Class<T> screen) {
        // peek leaves the Intent queued and getNextStartedActivity then takes it, so a second call
        // waits for the next start.
        TestSupport.waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails at once if another screen was started, before the wrong class is built.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // setup runs create, start and resume; the controller is returned so tests can pause and
        // resume the list.
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /** Waits until the recipient list holds count rows and gives row i as its adapter draws it. */
    private static View row(ReceiptList list, int i, int count) {
        ListView rows = list.findViewById(R.id.lvReceiptList);
        // The adapter is null until the list first loads, hence the null check.
        TestSupport.waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == count);
        // getView with no convertView inflates a new row, separate from the ListView's own
        // children; a count of zero returns null.
        return count == 0 ? null : rows.getAdapter().getView(i, null, rows);
    }

    private static void type(Activity screen, int id, String text) {
        screen.<EditText>findViewById(id).setText(text);
    }

    private static String text(Activity screen, int id) {
        // Searches the whole window, so views outside the content layout are found too.
        return text(screen.getWindow().getDecorView(), id);
    }

    private static String text(View view, int id) {
        return view.<TextView>findViewById(id).getText().toString();
    }
}
