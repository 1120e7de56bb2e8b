/*
 * Tests the bus booking screens end to end under Robolectric, against the backend that setUp
 * resets: the search form, the station list it opens for a result, and the bus list a search
 * opens. Robolectric records started activities instead of launching them, so each test reads the
 * intent one screen started and builds the next screen from it. The helpers below fill the form
 * fields directly, run the main looper until network replies arrive, and read rows back out of the
 * list adapter.
 */
package com.bravolin.Yoport.Bus;

import static com.bravolin.Yoport.TestSupport.snackbarShows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bravolin.Yoport.R;
import com.bravolin.Yoport.TestSupport;
import com.bravolin.Yoport.Bus.Activity.AvailableBusList;
import com.bravolin.Yoport.Bus.Activity.BusSearch;
import com.bravolin.Yoport.Bus.Activity.StationList;
import com.bravolin.Yoport.activity.MainActivity;
import com.bravolin.Yoport.utils.Constants;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import backend.ServerErrors;

@RunWith(RobolectricTestRunner.class)
public class BusSearchTest {

    /**
     * Runs before every test, so each one starts from the seeded records with no failures injected
     * by ServerErrors.fail in an earlier test.
     */
    @Before
    public void setUp() throws Exception {
        TestSupport.startBackend();
    }

