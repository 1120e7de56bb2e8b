/*
 * Tests two fragments of MainActivity. Profile shows the logged-in agent's details under the
 * "Profile" title. Notification loads news from the backend into a list and shows one row per
 * item. When the news call fails, the progress dialog closes and no adapter is set on the list.
 */
package com.bravolin.Yoport.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bravolin.Yoport.R;
import com.bravolin.Yoport.TestSupport;
import com.bravolin.Yoport.activity.MainActivity;
import com.bravolin.Yoport.activity.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProgressDialog;

import backend.ServerErrors;

@RunWith(RobolectricTestRunner.class)
public class ProfileAndNewsTest {

    @Before
    public void startBackend() throws Exception {
        TestSupport.startBackend();
    }

    /**
     * Reads the text of a TextView found under the given view.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void profileShowsTheLoggedInAgent() throws Exception {
        // Logs in before the home screen is built, so the profile tile shows the agent instead of
        // the login form.
        TestSupport.logIn("9876543210", "asha@123");
        MainActivity home = Screens.home();
        Screens.tap(home, R.id.llProfile);
        assertTrue(Screens.shown(home) instanceof Profile);
        View screen = home.getWindow().getDecorView();
        assertEquals("Profile", ((TextView) home.findViewById(R.id.tvMainTitle)).getText().toString());
        assertEquals("Asha Verma", text(screen, R.id.tvProfileName));
        assertEquals("asha.verma@example.com", text(screen, R.id.tvProfileEmail));
        assertEquals("9876543210", text(screen, R.id.tvProfileMobile));
        assertEquals("101", text(screen, R.id.tvProfileId));
        // The balance is shown with an "Rs " prefix, unlike the raw balance field.
        assertEquals("Rs 5000", text(screen, R.id.tvProfileBalance));
    }

    @Test
    public void notificationListsTheNews() {
        MainActivity home = Screens.home();
        Screens.tap(home, R.id.llNotification);
        assertEquals("Notification", ((TextView) home.findViewById(R.id.tvMainTitle)).getText().toString());
        ListView list = home.findViewById(R.id.listView);
        // The adapter is set only once the news reply arrives, so the test waits for it.
        TestSupport.waitUntil(() -> list.getAdapter() != null);

        assertEquals(3, list.getAdapter().getCount());
        // Row 0 is built through the adapter with no view to reuse, so its texts can be read
        // without the list laying it out.
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("Metro card top-up now live", text(first, R.id.tvNewsReportDatasetTitle));
        assertEquals("Recharge your metro card from the Metro tile on the home screen.",
                text(first, R.id.tvNewsReportDatasetDescription));
        assertEquals("Date: 15-12-2026", text(first, R.id.tvNewsReportDatasetDate));
    }

    @Test
    public void notificationTakesAnErrorStatusAsAFailure() {
        // Makes utility/get_news fail before the tile is tapped, so the very first news request
        // fails.
        ServerErrors.fail("utility/get_news");
        MainActivity home = Screens.home();
        Screens.tap(home, R.id.llNotification);
        // The progress dialog goes once the reply has been taken.
        TestSupport.waitUntil(() -> !ShadowProgressDialog.getLatestDialog().isShowing());
        // After the failure the list is left with no adapter.
        assertNull(((ListView) home.findViewById(R.id.listView)).getAdapter());
    }
}
