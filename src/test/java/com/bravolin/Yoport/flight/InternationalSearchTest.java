/*
 * Tests for the international side of flight search, each starting from openInternationalSearch,
 * which opens the search screen and taps the international tab. A one-way Delhi to Dubai search
 * mixes low-cost and full-service flights in one list, and the test reads the flags and track ids
 * left in AppController's static fields. A round trip shows onward and return legs of one airline
 * per row. Other tests cover how afternoon times are shown and how failing tax services are
 * handled. The row readers and the failing-tap helper come from OneWaySearchTest.
 */
package com.bravolin.Yoport.flight;

import static com.bravolin.Yoport.flight.FlightFlow.row;
import static com.bravolin.Yoport.flight.FlightFlow.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.bravolin.Yoport.AppController;
import com.bravolin.Yoport.R;
import com.bravolin.Yoport.TestSupport;
import com.bravolin.Yoport.flight.activity.AvailableFlightIntRoundWaySearch;
import com.bravolin.Yoport.flight.activity.AvailableFlightOnewaySearchResult;
import com.bravolin.Yoport.flight.activity.FlightSearch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InternationalSearchTest {

    @Before
    public void startBackend() throws Exception {
        TestSupport.startBackend();
    }

    /**
     * Call this before any FlightFlow.search, since the tab decides which airport list the search
     * box filters; FlightSearchTest shows Dubai is found only on the international list.
     */
    static FlightSearch openInternationalSearch() {
        FlightSearch search = FlightFlow.openSearch();
        search.findViewById(R.id.llFlightSearchInternationalTripSelected).performClick();
        return search;
    }

    @Test
    public void anInternationalSearchListsFullServiceAndLowCostFlightsTogether() {
        Intent results = FlightFlow.search(openInternationalSearch(), "new delhi", "dubai", FlightFlow.WEDNESDAY);
        AvailableFlightOnewaySearchResult screen = FlightFlow.open(AvailableFlightOnewaySearchResult.class, results);
        ListView list = screen.findViewById(R.id.listView);

        assertEquals(List.of("FZ 432", "6E 1461", "AI 915", "EK 511"),
                OneWaySearchTest.flights(list, R.id.tvAvailableFlightOnewayDatasetAirline));
        assertEquals("Rs 13366.00", text(row(list, 0), R.id.tvAvailableFlightOnewayDatasetTotalAmount));
        // Row 0, FZ 432, is flagged low-cost, while row 2, AI 915, leaves the flag null rather
        // than false.
        assertTrue(AppController.ongoingFlights.get(0).getIsLCCFlight());
        assertEquals(null, AppController.ongoingFlights.get(2).getIsLCCFlight());
        // The low-cost search keeps its own track id, which must be set and must differ from the
        // main one.
        assertTrue(AppController.UserTrackIdLCC != null && !AppController.UserTrackIdLCC.equals(AppController.UserTrackId));
    }

    @Test
    public void anInternationalRoundTripPairsOnwardAndReturnFlightsOfOneAirline() {
        FlightSearch search = openInternationalSearch();
        // Choosing a return date first ticks round trip, so the search opens the international
        // round-trip screen instead of the one-way list.
        FlightFlow.chooseDate(search, R.id.llFlightSearchReturnDate, FlightFlow.WEDNESDAY.plusDays(2));
        Intent results = FlightFlow.search(search, "new delhi", "dubai", FlightFlow.WEDNESDAY);
        AvailableFlightIntRoundWaySearch screen = FlightFlow.open(AvailableFlightIntRoundWaySearch.class, results);
        ListView list = screen.findViewById(R.id.listView);

        assertEquals(List.of("FZ 432", "6E 1461", "AI 915", "EK 511"),
                OneWaySearchTest.flights(list, R.id.tvAvailableFlightSplRoundWayDatasetOnwardsAirline));
        View first = row(list, 0);
        assertEquals("FZ 431", text(first, R.id.tvAvailableFlightSplRoundWayDatasetReturnAirline));
        assertEquals("03:40 AM", text(first, R.id.tvAvailableFlightSplRoundWayDatasetReturnDepartureTime));
        assertEquals("Non Stop", text(first, R.id.tvAvailableFlightSplRoundWayDatasetReturnStops));
        assertEquals("Rs 26396.00", text(first, R.id.tvAvailableFlightSplRoundWayDatasetTotalAmount));
    }

    @Test
    public void timesFromNoonToOneShowAsAfternoon() {
        // The Dhaka row, BG 392, departs at hour 12 and lands in hour 13.
        Intent results = FlightFlow.search(openInternationalSearch(), "kolkata", "dhaka", FlightFlow.WEDNESDAY);
        ListView list = FlightFlow.open(AvailableFlightOnewaySearchResult.class, results).findViewById(R.id.listView);

        assertEquals(List.of("6E 1601", "BG 392"), OneWaySearchTest.flights(list, R.id.tvAvailableFlightOnewayDatasetAirline));
        // Hour 12 keeps the number 12 and shows PM.
        assertEquals("12:20 PM", text(row(list, 1), R.id.tvAvailableFlightOnewayDatasetDepartureTime));
        // Hour 13 is shown as 01 with PM.
        assertEquals("01:15 PM", text(row(list, 1), R.id.tvAvailableFlightOnewayDatasetArrivalTime));
    }

    @Test
    public void aTaxServiceInTroubleClosesTheRoundTripProgressDialog() {
        FlightSearch search = openInternationalSearch();
        // A round trip, so the rows belong to the round-trip screen and are tapped there.
        FlightFlow.chooseDate(search, R.id.llFlightSearchReturnDate, FlightFlow.WEDNESDAY.plusDays(2));
        AvailableFlightIntRoundWaySearch screen = FlightFlow.open(AvailableFlightIntRoundWaySearch.class,
                FlightFlow.search(search, "new delhi", "dubai", FlightFlow.WEDNESDAY));
        ListView list = screen.findViewById(R.id.listView);
        // FZ 432 is low-cost, AI 915 full-service.
        OneWaySearchTest.tapWhileTaxFails(screen, list, 0, "flightINT/flightTaxLCC");
        // The previous tap started no screen, so this tap checks the full-service tax service on
        // its own.
        OneWaySearchTest.tapWhileTaxFails(screen, list, 2, "flightINT/flightTaxFSC");
    }
}
