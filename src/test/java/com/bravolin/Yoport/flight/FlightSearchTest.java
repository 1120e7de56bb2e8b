/*
 * Tests for the Flight Search screen and what it stores locally. Opening it downloads domestic
 * airports, international airports and airlines into the database read through DatabaseHandler,
 * and later visits reuse those tables. Airports are chosen through AirportList's search box, can
 * be swapped, and come from the international list once that tab is selected. Passenger spinners
 * cap their counts, and picking a return date turns on round trip. ServerErrors makes named
 * services fail or refuse before the screen is built, and the tests then check that the progress
 * dialogs close without the screen finishing.
 */
package com.bravolin.Yoport.flight;

import static com.bravolin.Yoport.flight.FlightFlow.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.ListView;
import android.widget.Spinner;

import com.bravolin.Yoport.R;
import com.bravolin.Yoport.TestSupport;
import com.bravolin.Yoport.activity.MainActivity;
import com.bravolin.Yoport.dbhandler.DatabaseHandler;
import com.bravolin.Yoport.flight.activity.AirportList;
import com.bravolin.Yoport.flight.activity.FlightSearch;
import com.bravolin.Yoport.utils.Constants;
import com.rey.material.widget.CheckBox;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import backend.ServerErrors;

@RunWith(RobolectricTestRunner.class)
public class FlightSearchTest {

    @Before
    public void startBackend() throws Exception {
        // Started before every test, because each test loads its lists from the server.
        TestSupport.startBackend();
    }

    @Test
    public void theFlightTileOpensTheSearchWhichFetchesAirportsAndAirlines() {
        // The flight tile may not be in the view tree right after setup, so the test waits for it
        // before clicking.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.waitUntil(() -> home.findViewById(R.id.llFragmentHomeFlight) != null);
        home.findViewById(R.id.llFragmentHomeFlight).performClick();
        // FlightFlow.open first asserts that the intent names FlightSearch, then builds and sets
        // up that activity.
        FlightSearch search = FlightFlow.open(FlightSearch.class, shadowOf(home).getNextStartedActivity());

        DatabaseHandler database = new DatabaseHandler(search);
        // Each airport insert may start an airline download while that table is still empty, so
        // the downloads are let land before the tables are counted.
        TestSupport.waitUntil(() -> database.getAllAirports("airports").size() > 0
                && database.getAllAirports("airportsInterNational").size() > 0 && database.getAllAirline().size() > 0);
        // The wait runs for one wall-clock second after all three tables first hold rows.
        long settled = System.currentTimeMillis() + 1000;
        TestSupport.waitUntil(() -> System.currentTimeMillis() > settled);
        // The tables hold 5 domestic and 8 international airports, and the order of get(1) and
        // get(2) follows the order in which rows were stored.
        assertEquals(5, database.getAllAirports("airports").size());
        assertEquals("Mumbai", database.getAllAirports("airports").get(1).getCity());
        assertEquals(8, database.getAllAirports("airportsInterNational").size());
        assertEquals("Dubai", database.getAllAirports("airportsInterNational").get(2).getCity());
        // The image URL is looked up by airline code and column name.
        assertEquals("http://service.example/siteapp/images/airline-EK.png",
                database.getAirlineImageUrl("EK", "flight_image"));
        // No origin has been picked yet, so the label still reads Select.
        assertEquals("Select", text(search.getWindow().getDecorView(), R.id.tvFlightSearchFromAirportName));

        // Later visits use the stored lists.
        int airlines = database.getAllAirline().size();
        // A second tap sends a new intent, and the earlier one was already taken by
        // getNextStartedActivity, so open receives the fresh one.
        home.findViewById(R.id.llFragmentHomeFlight).performClick();
        FlightFlow.open(FlightSearch.class, shadowOf(home).getNextStartedActivity());
        // One second of looper time lets anything the second screen starts finish; unchanged
        // counts show that the stored lists were not added again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(5, database.getAllAirports("airports").size());
        assertEquals(airlines, database.getAllAirline().size());
    }

    @Test
    public void airportsArePickedThroughTheSearchBoxAndSwapped() {
        FlightSearch search = FlightFlow.openSearch();
        // pickAirport taps the first matching row and hands AirportList's result back to the
        // search screen through receiveResult.
        AirportList airports = FlightFlow.pickAirport(search, R.id.llFlightSearchFromAirport, "MUM");
        ListView list = airports.findViewById(R.id.listView);
        // Only one domestic airport matches MUM.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("BOM-Chhatrapati Shivaji Maharaj International",
                text(FlightFlow.row(list, 0), R.id.tvAirportListDatasetAirportName));
        // Tapping a row makes AirportList finish.
        assertTrue(airports.isFinishing());
        FlightFlow.pickAirport(search, R.id.llFlightSearchToAirport, "blr");
        assertEquals("Mumbai", text(search.getWindow().getDecorView(), R.id.tvFlightSearchFromAirportName));
        assertEquals("BOM", text(search.getWindow().getDecorView(), R.id.tvFlightSearchFromAirportCode));
        assertEquals("Bengaluru", text(search.getWindow().getDecorView(), R.id.tvFlightSearchToAirportName));

