/*
 * Robolectric tests that drive the flight screens against a backend started before each test, then
 * read the total fare on the verify screen after a flight is picked. The first test books two
 * adults, one child and one infant from Delhi to Mumbai and opens the first result. The second
 * switches to the international tab, searches Delhi to Dubai and opens a full-service row and then
 * a low-cost row from the same list. All navigation goes through FlightFlow, whose static search
 * screen and open-screen map are reset by openSearch at the start of each test.
 */
package com.bravolin.Yoport.flight;

import static com.bravolin.Yoport.flight.FlightFlow.text;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.bravolin.Yoport.R;
import com.bravolin.Yoport.TestSupport;
import com.bravolin.Yoport.flight.activity.AvailableFlightOnewaySearchResult;
import com.bravolin.Yoport.flight.activity.FlightSearch;
import com.bravolin.Yoport.flight.activity.VerifyFlightDetails;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FareRecalculationTest {

    @Before
    public void startBackend() throws Exception {
        // Every test here reaches the server through the screens, so the backend is started before
        // each test method.
        TestSupport.startBackend();
    }

    @Test
    public void choosingAFlightRecalculatesItsFareForEveryPassenger() {
        FlightSearch search = FlightFlow.openSearch();
        // The adult count is turned into spinner position adults - 1, while children and infants
        // are used as positions directly; 2, 1, 1 selects position 1 in all three spinners.
        FlightFlow.choosePassengers(search, 2, 1, 1);
        // Row 0 of the Delhi to Mumbai list is SG 8169, the cheapest, at Rs 3678 for one
        // passenger.
        VerifyFlightDetails verify = FlightFlow.chooseFlight(search, "del", "mumbai", 0);
        View screen = verify.getWindow().getDecorView();

        // Two adults at 3678, a child at 2795 and an infant at 502.
        assertEquals("Rs 10653.00", text(screen, R.id.tvFlightPassengerDetailsTotoalAmount));
        // The fare type and stations are read from the chosen flight, not from the search form.
        assertEquals("Non Refundable", text(screen, R.id.tvVerifyFlightDetailsFareType));
        assertEquals("New Delhi", text(screen, R.id.tvFlightPassengerDetailsFromStation));
        assertEquals("Mumbai", text(screen, R.id.tvFlightPassengerDetailsToStation));
        // A non-stop flight gives this segment list exactly one row.
        ListView segments = verify.findViewById(R.id.lvFlightPassengerDetailsFlightDetails);
        assertEquals(List.of("SG 8169"), OneWaySearchTest.flights(segments, R.id.tvFlightDetailsDialogDatasetAirline));
        assertEquals("Indira Gandhi International", text(FlightFlow.row(segments, 0), R.id.tvFlightDetailsDialogDatasetFromAirport));
        assertEquals("02:10 PM", text(FlightFlow.row(segments, 0), R.id.tvFlightDetailsDialogDatasetDepartureTime));
    }

    @Test
    public void fullServiceAndLowCostFlightsArePricedByTheirOwnServices() {
        FlightSearch search = InternationalSearchTest.openInternationalSearch();
        AvailableFlightOnewaySearchResult results = FlightFlow.open(AvailableFlightOnewaySearchResult.class,
                FlightFlow.search(search, "new delhi", "dubai", FlightFlow.WEDNESDAY));
        ListView list = results.findViewById(R.id.listView);

        VerifyFlightDetails fullService = FlightFlow.tapRow(results, list, 2, VerifyFlightDetails.class);
        assertEquals("Rs 19078.00", text(fullService.getWindow().getDecorView(), R.id.tvFlightPassengerDetailsTotoalAmount));
        assertEquals("Refundable", text(fullService.getWindow().getDecorView(), R.id.tvVerifyFlightDetailsFareType));

        // The results screen is tapped again while the full-service verify screen still exists;
        // tapRow's wait sees only this new intent because getNextStartedActivity already consumed
        // the earlier one.
        VerifyFlightDetails lowCost = FlightFlow.tapRow(results, list, 0, VerifyFlightDetails.class);
        // The same amount that row 0 shows in the result list, since only one passenger is chosen
        // here.
        assertEquals("Rs 13366.00", text(lowCost.getWindow().getDecorView(), R.id.tvFlightPassengerDetailsTotoalAmount));
    }
}
