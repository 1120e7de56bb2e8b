/*
 * Tests for the domestic one-way result list, a search that finds nothing, and rows whose tax
 * service fails. Two helpers here are shared by the other flight tests. flights reads one text
 * field from every row, top to bottom. tapWhileTaxFails makes one tax service fail, taps a row,
 * waits for the progress dialog to close, and checks that no next screen was started. Sorting is
 * checked by clicking each header and reading the airline order again.
 */
package com.bravolin.Yoport.flight;

import static com.bravolin.Yoport.flight.FlightFlow.row;
import static com.bravolin.Yoport.flight.FlightFlow.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.bravolin.Yoport.R;
import com.bravolin.Yoport.TestSupport;
import com.bravolin.Yoport.flight.activity.AvailableFlightOnewaySearchResult;
import com.bravolin.Yoport.flight.activity.FlightSearch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import backend.ServerErrors;

@RunWith(RobolectricTestRunner.class)
public class OneWaySearchTest {

    @Before
    public void startBackend() throws Exception {
        TestSupport.startBackend();
    }

    /** The airline and number of each row, top to bottom. */
    static List<String> flights(ListView list, int airlineId) {
        List<String> flights = new ArrayList<>();
        // Rows are bound through the adapter by FlightFlow.row, so every adapter entry is read,
        // including any that are off screen.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            flights.add(text(row(list, i), airlineId));
        }
        return flights;
    }

    /** Taps a row while its tax service fails: the progress dialog closes and the list stays. */
    static void tapWhileTaxFails(Activity screen, ListView list, int position, String service) {
        // The service must fail before the tap, because the tap sends the tax request.
        ServerErrors.fail(service);
        list.performItemClick(row(list, position), position, 0);
        // Taken right after the click, so it is the dialog that this tap opened.
        Dialog progress = ShadowDialog.getLatestDialog();
        TestSupport.waitUntil(() -> !progress.isShowing());
        // peekNextStartedActivity leaves the queue alone, and null means no verify screen was
        // started.
        assertNull(shadowOf(screen).peekNextStartedActivity());
    }

    @Test
    public void aDomesticOneWaySearchListsFlightsByFareAndSortsThemOnTheHeaders() {
        FlightSearch search = FlightFlow.openSearch();
        Intent results = FlightFlow.search(search, "del", "mumbai", FlightFlow.WEDNESDAY);
        AvailableFlightOnewaySearchResult screen = FlightFlow.open(AvailableFlightOnewaySearchResult.class, results);
        ListView list = screen.findViewById(R.id.listView);
        int airline = R.id.tvAvailableFlightOnewayDatasetAirline;

        // The default order is by fare, cheapest first, so SG 8169 at Rs 3678 comes first.
        assertEquals(List.of("SG 8169", "6E 2175", "AI 865", "UK 955"), flights(list, airline));
        assertEquals("Rs 3678.00", text(row(list, 0), R.id.tvAvailableFlightOnewayDatasetTotalAmount));
        assertEquals("02:10 PM", text(row(list, 0), R.id.tvAvailableFlightOnewayDatasetDepartureTime));
        assertEquals("04:30 PM", text(row(list, 0), R.id.tvAvailableFlightOnewayDatasetArrivalTime));
        assertEquals("02 Hrs 20 Mins", text(row(list, 0), R.id.tvAvailableFlightOnewayDatasetFlightTime));
        assertEquals("Non Stop", text(row(list, 0), R.id.tvAvailableFlightOnewayDatasetStops));
        assertEquals("Non Refundable", text(row(list, 0), R.id.tvAvailableFlightOnewayDatasetFareType));
        assertEquals("DEL", text(screen.getWindow().getDecorView(), R.id.tvFlightSearchResultHeaderFromAirportCode));
        // One passenger in Economy is what the form holds when nothing was changed.
        assertEquals("1 Passenger | Economy",
                text(screen.getWindow().getDecorView(), R.id.tvFlightSearchResultHeaderClassPassengerCount));

        screen.findViewById(R.id.llFlightSortDepartureSort).performClick();
        assertEquals(List.of("AI 865", "6E 2175", "SG 8169", "UK 955"), flights(list, airline));
        screen.findViewById(R.id.llFlightSortDurationSort).performClick();
        assertEquals(List.of("UK 955", "AI 865", "6E 2175", "SG 8169"), flights(list, airline));
        screen.findViewById(R.id.llFlightSortArrivalSort).performClick();
        assertEquals(List.of("AI 865", "6E 2175", "SG 8169", "UK 955"), flights(list, airline));
        // Fare order was already ascending, so tapping the fare header reverses it: SG, 6E, AI, UK
        // becomes UK, AI, 6E, SG.
        screen.findViewById(R.id.llFlightSortFareSort).performClick();
        assertEquals(List.of("UK 955", "AI 865", "6E 2175", "SG 8169"), flights(list, airline));
    }

    @Test
    public void aSearchThatFindsNoFlightsShowsTheRemarksAndStays() {
        FlightSearch search = FlightFlow.openSearch();
        // tapSearch returns the next started intent, which is null when the screen only showed a
        // snackbar.
        assertNull(FlightFlow.search(search, "del", "chennai", FlightFlow.WEDNESDAY));
        assertEquals("No Economy flights from DEL to MAA on these dates", FlightFlow.snackbar(search));
    }

    @Test
    public void aTaxServiceInTroubleClosesTheProgressDialogAndKeepsTheList() {
        FlightSearch search = InternationalSearchTest.openInternationalSearch();
        AvailableFlightOnewaySearchResult international = FlightFlow.open(AvailableFlightOnewaySearchResult.class,
                FlightFlow.search(search, "new delhi", "dubai", FlightFlow.WEDNESDAY));
        ListView list = international.findViewById(R.id.listView);
        // FZ 432 is low-cost, AI 915 full-service.
        tapWhileTaxFails(international, list, 0, "flightINT/flightTaxLCC");
        tapWhileTaxFails(international, list, 2, "flightINT/flightTaxFSC");

        // The same search screen is switched back to domestic, and the airports are picked again
        // from the domestic list.
        search.findViewById(R.id.llFlightSearchDomesticTripSelected).performClick();
        AvailableFlightOnewaySearchResult domestic = FlightFlow.open(AvailableFlightOnewaySearchResult.class,
                FlightFlow.search(search, "del", "mumbai", FlightFlow.WEDNESDAY));
        // The domestic list is priced by a single flight/flightTax service for both kinds of
        // flight.
        tapWhileTaxFails(domestic, domestic.findViewById(R.id.listView), 0, "flight/flightTax");
    }
}
