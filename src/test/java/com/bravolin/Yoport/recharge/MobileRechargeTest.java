/*
 * Robolectric tests cover the mobile recharge screen: finding the operator from a typed number,
 * browsing plans through PlanTabs, field checks, wallet limits, server failures and the report
 * after a payment. Only the backend is started before each test, so each test that pays logs in
 * itself, and the field-check test empties AppController.userId instead. Robolectric does not run
 * the activities the screen starts, so the tests take each started Intent, build PlanTabs or
 * ReportTabs from it, and hand a plan's result back with receiveResult.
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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bravolin.Yoport.AppController;
import com.bravolin.Yoport.R;
import com.bravolin.Yoport.TestSupport;
import com.bravolin.Yoport.activity.LoginActivity;
import com.bravolin.Yoport.activity.MobileRecharge;
import com.bravolin.Yoport.activity.PlanTabs;
import com.bravolin.Yoport.activity.ReportTabs;
import com.bravolin.Yoport.dialog.AlertDialogHandler;
import com.bravolin.Yoport.model.Operator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import backend.ServerErrors;

@RunWith(RobolectricTestRunner.class)
public class MobileRechargeTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startBackend();
    }

    /**
     * Reads the provider name from the spinner's selected item, which must be an Operator.Provider
     * or the cast fails.
     */
    private static String selectedProvider(Activity screen) {
        return ((Operator.Provider) ((Spinner) screen.findViewById(R.id.spRechargeSelectOperator))
                .getSelectedItem()).getProvider_name();
    }

    /** On the start command's screen size, where the alert's size shows. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void aNumberFindsItsOperatorAPlanFillsTheAmountAndThePaymentIsReported() throws Exception {
        TestSupport.logIn("9876543210", "asha@123");
        MobileRecharge screen = openFromHome(R.id.llFragmentHomeMobile, MobileRecharge.class);

        type(screen, R.id.etRechargeMobileNumber, "9812345678");
        // Typing a full number starts an operator lookup that answers later, so the test polls
        // until the spinner shows Vodafone.
        waitUntil(() -> selectedProvider(screen).equals("Vodafone"));

        screen.findViewById(R.id.tvRechargeBrowsePlan).performClick();
        Intent browse = shadowOf(screen).getNextStartedActivity();
        PlanTabs plans = Robolectric.buildActivity(PlanTabs.class, browse).setup().get();
        TabLayout tabs = plans.findViewById(R.id.tabLayout);
        assertEquals("2G Data", tabs.getTabAt(2).getText().toString());
        assertEquals("3G/4G Data", tabs.getTabAt(3).getText().toString());
        assertEquals(TabLayout.MODE_SCROLLABLE, tabs.getTabMode());
        // Pager pages are found by the tag FragmentPagerAdapter gives them,
        // "android:switcher:<pager id>:<position>"; position 0 is the first tab.
        Fragment topUp = plans.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":0");
        ListView list = topUp.getView().findViewById(R.id.listView);
        waitUntil(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        // Picking the second of the two plans finishes PlanTabs. Its result is delivered by hand
        // and puts 100 in the amount field.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
        assertTrue(plans.isFinishing());
        shadowOf(screen).receiveResult(browse, shadowOf(plans).getResultCode(), shadowOf(plans).getResultIntent());
        assertEquals("100", ((TextView) screen.findViewById(R.id.etRechargeAmount)).getText().toString());

        AlertDialogHandler alert = pay(screen);
        assertEquals("Mobile Recharge", text(alert, R.id.tvAlertDialogTitle));
        assertTrue(text(alert, R.id.tvAlertDialogMessage).contains("Rs 100 for 9812345678 with Vodafone"));
        // 5000 - 100 = 4900 is left in this login's wallet.
        assertEquals("4900", AppController.balance);

        assertTrue(alert.findViewById(R.id.btnAlertDialogOk).getHeight() > 0);
        alert.findViewById(R.id.btnAlertDialogOk).performClick();
        waitUntil(screen::isFinishing);
        Intent report = shadowOf(screen).getNextStartedActivity();
        assertEquals(ReportTabs.class.getName(), report.getComponent().getClassName());
        ReportTabs reports = Robolectric.buildActivity(ReportTabs.class, report).setup().get();
        ListView recharges = reports.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":0").getView().findViewById(R.id.listView);
        waitUntil(() -> recharges.getAdapter() != null);
        // Exactly one report row is expected, the recharge just made, with the number shown after
        // "Mob: ".
        assertEquals(1, recharges.getAdapter().getCount());
        TextView number = recharges.getAdapter().getView(0, null, recharges).findViewById(R.id.tvRechargeReportDatasetMobile);
        assertEquals("Mob: 9812345678", number.getText().toString());
    }

    @Test
    public void emptyOrShortFieldsAreNamedAndALoggedOutUserIsSentToLogin() throws Exception {
        // With userId empty, a fully filled form sends the user to LoginActivity instead of
        // paying.
        AppController.userId = "";
        MobileRecharge screen = openFromHome(R.id.llFragmentHomeMobile, MobileRecharge.class);

        // Messages are checked in order: empty number, then a 5-digit number, then a missing
        // amount. For the short number, browse plan uses its own wording.
        screen.findViewById(R.id.btnRechargeNow).performClick();
        waitForSnackbar(screen, "Enter Mobile Number");
        type(screen, R.id.etRechargeMobileNumber, "98123");
        screen.findViewById(R.id.tvRechargeBrowsePlan).performClick();
        waitForSnackbar(screen, "Please Enter Mobile Number");
        screen.findViewById(R.id.btnRechargeNow).performClick();
        waitForSnackbar(screen, "Enter Valid Mobile Number");
        type(screen, R.id.etRechargeMobileNumber, "9812345678");
        screen.findViewById(R.id.btnRechargeNow).performClick();
        waitForSnackbar(screen, "Enter Amount");

        type(screen, R.id.etRechargeAmount, "50");
        screen.findViewById(R.id.btnRechargeNow).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anUnknownNumberKeepsTheFirstProviderAndASmallWalletIsNotCharged() throws Exception {
        TestSupport.logIn("9812345678", "ravi@123");
        MobileRecharge screen = openFromHome(R.id.llFragmentHomeMobile, MobileRecharge.class);

        type(screen, R.id.etRechargeMobileNumber, "6000000000");
        // The lookup dialog for 6000000000 is waited out before the spinner is read, so Airtel is
        // what remains after the lookup.
        Dialog lookup = ShadowDialog.getLatestDialog();
        waitUntil(() -> !lookup.isShowing());
        assertEquals("Airtel", selectedProvider(screen));

        type(screen, R.id.etRechargeAmount, "500");
        // pay returns null when no alert comes up: the 500 asked exceeds this login's 150, and the
        // balance stays 150.
        assertNull(pay(screen));
        assertEquals("150", AppController.balance);
    }

    /**
     * The provider list answers 404: a found operator selects nothing and paying asks for the
     * operator. Then a lookup and a payment answering 404, and a payment the wallet can't cover,
     * leave no dialog showing; the failed payments are named.
     */
    @Test
    public void serverErrorsLeaveNoDialogAndFailedPaymentsAreNamed() throws Exception {
        TestSupport.logIn("9876543210", "asha@123");
        // The provider list fails only while the bare screen, built directly instead of from home,
        // loads; it is restored before the number is typed.
        ServerErrors.fail("utility/provider");
        MobileRecharge bare = Robolectric.buildActivity(MobileRecharge.class).setup().get();
        Dialog loading = ShadowDialog.getLatestDialog();
        waitUntil(() -> !loading.isShowing());
        ServerErrors.restore();
        type(bare, R.id.etRechargeMobileNumber, "9812345678");
        // Typing the number still runs the operator lookup, whose dialog is waited out. With no
        // providers loaded, nothing is selected and paying asks for the operator.
        Dialog found = ShadowDialog.getLatestDialog();
        waitUntil(() -> !found.isShowing());
        type(bare, R.id.etRechargeAmount, "100");
        bare.findViewById(R.id.btnRechargeNow).performClick();
        waitForSnackbar(bare, "Select Operator");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        MobileRecharge screen = openFromHome(R.id.llFragmentHomeMobile, MobileRecharge.class);
        // The operator lookup failure is set after this screen opens and is not restored before
        // paymentFailuresAreNamed runs on it.
        ServerErrors.fail("utility/get_operator");
        type(screen, R.id.etRechargeMobileNumber, "9812345678");
        Dialog lookup = ShadowDialog.getLatestDialog();
        waitUntil(() -> !lookup.isShowing());
        paymentFailuresAreNamed(screen);
    }

    /** The plans service answers 404: each plan page's wait closes and its list stays empty. */
    @Test
    public void aPlanPageWhoseServiceFailsIsLeftEmpty() {
        MobileRecharge screen = openFromHome(R.id.llFragmentHomeMobile, MobileRecharge.class);
        type(screen, R.id.etRechargeMobileNumber, "9812345678");
        waitUntil(() -> selectedProvider(screen).equals("Vodafone"));
        screen.findViewById(R.id.tvRechargeBrowsePlan).performClick();
        // The failure is set after the plans intent is recorded but before PlanTabs is built, so
        // the plan requests made while its pages set up are the ones that fail.
        ServerErrors.fail("utility/get_plan");
        PlanTabs plans = Robolectric.buildActivity(PlanTabs.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        // Every dialog shown so far must be closed, covering each plan page's wait, not only the
        // latest dialog.
        waitUntil(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        Fragment topUp = plans.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":0");
        assertNull(((ListView) topUp.getView().findViewById(R.id.listView)).getAdapter());
    }
}
