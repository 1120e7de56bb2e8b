/*
 * Robolectric tests of the bus booking flow against the test backend, from BusSearch through
 * AvailableBusList, SeatMap and BoardingPointDetails to PassengerDetails. screens holds the
 * ActivityControllers as a back stack: next() checks the intent the top screen started, stops that
 * screen and builds the new one from the intent, and back() destroys the top and restarts the one
 * below. seatMapOf and passengerDetailsOf drive the flow to a given step, always reusing the first
 * BusSearch, so a date set on it by journeyDate carries into later searches. seat() finds a seat
 * view by row and column in a deck fragment.
 */
package com.bravolin.Yoport.Bus;

import static com.bravolin.Yoport.Bus.BusSearchTest.find;
import static com.bravolin.Yoport.Bus.BusSearchTest.text;
import static com.bravolin.Yoport.TestSupport.snackbarShows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bravolin.Yoport.AppController;
import com.bravolin.Yoport.R;
import com.bravolin.Yoport.TestSupport;
import com.bravolin.Yoport.Bus.Activity.AvailableBusList;
import com.bravolin.Yoport.Bus.Activity.BoardingPointDetails;
import com.bravolin.Yoport.Bus.Activity.BusSearch;
import com.bravolin.Yoport.Bus.Activity.PassengerDetails;
import com.bravolin.Yoport.Bus.Activity.SeatMap;
import com.bravolin.Yoport.Bus.Fragment.LowerDeck;
import com.bravolin.Yoport.Bus.Fragment.UpperDeck;
import com.bravolin.Yoport.activity.LoginActivity;
import com.bravolin.Yoport.activity.ReportTabs;
import com.bravolin.Yoport.dialog.AlertDialogHandler;
import com.bravolin.Yoport.fragment.BusReportFragment;
import com.bravolin.Yoport.utils.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import backend.ServerErrors;

@RunWith(RobolectricTestRunner.class)
public class BusBookingTest {