        search.findViewById(R.id.ivFlightSearchSwipAirport).performClick();
        // Two seconds of main-looper time let whatever the swap posts run before the labels are
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("BLR", text(search.getWindow().getDecorView(), R.id.tvFlightSearchFromAirportCode));
        assertEquals("Kempegowda International", text(search.getWindow().getDecorView(), R.id.tvFlightSearchFromAirportCountry));
        assertEquals("Mumbai", text(search.getWindow().getDecorView(), R.id.tvFlightSearchToAirportName));

        // The airport list's search box matches part of a name, a code or a city, in any case.
        AirportList byName = FlightFlow.pickAirport(search, R.id.llFlightSearchToAirport, "internat");
        // Five domestic airports match internat.
        assertEquals(5, ((ListView) byName.findViewById(R.id.listView)).getAdapter().getCount());
        // Dubai is not in the domestic list, so nothing matches; pickAirport then taps no row and
        // sends no result, and the destination stays Mumbai.
        AirportList none = FlightFlow.pickAirport(search, R.id.llFlightSearchToAirport, "dubai");
        assertEquals(0, ((ListView) none.findViewById(R.id.listView)).getAdapter().getCount());
    }

    @Test
    public void theInternationalTabListsInternationalAirports() {
        FlightSearch search = FlightFlow.openSearch();
        search.findViewById(R.id.llFlightSearchInternationalTripSelected).performClick();
        // The tab shows it is selected by a plain ColorDrawable background in the tabSelected
        // color.
        assertEquals(search.getResources().getColor(R.color.tabSelected),
                ((ColorDrawable) search.findViewById(R.id.llFlightSearchInternationalTripSelected).getBackground()).getColor());

        AirportList airports = FlightFlow.pickAirport(search, R.id.llFlightSearchToAirport, "dubai");
        // The default of true means the assertion fails if the extra is missing, not only if it is
        // true.
        assertFalse(airports.getIntent().getBooleanExtra(Constants.IsDomestic, true));
        assertEquals("DXB", text(search.getWindow().getDecorView(), R.id.tvFlightSearchToAirportCode));
    }

    @Test
    public void passengerCountsStayInTheirLimitsAndAReturnDateMakesARoundTrip() {
        FlightSearch search = FlightFlow.openSearch();
        Spinner adults = search.findViewById(R.id.spFlightSearchAdult);
        // Position 3 is four adults, because position 0 is one adult.
        adults.setSelection(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, search.adult);
        // Up to 9 adults and children together, and no more infants than adults.
        Spinner children = search.findViewById(R.id.spFlightSearchChild);
        // With four adults the child spinner offers 0 to 5, six entries, which keeps adults plus
        // children at 9.
        assertEquals(6, children.getAdapter().getCount());
        assertEquals("5", children.getAdapter().getItem(5));
        // The infant spinner offers 0 to 4, five entries, which is no more than the four adults.
        assertEquals(5, ((Spinner) search.findViewById(R.id.spFlightSearchInfant)).getAdapter().getCount());
        assertEquals(4, ((Spinner) search.findViewById(R.id.spFlightSearchFlightClass)).getAdapter().getCount());

        CheckBox roundTrip = search.findViewById(R.id.cbFlightSearchRoundTrip);
        assertFalse(roundTrip.isChecked());
        FlightFlow.chooseDate(search, R.id.llFlightSearchReturnDate, FlightFlow.WEDNESDAY.plusDays(3));
        // Setting a return date alone is enough to tick round trip.
        assertTrue(roundTrip.isChecked());
        // A departure after the return date moves the return date to it.
        FlightFlow.chooseDate(search, R.id.llFlightSearchDepartureDate, FlightFlow.WEDNESDAY.plusDays(5));
        // The departure was set two days after the return date, so both labels now show the same
        // date.
        assertEquals(text(search.getWindow().getDecorView(), R.id.tvFlightSearchDepartureDate),
                text(search.getWindow().getDecorView(), R.id.tvFlightSearchReturnDate));
    }

    @Test
    public void listsThatFailToLoadCloseTheirProgressDialogs() {
        // The domestic airport list and airline images fail, and the international airport list is
        // still served.
        ServerErrors.fail("flight/airportList");
        ServerErrors.fail("flight/flight_name_images");
        FlightSearch search = Robolectric.buildActivity(FlightSearch.class).setup().get();
        DatabaseHandler database = new DatabaseHandler(search);

        // The international airports are stored; the airline download that follows fails too.
        TestSupport.waitUntil(() -> database.getAllAirports("airportsInterNational").size() > 0
                && ShadowDialog.getShownDialogs().stream().distinct().count() == 2
                && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, database.getAllAirports("airports").size());
        assertEquals(0, database.getAllAirline().size());
        // Failed downloads close their dialogs without closing the search screen.
        assertFalse(search.isFinishing());
    }

    @Test
    public void airportListsThatAreBothRefusedCloseTheProgressDialog() {
        // Both airport services answer with a refusal message instead of failing outright.
        ServerErrors.refuse("flight/airportList", "No airports");
        ServerErrors.refuse("flightINT/airportList", "No airports");
        FlightSearch search = Robolectric.buildActivity(FlightSearch.class).setup().get();

        // Only the most recent dialog is checked, and it must close even though neither list
        // arrived.
        TestSupport.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, new DatabaseHandler(search).getAllAirports("airportsInterNational").size());
    }
}
