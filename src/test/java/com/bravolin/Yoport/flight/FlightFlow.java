package com.bravolin.Yoport.flight;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bravolin.Yoport.R;
import com.bravolin.Yoport.TestSupport;
import com.bravolin.Yoport.dbhandler.DatabaseHandler;
import com.bravolin.Yoport.flight.activity.AirPassengerDetails;
import com.bravolin.Yoport.flight.activity.AirportList;
import com.bravolin.Yoport.flight.activity.AvailableFlightOnewaySearchResult;
import com.bravolin.Yoport.flight.activity.FlightSearch;
import com.bravolin.Yoport.flight.activity.SetPassengerDetails;
import com.bravolin.Yoport.flight.activity.VerifyFlightDetails;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.util.HashMap;
import java.util.Map;

/** Steps that the flight tests share: the search screen, picking airports and dates, searching. */
class FlightFlow {

    /** A Wednesday after today: weekday fares. */
    static final LocalDate WEDNESDAY = LocalDate.now().with(TemporalAdjusters.next(DayOfWeek.WEDNESDAY));

    /** The Flight Search screen that openSearch opened, paused while another screen is on top. */
    private static ActivityController<FlightSearch> searchScreen;
    private static final Map<Activity, ActivityController<?>> opened = new HashMap<>();

    /** Opens Flight Search and waits until its first run has fetched the airports and airlines. */
    static FlightSearch openSearch() {
        opened.clear();
        searchScreen = Robolectric.buildActivity(FlightSearch.class).setup();
        opened.put(searchScreen.get(), searchScreen);
        FlightSearch search = searchScreen.get();
        DatabaseHandler database = new DatabaseHandler(search);
        TestSupport.waitUntil(() -> database.getAllAirports("airports").size() > 0
                && database.getAllAirports("airportsInterNational").size() > 0
                && database.getAllAirline().size() > 0 && !search.isFinishing());
        return search;
    }

    /** Taps an airport field, types query into the airport list's search box and taps the first row. */
    static AirportList pickAirport(FlightSearch search, int field, String query) {
        search.findViewById(field).performClick();
        searchScreen.pause();
        Intent request = shadowOf(search).getNextStartedActivity();
        AirportList airports = open(AirportList.class, request);
        TestSupport.waitUntil(() -> find(airports.getWindow().getDecorView(), SearchView.class) != null);
        find(airports.getWindow().getDecorView(), SearchView.class).setQuery(query, false);
        ListView list = airports.findViewById(R.id.listView);
        if (list.getAdapter().getCount() > 0) {
            list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
            shadowOf(search).receiveResult(request, shadowOf(airports).getResultCode(), shadowOf(airports).getResultIntent());
        }
        searchScreen.resume();
        return airports;
    }

    static void chooseDate(FlightSearch search, int field, LocalDate date) {
        search.findViewById(field).performClick();
        search.onDateSet(null, date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
    }

    /** Sets origin, destination and departure date, and taps Search until the next screen opens. */
    static Intent search(FlightSearch search, String from, String to, LocalDate date) {
        pickAirport(search, R.id.llFlightSearchFromAirport, from);
        pickAirport(search, R.id.llFlightSearchToAirport, to);
        chooseDate(search, R.id.llFlightSearchDepartureDate, date);
        return tapSearch(search);
    }

    static Intent tapSearch(FlightSearch search) {
        search.findViewById(R.id.btnFlightSearch).performClick();
        TestSupport.waitUntil(() -> shadowOf(search).peekNextStartedActivity() != null || snackbar(search) != null);
        if (shadowOf(search).peekNextStartedActivity() != null) {
            searchScreen.pause();
        }
        return shadowOf(search).getNextStartedActivity();
    }

    /** Chooses passenger counts in the spinners. */
    static void choosePassengers(FlightSearch search, int adults, int children, int infants) {
        ((Spinner) search.findViewById(R.id.spFlightSearchAdult)).setSelection(adults - 1);
        shadowOf(Looper.getMainLooper()).idle();
        ((Spinner) search.findViewById(R.id.spFlightSearchChild)).setSelection(children);
        ((Spinner) search.findViewById(R.id.spFlightSearchInfant)).setSelection(infants);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Searches one way on a Wednesday and chooses the flight at position: its verify screen. */
    static VerifyFlightDetails chooseFlight(FlightSearch search, String from, String to, int position) {
        AvailableFlightOnewaySearchResult results = open(AvailableFlightOnewaySearchResult.class,
                search(search, from, to, WEDNESDAY));
        return tapRow(results, results.findViewById(R.id.listView), position, VerifyFlightDetails.class);
    }

    /** Taps the row of a list and opens the screen it starts once its reply arrived. */
    static <T extends Activity> T tapRow(Activity screen, ListView list, int position, Class<T> next) {
        list.performItemClick(row(list, position), position, 0);
        TestSupport.waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return open(next, shadowOf(screen).getNextStartedActivity());
    }

    /** Taps a view and opens the screen it starts. */
    static <T extends Activity> T tap(Activity screen, int view, Class<T> next) {
        screen.findViewById(view).performClick();
        TestSupport.waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return open(next, shadowOf(screen).getNextStartedActivity());
    }

    /** Starts the activity that intent names, as the system would; it must be screen. */
    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.put(controller.get(), controller);
        return controller.get();
    }

    /** Brings back a screen that another one covered, as when that one closes. */
    static void comeBackTo(Activity screen) {
        opened.get(screen).pause().resume();
    }

    /** The text of the snackbar shown on the screen, or null. */
    static String snackbar(Activity activity) {
        return snackbar(activity.getWindow());
    }

    static String snackbar(Window window) {
        View text = window.getDecorView().findViewById(android.support.design.R.id.snackbar_text);
        return text == null ? null : ((TextView) text).getText().toString();
    }

    /** Waits, letting animations run, for a snackbar other than previous, and answers its text. */
    static String nextSnackbar(Window window, String previous) {
        TestSupport.waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return snackbar(window) != null && !snackbar(window).equals(previous);
        });
        return snackbar(window);
    }

    /** Chooses a one-way flight and taps Book: the passenger details screen. */
    static AirPassengerDetails passengerDetails(FlightSearch search, String from, String to, int position) {
        return tap(chooseFlight(search, from, to, position), R.id.btnFlightPassengerDetailsBook, AirPassengerDetails.class);
    }

    /**
     * Taps a passenger on the passenger details screen, types the names (and passport details
     * when a passport number is given) and taps Add.
     */
    static SetPassengerDetails enterPassenger(AirPassengerDetails details, int position, String first, String last,
                                              String passport) {
        SetPassengerDetails passenger = tapRow(details, details.findViewById(R.id.lvFlightPassengerDetails), position,
                SetPassengerDetails.class);
        ((EditText) passenger.findViewById(R.id.etAddSinglePassengerFirstName)).setText(first);
        ((EditText) passenger.findViewById(R.id.etAddSinglePassengerLastName)).setText(last);
        if (passport != null) {
            ((EditText) passenger.findViewById(R.id.etAddSinglePassengerPassportNumber)).setText(passport);
            ((EditText) passenger.findViewById(R.id.atvAddSingelPassengerNationality)).setText("Indian");
            ((EditText) passenger.findViewById(R.id.atvAddSingelPassengerIssuingCountry)).setText("India");
        }
        passenger.findViewById(R.id.btnAddSinglePassenger).performClick();
        return passenger;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The first view of a type in a view tree, or null. */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The row view of a list at a position, as the list's adapter binds it. */
    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, (ViewGroup) list);
    }
}