    @Test
    public void theBusTileOpensTheFormWhereStationsAreChosenSwappedAndTheDatePicked() {
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home tiles appear only after the main looper has run, so the click has to wait for
        // the bus tile.
        TestSupport.waitUntil(() -> home.findViewById(R.id.llFragmentHomeBus) != null);
        home.findViewById(R.id.llFragmentHomeBus).performClick();
        BusSearch form = Robolectric.buildActivity(BusSearch.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals("Bus Search", form.getSupportActionBar().getTitle());
        // The form opens a wait dialog while it loads the city list; stations can only be chosen
        // once that dialog has closed.
        Dialog cityListWait = ShadowDialog.getLatestDialog();
        TestSupport.waitUntil(() -> !cityListWait.isShowing());

        // The query "ba" narrows the six cities to three, and row 1 of that filtered list is the
        // from station; the empty query for the destination keeps all six, so row 5 indexes the
        // full list.
        chooseStation(form, R.id.llBusSearchFromStation, "ba", 1);
        chooseStation(form, R.id.llBusSearchToStation, "", 5);
        assertEquals("Hyderabad", text(form, R.id.tvBusSearchFromStation));
        assertEquals("Pune", text(form, R.id.tvBusSearchToStation));

        form.findViewById(R.id.ivBusSearchSwipStation).performClick();
        // Runs the main looper's delayed work for up to two seconds, so the swap has finished
        // before both labels are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("Pune", text(form, R.id.tvBusSearchFromStation));
        assertEquals("Hyderabad", text(form, R.id.tvBusSearchToStation));

        LocalDate journey = LocalDate.now().plusDays(40);
        form.findViewById(R.id.llBusSearchDepartureDate).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The form shows the picker under the tag "Select Date", which is how the test gets hold
        // of it.
        DatePickerDialog picker = (DatePickerDialog) form.getFragmentManager().findFragmentByTag("Select Date");
        // The picker's month is zero-based, so the java.time month value is lowered by one.
        picker.onDayOfMonthSelected(journey.getYear(), journey.getMonthValue() - 1, journey.getDayOfMonth());
        picker.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        // The date is split over two labels: month name and two-digit day in one, the year in the
        // other.
        assertEquals(journey.format(DateTimeFormatter.ofPattern("MMMM dd", Locale.getDefault())), text(form, R.id.tvBusSearchDepartureDate));
        assertEquals("" + journey.getYear(), text(form, R.id.tvBusSearchDepartureDateYear));
    }

    /** Taps a station field, types the query into the list's search box and taps the row. */
    private static void chooseStation(BusSearch form, int field, String query, int row) {
        // Tapping the field starts the station list for a result; the intent is kept so the result
        // can be routed back to this same request.
        form.findViewById(field).performClick();
        Intent choose = shadowOf(form).getNextStartedActivity();
        StationList list = Robolectric.buildActivity(StationList.class, choose).setup().get();
        // The list's search box is found by type rather than by id, and only once the list has
        // finished loading.
        TestSupport.waitUntil(() -> find(list.getWindow().getDecorView(), SearchView.class) != null);
        ListView cities = (ListView) list.findViewById(R.id.listView);
        // All six seeded cities are listed before any filtering, and the query used here always
        // leaves three.
        assertEquals(6, cities.getAdapter().getCount());
        if (!query.isEmpty()) {
            find(list.getWindow().getDecorView(), SearchView.class).setQuery(query, false);
            assertEquals(3, cities.getAdapter().getCount());
        }
        // Tapping a row makes the list set its result and finish, and the next line checks that it
        // finished.
        shadowOf(cities).performItemClick(row);
        assertTrue(list.isFinishing());
        // Hands the list's result code and intent back to the form, as the platform would in
        // onActivityResult, so the form fills the tapped station.
        shadowOf(form).receiveResult(choose, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
    }

    @Test
    public void searchAsksForTwoDifferentStations() {
        // The checks go in the form's order: from station first, then to station, then the two
        // compared with case ignored, so "Bangalore" and "bangalore" count as the same station.
        BusSearch form = Robolectric.buildActivity(BusSearch.class).setup().get();
        form.findViewById(R.id.btnBusSearch).performClick();
        assertTrue(snackbarShows(form, form.getString(R.string.err_from)));

        ((TextView) form.findViewById(R.id.tvBusSearchFromStation)).setText("Bangalore");
        form.findViewById(R.id.btnBusSearch).performClick();
        assertTrue(snackbarShows(form, form.getString(R.string.err_to)));

        ((TextView) form.findViewById(R.id.tvBusSearchToStation)).setText("bangalore");
        form.findViewById(R.id.btnBusSearch).performClick();
        assertTrue(snackbarShows(form, form.getString(R.string.err_from_to)));
        // No check passed, so the form never started the bus list.
        assertEquals(null, shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void searchListsTheBusesOfTheRouteAndDateCheapestFirst() {
        // The first row is the cheapest fare; the next lines check every field of that row.
        AvailableBusList buses = search("Bangalore", "Chennai");

        assertEquals("Select Bus", buses.getSupportActionBar().getTitle());
        assertEquals(shown(LocalDate.now()), text(buses, R.id.tvBusAvailableListJourneyDate));
        View cheapest = row(buses, 0);
        assertEquals("SRS Travels", text(cheapest, R.id.tvBusListDatasetTravelsName));
        assertEquals("06:15", text(cheapest, R.id.tvBusListDatasetDepartureTime));
        assertEquals("12:45", text(cheapest, R.id.tvBusListDatasetArrivalTime));
        assertEquals("Rs 450.0", text(cheapest, R.id.tvBusListDatasetAmount));
        assertEquals("40 Seats", text(cheapest, R.id.tvBusListDatasetAvailableSeats));
        assertEquals("Non AC Seater (2+2)", text(cheapest, R.id.tvBusListDatasetBusType));
        // The sleeper's lowest fare is that of its upper berths.
        assertEquals("Rs 800.0", text(row(buses, 1), R.id.tvBusListDatasetAmount));
        assertEquals("20 Seats", text(row(buses, 1), R.id.tvBusListDatasetAvailableSeats));
    }

    @Test
    public void aRouteWithNoBusOnThatDateShowsTheMessage() {
        BusSearch form = Robolectric.buildActivity(BusSearch.class).setup().get();
        ((TextView) form.findViewById(R.id.tvBusSearchFromStation)).setText("Chennai");
        ((TextView) form.findViewById(R.id.tvBusSearchToStation)).setText("Pune");
        form.findViewById(R.id.btnBusSearch).performClick();

        // The message holds the date in ISO form, yyyy-MM-dd. It arrives with the search reply, so
        // the test waits for it instead of checking once.
        String message = "No buses from Chennai to Pune on " + LocalDate.now();
        TestSupport.waitForSnackbar(form, message);
        assertEquals(null, shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void theBusListSortsByTheTappedHeader() {
        AvailableBusList buses = search("Bangalore", "Chennai");
        // With no header tapped, the list is cheapest first.
        assertEquals(List.of("SRS Travels", "KPN Travels", "VRL Travels"), operators(buses));

        // Sorting by departure puts the 06:15 bus first and shows only the tapped header's arrow.
        buses.findViewById(R.id.llBusAvailableLisDepartureSort).performClick();
        assertEquals(List.of("SRS Travels", "VRL Travels", "KPN Travels"), operators(buses));
        assertEquals(View.VISIBLE, buses.findViewById(R.id.ivBusAvailableListDepartureSortIcon).getVisibility());
        assertEquals(View.INVISIBLE, buses.findViewById(R.id.ivBusAvailableListFareSortIcon).getVisibility());

        buses.findViewById(R.id.llBusAvailableListArrivalSort).performClick();
        assertEquals(List.of("KPN Travels", "SRS Travels", "VRL Travels"), operators(buses));

        // Tapped after the arrival sort, the fare header gives dearest first, the reverse of the
        // list's initial cheapest-first order.
        buses.findViewById(R.id.llBusAvailableListFareSort).performClick();
        assertEquals(List.of("VRL Travels", "KPN Travels", "SRS Travels"), operators(buses));
    }

    @Test
    public void theDateArrowsSearchTheNextOrPreviousDayAndKeepTheListWhenNoBusRuns() {
        AvailableBusList buses = search("Bangalore", "Chennai");
        // On today's date the previous arrow is refused with a snackbar and no search is made.
        buses.findViewById(R.id.ivBusAvailableListPreviousDate).performClick();
        assertTrue(snackbarShows(buses, "Date can not smaller than current date"));

        buses.findViewById(R.id.ivBusAvailableListNextDate).performClick();
        // The next arrow searches again over the network, so the test waits for the date label to
        // change rather than reading it at once.
        TestSupport.waitUntil(() -> text(buses, R.id.tvBusAvailableListJourneyDate).equals(shown(LocalDate.now().plusDays(1))));
        assertEquals(3, operators(buses).size());
        buses.findViewById(R.id.ivBusAvailableListPreviousDate).performClick();
        TestSupport.waitUntil(() -> text(buses, R.id.tvBusAvailableListJourneyDate).equals(shown(LocalDate.now())));

        // The next Sunday is always at least one day ahead, and on it the route runs; on the
        // Monday after it no bus runs.
        LocalDate sunday = LocalDate.now().with(TemporalAdjusters.next(DayOfWeek.SUNDAY));
        AvailableBusList weekend = search("Pune", "Mumbai", sunday);
        weekend.findViewById(R.id.ivBusAvailableListNextDate).performClick();
        TestSupport.waitForSnackbar(weekend, "No buses from Pune to Mumbai on " + sunday.plusDays(1));
        // The failed search for the next day leaves both the date label and the Sunday rows in
        // place.
        assertEquals(shown(sunday), text(weekend, R.id.tvBusAvailableListJourneyDate));
        assertEquals(List.of("VRL Travels"), operators(weekend));
    }

    @Test
    public void anHttpErrorOnTheCityListOrTheSearchClosesTheWaitAndKeepsTheForm() {
        // Makes the city-list request fail, and the form must still close its wait dialog.
        ServerErrors.fail("bus/citylist");
        BusSearch form = Robolectric.buildActivity(BusSearch.class).setup().get();
        Dialog cityListWait = ShadowDialog.getLatestDialog();
        TestSupport.waitUntil(() -> !cityListWait.isShowing());

        // Now the search request fails, so the form closes the search wait dialog and opens no bus
        // list.
        ServerErrors.fail("bus/bus_search");
        ((TextView) form.findViewById(R.id.tvBusSearchFromStation)).setText("Bangalore");
        ((TextView) form.findViewById(R.id.tvBusSearchToStation)).setText("Chennai");
        form.findViewById(R.id.btnBusSearch).performClick();
        Dialog searchWait = ShadowDialog.getLatestDialog();
        TestSupport.waitUntil(() -> !searchWait.isShowing());
        assertEquals(null, shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void anHttpErrorOnTheNextDayOrASeatLayoutClosesTheWaitAndKeepsTheList() {
        AvailableBusList buses = search("Bangalore", "Chennai");
        // The next-day search fails, so the date and the three rows must stay as they were.
        ServerErrors.fail("bus/bus_search");
        buses.findViewById(R.id.ivBusAvailableListNextDate).performClick();
        Dialog searchWait = ShadowDialog.getLatestDialog();
        TestSupport.waitUntil(() -> !searchWait.isShowing());
        assertEquals(shown(LocalDate.now()), text(buses, R.id.tvBusAvailableListJourneyDate));
        assertEquals(3, operators(buses).size());

        // Tapping a bus requests its seat layout; when that fails, no further screen is started.
        ServerErrors.fail("bus/seat_layout");
        shadowOf((ListView) buses.findViewById(R.id.lvBusList)).performItemClick(0);
        Dialog layoutWait = ShadowDialog.getLatestDialog();
        TestSupport.waitUntil(() -> !layoutWait.isShowing());
        assertEquals(null, shadowOf(buses).getNextStartedActivity());
    }

    /**
     * Formats a date as the bus list's date label does: short weekday, two-digit day, short month
     * name and four-digit year.
     */
    private static String shown(LocalDate date) {
        return date.format(DateTimeFormatter.ofPattern("E, dd MMM yyyy", Locale.getDefault()));
    }

    /**
     * Searches for today, the date the form shows before anything is picked.
     */
    static AvailableBusList search(String from, String to) {
        return search(from, to, LocalDate.now());
    }

    /** Fills the form with the two stations and the date, searches, and opens the list. */
    static AvailableBusList search(String from, String to, LocalDate date) {
        // Sets the labels directly, skipping the station list and the date picker, with the same
        // formats those would have produced.
        BusSearch form = Robolectric.buildActivity(BusSearch.class).setup().get();
        ((TextView) form.findViewById(R.id.tvBusSearchFromStation)).setText(from);
        ((TextView) form.findViewById(R.id.tvBusSearchToStation)).setText(to);
        ((TextView) form.findViewById(R.id.tvBusSearchDepartureDate)).setText(date.format(DateTimeFormatter.ofPattern("MMMM dd", Locale.getDefault())));
        ((TextView) form.findViewById(R.id.tvBusSearchDepartureDateYear)).setText("" + date.getYear());
        form.findViewById(R.id.btnBusSearch).performClick();
        // The bus list starts only after the search reply arrives. peekNextStartedActivity waits
        // without taking the intent off the queue, and getNextStartedActivity then takes it.
        TestSupport.waitUntil(() -> shadowOf(form).peekNextStartedActivity() != null);
        Intent opened = shadowOf(form).getNextStartedActivity();
        assertEquals(from, opened.getStringExtra(Constants.From));
        assertEquals(to, opened.getStringExtra(Constants.To));
        return Robolectric.buildActivity(AvailableBusList.class, opened).setup().get();
    }

    /**
     * Passing no recycled view makes the adapter build a fresh row for the position, whether or
     * not the row is on screen.
     */
    private static View row(AvailableBusList buses, int position) {
        ListView list = (ListView) buses.findViewById(R.id.lvBusList);
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Reads the operator name of every row in adapter order, so the list shows the current sort
     * order.
     */
    private static List<String> operators(AvailableBusList buses) {
        List<String> operators = new ArrayList<>();
        for (int i = 0; i < ((ListView) buses.findViewById(R.id.lvBusList)).getCount(); i++) {
            operators.add(text(row(buses, i), R.id.tvBusListDatasetTravelsName));
        }
        return operators;
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Returns the first view of the type in a depth-first walk that visits each parent before its
     * children, starting at the root itself; returns null when no view matches.
     */
    static <T extends View> T find(View root, Class<T> type) {
        List<View> views = new ArrayList<>();
        collect(root, views);
        for (View view : views) {
            if (type.isInstance(view)) {
                return type.cast(view);
            }
        }
        return null;
    }

    /**
     * Adds the view and then every descendant, so find sees the whole tree.
     */
    private static void collect(View view, List<View> views) {
        views.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), views);
            }
        }
    }
}