    /** The screens open, the bottom one first, as the user went from one to the next. */
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestSupport.startBackend();
        // userId is static and outlives a test, so it is cleared; tests that never call logIn then
        // run with no user, as the logged-out check on the passenger form needs.
        AppController.userId = "";
    }

    @Test
    public void seatsAreDrawnByRowAndColumnAndUpToFourAreChosen() {
        SeatMap seats = seatMapOf("SRS Travels");
        assertEquals("Select Seat", seats.getSupportActionBar().getTitle());
        assertEquals(View.GONE, seats.findViewById(R.id.tabLayout).getVisibility());
        // On SRS Travels the cell at row 2, column 0 is drawn but invisible, a gap in the lower
        // deck.
        assertEquals(View.INVISIBLE, seat(seats, LowerDeck.class, 2, 0).getVisibility());
        // Done with nothing chosen is refused with a snackbar.
        seats.findViewById(R.id.btnSeatMapSelectionDone).performClick();
        assertTrue(snackbarShows(seats, "Please select at-least one seat"));

        // Rows 0, 1, 3 and 4 of column 0 are the first four seats; the fifth click, at row 0
        // column 1, exceeds the limit of four.
        for (int[] rowColumn : new int[][] {{0, 0}, {1, 0}, {3, 0}, {4, 0}, {0, 1}}) {
            seat(seats, LowerDeck.class, rowColumn[0], rowColumn[1]).performClick();
        }
        assertTrue(snackbarShows(seats, "Maximum 4 Passenger Allowed"));
        // Row 2 holds no seat, so rows 0, 1, 3 and 4 are seats 1 to 4.
        assertEquals("1,2,3,4", text(seats, R.id.tvSeatMapSelectionSeats));
        // Four seats at Rs 472.50 each give 1890.00; after seat 2 is let go below, three give
        // 1417.50.
        assertEquals("Rs 1890.00", text(seats, R.id.tvSeatMapSelectionBaseFare));
        // Clicking a chosen seat again removes it from the selection.
        seat(seats, LowerDeck.class, 1, 0).performClick();
        assertEquals("1,3,4", text(seats, R.id.tvSeatMapSelectionSeats));
        assertEquals("Rs 1417.50", text(seats, R.id.tvSeatMapSelectionBaseFare));

        seats.findViewById(R.id.btnSeatMapSelectionDone).performClick();
        next(seats, BoardingPointDetails.class);
    }

    @Test
    public void aSleeperWhoseUpperBerthsComeLastShowsTheUpperDeck() {
        // KPN Travels has an upper deck, so the deck tabs are visible.
        SeatMap seats = seatMapOf("KPN Travels");
        assertEquals(View.VISIBLE, seats.findViewById(R.id.tabLayout).getVisibility());
        seat(seats, LowerDeck.class, 0, 0).performClick();
        // The upper berth at row 2, column 4 is U10; seats from both decks share one list and one
        // fare.
        seat(seats, UpperDeck.class, 2, 4).performClick();
        assertEquals("L1,U10", text(seats, R.id.tvSeatMapSelectionSeats));
        assertEquals("Rs 1732.50", text(seats, R.id.tvSeatMapSelectionBaseFare));
    }

    @Test
    public void ladiesSeatsShowTheLadiesIconAndCannotBeChosen() {
        SeatMap seats = seatMapOf("SRS Travels");
        // The SRS Travels seat at row 4, column 2 is a ladies seat: disabled, and drawn with the
        // ladies icon.
        ImageView chair = seat(seats, LowerDeck.class, 4, 2);
        assertFalse(chair.isEnabled());
        assertTrue(shows(chair, R.drawable.ic_seat_ladies));

        seats = seatMapOf("KPN Travels");
        // KPN Travels ladies berths, one per deck, use seat_purple instead; the enabled upper
        // berth at row 2, column 1 shows the marking is per berth, not per column.
        for (ImageView berth : new ImageView[] {seat(seats, LowerDeck.class, 2, 1), seat(seats, UpperDeck.class, 0, 1)}) {
            assertFalse(berth.isEnabled());
            assertTrue(shows(berth, R.drawable.seat_purple));
        }
        assertTrue(seat(seats, UpperDeck.class, 2, 1).isEnabled());
    }

    @Test
    public void theBoardingPointChosenFromTheSearchIsTheOneUsed() {
        SeatMap seats = seatMapOf("SRS Travels");
        seat(seats, LowerDeck.class, 0, 0).performClick();
        seats.findViewById(R.id.btnSeatMapSelectionDone).performClick();
        BoardingPointDetails points = next(seats, BoardingPointDetails.class);
        ListView list = (ListView) points.findViewById(R.id.listView);
        // SRS Travels has three boarding points before any filter.
        assertEquals(3, list.getCount());

        // The SearchView is found by walking the whole window, action bar included, and may appear
        // only after setup, so the test waits for it.
        TestSupport.waitUntil(() -> find(points.getWindow().getDecorView(), SearchView.class) != null);
        find(points.getWindow().getDecorView(), SearchView.class).setQuery("city", false);
        assertEquals(1, list.getAdapter().getCount());
        // Position 0 of the filtered list is its only match.
        shadowOf(list).performItemClick(0);

        // BP_ID is checked against the full boarding point list of the selected bus, so the index
        // sent must be the point's place in that list, not in the filtered one.
        int chosen = next(points, PassengerDetails.class).getIntent().getIntExtra(Constants.BP_ID, -1);
        assertEquals("Electronic City", AppController.selectedBusDetails.getBoardingPoints().get(chosen).getLocation());
    }

    @Test
    public void passengerDetailsAreCheckedAndALoggedOutAgentIsSentToLogIn() {
        PassengerDetails form = passengerDetailsOf("SRS Travels", 2);
        assertEquals("Seat 1", text(form, R.id.tvPassengerDetailsPrimaryPassengerSeatNumber));
        assertEquals("Seat 2", text(form, R.id.tvPassengerDetailsCoPassengerOneSeatNumber));
        // Two seats show the primary and first co-passenger blocks and hide the second
        // co-passenger.
        assertEquals(View.GONE, form.findViewById(R.id.llPassengerDetailsCoPassengerTwo).getVisibility());

        type(form, R.id.etPassengerDetailsEmail, "asha.verma");
        // Fields are checked in order: email, then mobile, then the terms box, then each
        // passenger's names and age; a failing field gets the error "Invalid Entry".
        assertEquals("Invalid Entry", makePayment(form, R.id.etPassengerDetailsEmail));
        type(form, R.id.etPassengerDetailsEmail, "asha.verma@example.com");
        type(form, R.id.etPassengerDetailsMobileNumber, "98765");
        assertEquals("Invalid Entry", makePayment(form, R.id.etPassengerDetailsMobileNumber));
        type(form, R.id.etPassengerDetailsMobileNumber, "9876543210");
        // The return is ignored here: only the snackbar for the unticked terms is checked.
        makePayment(form, R.id.etPassengerDetailsEmail);
        assertTrue(snackbarShows(form, "Please Accept Terms And Conditions"));

        form.findViewById(R.id.cbPassengerDetailsTermsAndConditions).performClick();
        assertEquals("Invalid Entry", makePayment(form, R.id.etPassengerDetailsPrimaryPassengerFirstName));
        fillPassengers(form, 2);
        // Clearing one age after filling checks that co-passenger fields are validated too.
        type(form, R.id.etPassengerDetailsCoPassengerOneAge, "");
        assertEquals("Invalid Entry", makePayment(form, R.id.etPassengerDetailsCoPassengerOneAge));

        type(form, R.id.etPassengerDetailsCoPassengerOneAge, "30");
        makePayment(form, R.id.etPassengerDetailsEmail);
        // With every field valid and no user id, Make Payment starts LoginActivity instead of
        // paying.
        assertEquals(LoginActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bookingPaysFromTheWalletShowsThePnrAndClosesBackToTheSearch() throws Exception {
        TestSupport.logIn("9876543210", "asha@123");
        PassengerDetails form = passengerDetailsOf("SRS Travels", 2);
        // Agent 9876543210 starts at Rs 5000.
        assertEquals("Balance : Rs 5000", text(form, R.id.tvBalance));
        fillPassengers(form, 2);
        form.findViewById(R.id.cbPassengerDetailsTermsAndConditions).performClick();
        form.findViewById(R.id.btnPassengerDetailsMakePayment).performClick();

        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialogHandler);
        Dialog booked = ShadowDialog.getLatestDialog();
        String message = ((TextView) booked.findViewById(R.id.tvAlertDialogMessage)).getText().toString();
        // The PNR follows "PNR : " in the message; 6 is that prefix's length.
        assertTrue(message, message.startsWith("Booking Success \n Your PNR : PNR"));
        String pnr = message.substring(message.indexOf("PNR : ") + 6);
        booked.findViewById(R.id.btnAlertDialogOk).performClick();
        // OK on the booking alert finishes the passenger form.
        TestSupport.waitUntil(form::isFinishing);
        Activity shown;
        // Screens the booking finished are popped one by one until a live one is reached, which
        // must be the search form.
        do {
            shown = back();
        } while (shown.isFinishing());
        assertTrue(shown instanceof BusSearch);

        // Logging in again reads the balance anew: 5000 less 945 for two seats at 472.50 gives
        // 4055.
        TestSupport.logIn("9876543210", "asha@123");
        assertEquals("4055", AppController.balance);
        // The bus report row carries the PNR from the alert, the two seat numbers and the fare of
        // 945.
        View report = busReportRow();
        assertEquals("PNR: " + pnr, text(report, R.id.tvBusDatasetPnr));
        assertEquals("Seat No: 1,2", text(report, R.id.tvBusDatasetSeatno));
        assertEquals("Rs 945", text(report, R.id.tvBusDatasetfare));

        // A new search on the same day shows seats 1 and 2 as booked and seat 3, at row 3, still
        // free.
        SeatMap again = seatMapOf("SRS Travels");
        assertFalse(seat(again, LowerDeck.class, 0, 0).isEnabled());
        assertFalse(seat(again, LowerDeck.class, 1, 0).isEnabled());
        assertTrue(seat(again, LowerDeck.class, 3, 0).isEnabled());
    }

    @Test
    public void aWalletShortOfTheFareIsRefused() throws Exception {
        // Agent 9812345678's wallet can't cover one seat, so the booking is refused and the form
        // shows the reason.
        TestSupport.logIn("9812345678", "ravi@123");
        PassengerDetails form = passengerDetailsOf("SRS Travels", 1);
        fillPassengers(form, 1);
        form.findViewById(R.id.cbPassengerDetailsTermsAndConditions).performClick();
        form.findViewById(R.id.btnPassengerDetailsMakePayment).performClick();

        TestSupport.waitForSnackbar(form, "Insufficient balance");
        // The form stays open and the seat was not booked, so it is still enabled on a fresh seat
        // map.
        assertFalse(form.isFinishing());
        assertTrue(seat(seatMapOf("SRS Travels"), LowerDeck.class, 0, 0).isEnabled());
    }

    @Test
    public void theBookingIsForTheDayTheListShowsEvenALeapDay() throws Exception {
        TestSupport.logIn("9876543210", "asha@123");
        // Steps forward from tomorrow to the next 29 February.
        LocalDate leapDay = LocalDate.now().plusDays(1);
        while (leapDay.getMonthValue() != 2 || leapDay.getDayOfMonth() != 29) {
            leapDay = leapDay.plusDays(1);
        }
        screens.add(Robolectric.buildActivity(BusSearch.class).setup());
        BusSearch form = (BusSearch) screens.get(0).get();
        // The search starts the day before, so reaching the leap day needs the list's next-date
        // arrow.
        journeyDate(form, leapDay.minusDays(1));
        ((TextView) form.findViewById(R.id.tvBusSearchFromStation)).setText("Bangalore");
        ((TextView) form.findViewById(R.id.tvBusSearchToStation)).setText("Chennai");
        form.findViewById(R.id.btnBusSearch).performClick();
        AvailableBusList buses = next(form, AvailableBusList.class);
        buses.findViewById(R.id.ivBusAvailableListNextDate).performClick();
        String shown = leapDay.format(DateTimeFormatter.ofPattern("E, dd MMM yyyy", Locale.getDefault()));
        // The list shows the new date as "E, dd MMM yyyy"; waiting on it makes sure the reload for
        // the leap day is done before a bus is chosen.
        TestSupport.waitUntil(() -> text(buses, R.id.tvBusAvailableListJourneyDate).equals(shown));
        shadowOf((ListView) buses.findViewById(R.id.lvBusList)).performItemClick(0);
        SeatMap seats = next(buses, SeatMap.class);
        seat(seats, LowerDeck.class, 0, 0).performClick();
        seats.findViewById(R.id.btnSeatMapSelectionDone).performClick();
        BoardingPointDetails points = next(seats, BoardingPointDetails.class);
        shadowOf((ListView) points.findViewById(R.id.listView)).performItemClick(0);
        PassengerDetails details = next(points, PassengerDetails.class);
        fillPassengers(details, 1);
        details.findViewById(R.id.cbPassengerDetailsTermsAndConditions).performClick();
        details.findViewById(R.id.btnPassengerDetailsMakePayment).performClick();
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialogHandler);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAlertDialogOk).performClick();

        // Searching the leap day itself must show seat 1 as taken, so the booking was stored for
        // 29 February and not a neighbouring day.
        journeyDate(form, leapDay);
        assertFalse(seat(seatMapOf("SRS Travels"), LowerDeck.class, 0, 0).isEnabled());
    }

    @Test
    public void anHttpErrorOnTheBlockOrTheBookingClosesTheWaitAndKeepsTheForm() throws Exception {
        TestSupport.logIn("9876543210", "asha@123");
        PassengerDetails form = passengerDetailsOf("SRS Travels", 1);
        fillPassengers(form, 1);
        form.findViewById(R.id.cbPassengerDetailsTermsAndConditions).performClick();

        // With block_ticket answering 404, the wait dialog shown by the click must close.
        ServerErrors.fail("bus/block_ticket");
        form.findViewById(R.id.btnPassengerDetailsMakePayment).performClick();
        Dialog blockWait = ShadowDialog.getLatestDialog();
        TestSupport.waitUntil(() -> !blockWait.isShowing());

        ServerErrors.restore();
        // Blocking now succeeds and booking fails; the test waits for the latest dialog to be
        // newer than the block wait, and closed.
        ServerErrors.fail("bus/seat_booking");
        form.findViewById(R.id.btnPassengerDetailsMakePayment).performClick();
        Dialog secondBlockWait = ShadowDialog.getLatestDialog();
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != secondBlockWait && !ShadowDialog.getLatestDialog().isShowing());
        // Neither error finishes the form.
        assertFalse(form.isFinishing());
    }

    /** Searches Bangalore to Chennai for today from the form and opens the operator's seat map. */
    private SeatMap seatMapOf(String operator) {
        // The first BusSearch is built once and reused, keeping any date journeyDate set on it.
        if (screens.isEmpty()) {
            screens.add(Robolectric.buildActivity(BusSearch.class).setup());
        }
        BusSearch form = (BusSearch) screens.get(0).get();
        ((TextView) form.findViewById(R.id.tvBusSearchFromStation)).setText("Bangalore");
        ((TextView) form.findViewById(R.id.tvBusSearchToStation)).setText("Chennai");
        form.findViewById(R.id.btnBusSearch).performClick();
        AvailableBusList buses = next(form, AvailableBusList.class);
        ListView list = (ListView) buses.findViewById(R.id.lvBusList);
        // Every bus whose operator name matches is clicked; next() then takes the first SeatMap
        // started.
        for (int i = 0; i < list.getCount(); i++) {
            if (text(list.getAdapter().getView(i, null, list), R.id.tvBusListDatasetTravelsName).equals(operator)) {
                shadowOf(list).performItemClick(i);
            }
        }
        return next(buses, SeatMap.class);
    }

    /** Chooses the first seats of the operator's bus and the first boarding point. */
    private PassengerDetails passengerDetailsOf(String operator, int seatCount) {
        SeatMap seats = seatMapOf(operator);
        for (int i = 0; i < seatCount; i++) {
            // Rows 0 up to seatCount − 1 of column 0; on SRS Travels rows 0 and 1 are seats 1 and
            // 2, and counts up to 2 stay clear of the invisible cell at row 2.
            seat(seats, LowerDeck.class, i, 0).performClick();
        }
        seats.findViewById(R.id.btnSeatMapSelectionDone).performClick();
        BoardingPointDetails points = next(seats, BoardingPointDetails.class);
        shadowOf((ListView) points.findViewById(R.id.listView)).performItemClick(0);
        return next(points, PassengerDetails.class);
    }

    /** Sets the journey date on the search form as its date picker does. */
    private static void journeyDate(BusSearch form, LocalDate date) {
        ((TextView) form.findViewById(R.id.tvBusSearchDepartureDate)).setText(date.format(DateTimeFormatter.ofPattern("MMMM dd", Locale.getDefault())));
        ((TextView) form.findViewById(R.id.tvBusSearchDepartureDateYear)).setText("" + date.getYear());
    }

    /** Waits for the seat's picture and tells whether it is the drawable's, by its middle pixel. */
    private static boolean shows(ImageView seat, int drawable) {
        TestSupport.waitUntil(() -> {
            // Each check first runs the main looper 250 ms ahead, so a picture posted later gets
            // set.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return seat.getDrawable() instanceof BitmapDrawable;
        });
        Bitmap shown = ((BitmapDrawable) seat.getDrawable()).getBitmap();
        Bitmap expected = BitmapFactory.decodeResource(seat.getResources(), drawable);
        // Only the middle pixel is compared, so two drawables sharing that colour count as the
        // same.
        return shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2) == expected.getPixel(expected.getWidth() / 2, expected.getHeight() / 2);
    }

    private static void fillPassengers(PassengerDetails form, int count) {
        type(form, R.id.etPassengerDetailsEmail, "asha.verma@example.com");
        type(form, R.id.etPassengerDetailsMobileNumber, "9876543210");
        // One row of field ids per passenger, so count can be 1 or 2; ages come out as 30 and 31.
        int[][] fields = {
                {R.id.etPassengerDetailsPrimaryPassengerFirstName, R.id.etPassengerDetailsPrimaryPassengerLastName, R.id.etPassengerDetailsPrimaryPassengerAge},
                {R.id.etPassengerDetailsCoPassengerOneFirstName, R.id.etPassengerDetailsCoPassengerOneLastName, R.id.etPassengerDetailsCoPassengerOneAge}};
        for (int i = 0; i < count; i++) {
            type(form, fields[i][0], "Meera" + i);
            type(form, fields[i][1], "Iyer");
            type(form, fields[i][2], "3" + i);
        }
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Taps Make Payment and answers the error shown on the field. */
    private static String makePayment(PassengerDetails form, int field) {
        form.findViewById(R.id.btnPassengerDetailsMakePayment).performClick();
        // Null when the field shows no error.
        CharSequence error = ((EditText) form.findViewById(field)).getError();
        return error == null ? null : error.toString();
    }

    /** The seat drawn at a row and column: one strip per row, the highest row first. */
    private static ImageView seat(SeatMap seatMap, Class<? extends Fragment> deck, int row, int column) {
        for (Fragment fragment : seatMap.getSupportFragmentManager().getFragments()) {
            if (deck.isInstance(fragment)) {
                // The deck's fragment holds one horizontal strip per row in
                // llLowerDeckSleeperSeaterHorizontalView, for both decks.
                LinearLayout strips = (LinearLayout) fragment.getView().findViewById(R.id.llLowerDeckSleeperSeaterHorizontalView);
                // Strips run highest row first, so row r is child count − 1 − r; with five strips
                // row 0 is child 4.
                return (ImageView) ((LinearLayout) strips.getChildAt(strips.getChildCount() - 1 - row)).getChildAt(column);
            }
        }
        throw new AssertionError("no " + deck.getSimpleName());
    }

    /** Opens the screen that from started; from is left behind it, stopped. */
    private <T extends Activity> T next(Activity from, Class<T> type) {
        // Waits until the top screen has started something, then checks it is the expected screen.
        TestSupport.waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The screen below is paused and stopped but kept, so back() can restart it.
        screens.get(screens.size() - 1).pause().stop();
        // Built from the started intent, so the new screen gets its extras.
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    /** Closes the top screen and brings back the one below it. */
    private Activity back() {
        // Removed and destroyed; the new top is then restarted and resumed as on a back press.
        screens.remove(screens.size() - 1).pause().stop().destroy();
        ActivityController<? extends Activity> below = screens.get(screens.size() - 1);
        below.restart().resume();
        return below.get();
    }

    private static View busReportRow() {
        // Reports is built directly here, not from the home tile.
        ReportTabs reports = Robolectric.buildActivity(ReportTabs.class).setup().get();
        ((ViewPager) reports.findViewById(R.id.pager)).setCurrentItem(4);
        for (Fragment fragment : reports.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BusReportFragment) {
                ListView list = (ListView) fragment.getView().findViewById(R.id.listView);
                // Waits for the reply to fill the list with exactly one row.
                TestSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
                return list.getAdapter().getView(0, null, list);
            }
        }
        throw new AssertionError("no bus report");
    }
}
