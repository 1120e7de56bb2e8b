/*
 * Two Robolectric tests of the Reports screen against the test backend, which setUp starts before
 * logging in as agent 9876543210. The first seeds one row per report for that agent, one recharge
 * row for another agent and a 300 wallet transfer made through the API, then opens Reports from
 * the home tile and checks that each of the six tabs lists exactly its one row. The second makes
 * every report service answer 404 and checks that each tab ends with no adapter on its list.
 * openReports opens the screen for both tests; texts flattens a row's TextViews for the first.
 */
package backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bravolin.Yoport.R;
import com.bravolin.Yoport.TestSupport;
import com.bravolin.Yoport.activity.MainActivity;
import com.bravolin.Yoport.activity.ReportTabs;
import com.bravolin.Yoport.rest.ApiClient;
import com.bravolin.Yoport.rest.ApiInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * In this package so that it can add report rows through the backend's own Store.report, as the
 * recharge, money transfer, bus and flight services do.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportTabsTest {

    private static final String ASHA = "asha.verma@example.com";

    @Before
    public void setUp() throws Exception {
        TestSupport.startBackend();
        TestSupport.logIn("9876543210", "asha@123");
    }

    private static Map<String, Object> row(String key, String value) {
        Map<String, Object> row = new HashMap<>();
        row.put(key, value);
        return row;
    }

    /** The texts of every TextView in view, one after another. */
    /** Opens Reports from its tile on the home screen. */
    private static ReportTabs openReports() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The tile may not exist right after setup, so the test waits for it before clicking.
        TestSupport.waitUntil(() -> home.findViewById(R.id.llNews) != null);
        // Cleared so that getNextStartedActivity below returns the intent the tile click starts,
        // not one MainActivity started while setting up.
        shadowOf(home).clearNextStartedActivities();
        home.findViewById(R.id.llNews).performClick();
        ReportTabs reports = Robolectric.buildActivity(ReportTabs.class, shadowOf(home).getNextStartedActivity())
                .setup().get();
        return reports;
    }

    private static String texts(View view) {
        // Depth-first: each TextView adds its text and a "|", so a row with texts A then B gives
        // "A|B|"; any other leaf adds nothing, since the loop condition fails for it.
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder texts = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }

    @Test
    public void eachTabListsTheLoggedInAgentsRecords() throws Exception {
        Store store = Backend.running().store;
        store.report("recharges", store.agentByMobile("9876543210"), row("recharges_number", "9988776655"));
        // A row for a different agent; each tab still expecting one row shows that reports are
        // filtered to the logged-in agent.
        store.report("recharges", store.agentByMobile("9812345678"), row("recharges_number", "9123456780"));
        store.report("money", store.agentByMobile("9876543210"), row("bank", "State Bank"));
        store.report("bus", store.agentByMobile("9876543210"), row("pnr", "BUS123"));
        store.report("flight", store.agentByMobile("9876543210"), row("pnr", "FLT456"));
        ApiInterface api = ApiClient.getClient().create(ApiInterface.class);
        // walletOtp is called with the sender's mobile and walletConfirm with 9812345678 and the
        // OTP stored for the sender; the balance tab then shows a transfer to 9812345678.
        api.walletOtp("9876543210", "300", ASHA).execute();
        api.walletConfirm("9812345678", "300", ASHA, Store.lastOtp("9876543210")).execute();

        ReportTabs reports = openReports();

        ViewPager pager = reports.findViewById(R.id.pager);
        String[] titles = {"Recharge Report", "Balance Report", "Full Report", "Money Report", "Bus Report", "Flight Report"};
        // shown[i] is the text tab i's single row must contain; "Balance: Rs 4700" is the agent's
        // 5000 less the 300 sent.
        String[] shown = {"Mob: 9988776655", "Wallet transfer to 9812345678", "Balance: Rs 4700", "Bank: State Bank",
                "PNR: BUS123", "PNR: FLT456"};
        assertEquals(titles.length, pager.getAdapter().getCount());
        for (int tab = 0; tab < titles.length; tab++) {
            assertEquals(titles[tab], pager.getAdapter().getPageTitle(tab));
            pager.setCurrentItem(tab);
            // FragmentPagerAdapter tags each page fragment "android:switcher:<pager
            // id>:<position>", which is how the tab's fragment is found.
            String tag = "android:switcher:" + R.id.pager + ":" + tab;
            // Pages are created when the pager reaches them and fill their list after the reply,
            // so the test waits for a fragment view whose list has an adapter.
            TestSupport.waitUntil(() -> {
                Fragment fragment = reports.getSupportFragmentManager().findFragmentByTag(tag);
                return fragment != null && fragment.getView() != null
                        && ((ListView) fragment.getView().findViewById(R.id.listView)).getAdapter() != null;
            });
            ListView list = reports.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.listView);
            assertEquals(titles[tab], 1, list.getAdapter().getCount());
            String row = texts(list.getAdapter().getView(0, null, list));
            // Matching shown plus "|" requires a TextView whose text ends with shown, not one that
            // only continues past it.
            assertTrue(titles[tab] + ": " + row, row.contains(shown[tab] + "|"));
        }
    }

    @Test
    public void aTabWhoseServiceAnswersAnErrorStatusIsLeftEmpty() {
        for (String report : new String[] {"recharges", "balance", "full", "money", "bus", "flight"}) {
            // Each report service path is utility/get_<name>_report under the app's service root.
            ServerErrors.fail("utility/get_" + report + "_report");
        }
        ReportTabs reports = openReports();

        ViewPager pager = reports.findViewById(R.id.pager);
        for (int tab = 0; tab < pager.getAdapter().getCount(); tab++) {
            pager.setCurrentItem(tab);
            String tag = "android:switcher:" + R.id.pager + ":" + tab;
            // Each tab's progress dialog goes once its reply has been taken.
            TestSupport.waitUntil(() -> {
                Fragment fragment = reports.getSupportFragmentManager().findFragmentByTag(tag);
                return fragment != null && fragment.getView() != null
                        && ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing);
            });
            ListView list = reports.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.listView);
            // A null adapter shows that the tab set none once its request failed; the page title
            // labels the failing tab.
            assertNull(pager.getAdapter().getPageTitle(tab).toString(), list.getAdapter());
        }
    }
}
