/*
 * Robolectric tests of the FareDetails screen opened from VerifyFlightDetails, against a backend
 * started before each test. They check the fare break-up of a round trip, the fare rules of a
 * one-way low-cost international flight, and what the screen shows when the fare-rule service
 * fails. fareRules waits for the rules text because it arrives only after the screen's own
 * request.
 */
package com.bravolin.Yoport.flight;

import static com.bravolin.Yoport.flight.FlightFlow.text;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;

import com.bravolin.Yoport.R;
import com.bravolin.Yoport.TestSupport;
import com.bravolin.Yoport.flight.activity.AvailableFlightOnewaySearchResult;
import com.bravolin.Yoport.flight.activity.AvailableFlightRoundWayResult;
import com.bravolin.Yoport.flight.activity.FareDetails;
import com.bravolin.Yoport.flight.activity.FlightSearch;
import com.bravolin.Yoport.flight.activity.VerifyFlightDetails;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.ServerErrors;

@RunWith(RobolectricTestRunner.class)
public class FareDetailsTest {

    @Before
    public void startBackend() throws Exception {
        TestSupport.startBackend();
    }

    static String fareRules(FareDetails details) {
        // The wait ends only on non-empty text, which is why the failing-service test reads the
        // view directly instead.
        TestSupport.waitUntil(() -> !text(details.getWindow().getDecorView(), R.id.tvFareRulesFragmentFareRules).isEmpty());
        return text(details.getWindow().getDecorView(), R.id.tvFareRulesFragmentFareRules);
    }

    @Test
    public void theFareDetailsBreakUpBothWaysOfARoundTripAndShowTheFareRules() {
        FlightSearch search = FlightFlow.openSearch();
        // A return date makes this a round trip, so both legs are priced together.
        FlightFlow.chooseDate(search, R.id.llFlightSearchReturnDate, FlightFlow.WEDNESDAY.plusDays(2));
        AvailableFlightRoundWayResult results = FlightFlow.open(AvailableFlightRoundWayResult.class,
                FlightFlow.search(search, "del", "mumbai", FlightFlow.WEDNESDAY));
        VerifyFlightDetails verify = FlightFlow.tap(results, R.id.btnAvailableFlightRoundWayResultBook, VerifyFlightDetails.class);
        FareDetails details = FlightFlow.tap(verify, R.id.tvVerifyFlightDetailsFareRules, FareDetails.class);
        View screen = details.getWindow().getDecorView();

        // SG 8169 and 6E 6012 for one adult.
        assertEquals("Adult X 1", text(screen, R.id.tvFareDetailsDialogAdultBaseFareTitle));
        assertEquals("Rs 6750.00", text(screen, R.id.tvFareDetailsDialogAdultBaseFare));
        assertEquals("Rs 810.00", text(screen, R.id.tvFareDetailsDialogTaxAndCharges));
        assertEquals("Rs 100.00", text(screen, R.id.tvFareDetailsDialogDiscount));
        assertEquals("Rs 200.00", text(screen, R.id.tvFareDetailsDialogHandlingCharge));
        assertEquals("Total Amount Rs 7860.00", text(screen, R.id.tvFareDetailsDialogTotalFare));
        // With no child the child base fare row is hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.llFareDetailsDialogChildBaseFare).getVisibility());
        // The rules shown are those of the first leg, SG 8169.
        assertEquals("SG 8169, Economy, Non Refundable: The fare is not refunded on cancellation, only taxes and"
                + " fees; date change fee Rs 3000 plus any fare difference.", fareRules(details));
    }

    @Test
    public void aLowCostFlightShowsItsOwnFareRules() {
        FlightSearch search = InternationalSearchTest.openInternationalSearch();
        AvailableFlightOnewaySearchResult results = FlightFlow.open(AvailableFlightOnewaySearchResult.class,
                FlightFlow.search(search, "new delhi", "dubai", FlightFlow.WEDNESDAY));
        VerifyFlightDetails verify = FlightFlow.tapRow(results, results.findViewById(R.id.listView), 0, VerifyFlightDetails.class);
        FareDetails details = FlightFlow.tap(verify, R.id.tvVerifyFlightDetailsFareRules, FareDetails.class);

        // The total for the first Delhi to Dubai result, FZ 432.
        assertEquals("Total Amount Rs 13366.00", text(details.getWindow().getDecorView(), R.id.tvFareDetailsDialogTotalFare));
        assertEquals("FZ 432, Economy, Non Refundable: The fare is not refunded on cancellation, only taxes and"
                + " fees; date change fee Rs 3000 plus any fare difference.", fareRules(details));
    }

    @Test
    public void aFareRulesServiceInTroubleClosesTheProgressDialog() {
        // The search and the choice of flight happen before the failure is set, so only the
        // fare-rule request meets it.
        VerifyFlightDetails verify = FlightFlow.chooseFlight(FlightFlow.openSearch(), "del", "mumbai", 0);
        ServerErrors.fail("flight/flight_farerule");
        // The dialog shown before the tap is remembered so that the wait ends only on a later
        // dialog, the fare screen's own, once it has closed.
        Dialog before = ShadowDialog.getLatestDialog();
        FareDetails details = FlightFlow.tap(verify, R.id.tvVerifyFlightDetailsFareRules, FareDetails.class);
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != before && !ShadowDialog.getLatestDialog().isShowing());
        // After the failure the rules text stays empty.
        assertEquals("", text(details.getWindow().getDecorView(), R.id.tvFareRulesFragmentFareRules));
    }
}
