/*
 * Robolectric tests of MainActivity's navigation: the drawer items, the bottom tabs and the back
 * button. Each test builds its own home screen through Screens.home, which grants CALL_PHONE first
 * and waits for the home tiles. The select helper opens the drawer, fires one menu item, waits for
 * the drawer to shut and hands back the intent that the item started. The back helper presses back
 * and runs the posted work, so the fragment on screen has answered before the asserts read toasts
 * or fragments.
 */
package com.bravolin.Yoport.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.TextView;

import com.bravolin.Yoport.R;
import com.bravolin.Yoport.fragment.Login;
import com.bravolin.Yoport.fragment.MainScreen;
import com.bravolin.Yoport.fragment.News;
import com.bravolin.Yoport.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Opens the drawer, picks the item, checks that the drawer closed, and answers what it started. */
    private static Intent select(MainActivity home, int item) {
        // The drawer and its NavigationView are looked up again on every call, so select works on
        // whatever home it is given.
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        NavigationView navigation = home.findViewById(R.id.nav_view);
        // Passing false opens the drawer without animation, so it is open at once and the item can
        // be chosen straight away.
        drawer.openDrawer(navigation, false);
        // performIdentifierAction answers true only when the menu handled the item, so an id the
        // menu does not know fails here rather than later.
        assertTrue(navigation.getMenu().performIdentifierAction(item, 0));
        // the drawer slides shut as the screen is drawn: let the slide end
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // No frame is drawn in the test to call computeScroll, so it is called by hand to advance
        // the drawer's settling; the idle after it runs what that step posted.
        drawer.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // getNextStartedActivity takes the intent off Robolectric's queue, so each later call sees
        // only what its own item started.
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void drawerPagesOpen() {
        MainActivity home = Screens.home();
        // items and pages are parallel arrays: entry i of items must start the activity at entry i
        // of pages.
        int[] items = {R.id.nav_aboutus, R.id.nav_faq, R.id.nav_terms, R.id.nav_Call};
        Class<?>[] pages = {AboutUs.class, FAQActivity.class, TermsAndCondition.class, ContactUs.class};
        for (int i = 0; i < items.length; i++) {
            Intent page = select(home, items[i]);
            assertEquals(pages[i].getName(), page.getComponent().getClassName());
            // setup takes the page through create, start and resume with the intent the drawer
            // sent, so a page that closes itself on bad extras would be finishing here.
            Activity shown = Robolectric.buildActivity(pages[i].asSubclass(Activity.class), page).setup().get();
            assertFalse(shown.isFinishing());
        }
    }

    @Test
    public void drawerInviteRateAndSocialSendTheirIntents() {
        MainActivity home = Screens.home();

        Intent chooser = select(home, R.id.nav_invite);
        // Invite wraps its share intent in a chooser, so the share itself is read from the
        // chooser's EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.bravolin.Yoport"));

        Intent rate = select(home, R.id.nav_RateUs);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // Rate us must open the store page for this package through the market scheme.
        assertEquals("market://details?id=com.bravolin.Yoport", rate.getDataString());

        Intent social = select(home, R.id.nav_SocialConnect);
        assertEquals(Intent.ACTION_VIEW, social.getAction());
        // The social link is compared with whatever Utils.getLink answers for this activity, not
        // with a fixed text.
        assertEquals(Utils.getLink(home), social.getDataString());
    }

    @Test
    public void bottomTabsHighlightTheChosenTab() {
        MainActivity home = Screens.home();
        int highlighted = home.getResources().getColor(R.color.colorPrimaryDark);
        int grey = home.getResources().getColor(R.color.grey);

        // Each tap must both swap the container fragment and recolour the tabs: the chosen label
        // takes colorPrimaryDark and the one chosen before goes back to grey.
        Screens.tap(home, R.id.llNotification);
        assertTrue(Screens.shown(home) instanceof News);
        assertEquals(highlighted, ((TextView) home.findViewById(R.id.tvNotification)).getCurrentTextColor());
        assertEquals(grey, ((TextView) home.findViewById(R.id.tvHome)).getCurrentTextColor());

        Screens.tap(home, R.id.llProfile);
        assertTrue(Screens.shown(home) instanceof Login);
        assertEquals(highlighted, ((TextView) home.findViewById(R.id.tvProfile)).getCurrentTextColor());
        assertEquals(grey, ((TextView) home.findViewById(R.id.tvNotification)).getCurrentTextColor());

        Screens.tap(home, R.id.llHome);
        assertTrue(Screens.shown(home) instanceof MainScreen);
        assertEquals(highlighted, ((TextView) home.findViewById(R.id.tvHome)).getCurrentTextColor());
        assertEquals(grey, ((TextView) home.findViewById(R.id.tvProfile)).getCurrentTextColor());

        // Split bill only shows a toast; the fragment on screen stays MainScreen.
        Screens.tap(home, R.id.llSplitBill);
        assertEquals("Coming soon", ShadowToast.getTextOfLatestToast());
        assertTrue(Screens.shown(home) instanceof MainScreen);
    }

    /** Presses back as the user would, and lets the fragment on screen answer. */
    private static void back(MainActivity home) {
        home.onBackPressed();
        // Idling lets the fragment manager finish any pop that back started before the test looks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void backOnHomeAsksOnceThenCloses() {
        MainActivity home = Screens.home();
        back(home);
        // The first back on the home fragment only warns, through the app's own toast, and the
        // activity stays open.
        assertEquals("Press back again to Exit", Screens.customToast());
        assertFalse(home.isFinishing());
        back(home);
        // A second back right after the warning finishes the activity.
        assertTrue(home.isFinishing());
    }

    @Test
    public void backOnLoginAsksOnceThenCloses() {
        MainActivity home = Screens.home();
        Screens.tap(home, R.id.llProfile);
        back(home);
        assertEquals("Press back again to Exit", Screens.customToast());
        // The warning on Login leaves Login on screen rather than popping to the home fragment.
        assertTrue(Screens.shown(home) instanceof Login);
        assertFalse(home.isFinishing());
        back(home);
        assertTrue(home.isFinishing());
    }

    @Test
    public void backOnOtherFragmentsPops() {
        MainActivity home = Screens.home();
        Screens.tap(home, R.id.llNotification);
        assertTrue(Screens.shown(home) instanceof News);
        back(home);
        // On News, back pops to MainScreen with no warning toast, and the activity stays open.
        assertTrue(Screens.shown(home) instanceof MainScreen);
        assertNull(ShadowToast.getLatestToast());
        assertFalse(home.isFinishing());
    }
}
