/*
 * Robolectric tests of a Delhi–Mumbai round trip whose return date is two days after
 * FlightFlow.WEDNESDAY. The search opens AvailableFlightRoundWayResult, which holds an onward list
 * and a return list; one row is chosen in each, and the total is the price of that pair. Booking
 * asks the tax service for the onward leg and then the return leg, and only then starts
 * VerifyFlightDetails. The chosen pair then carries on to AirPassengerDetails.
 * OneWaySearchTest.flights reads one text column from every row of a list, and is used here for
 * both flight codes and fare types.
 */
package com.bravolin.Yoport.flight;

import static com.bravolin.Yoport.flight.FlightFlow.row;
import static com.bravolin.Yoport.flight.FlightFlow.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ListView;

import com.bravolin.Yoport.R;
import com.bravolin.Yoport.TestSupport;
import com.bravolin.Yoport.dbhandler.DatabaseHandler;
import com.bravolin.Yoport.flight.activity.AirPassengerDetails;
import com.bravolin.Yoport.flight.activity.AvailableFlightRoundWayResult;
import com.bravolin.Yoport.flight.activity.FlightSearch;
import com.bravolin.Yoport.flight.activity.VerifyFlightDetails;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import backend.ServerErrors;

@RunWith(RobolectricTestRunner.class)
public class RoundTripTest {

    @Before
    public void startBackend() throws Exception {
        TestSupport.startBackend();
    }

    @Test
    public void aDomesticRoundTripListsBothWaysAndBooksTheChosenPair() {
        FlightSearch search = FlightFlow.openSearch();
        // The return date is set before searching, which is what turns the search into a round
        // trip.
        FlightFlow.chooseDate(search, R.id.llFlightSearchReturnDate, FlightFlow.WEDNESDAY.plusDays(2));
        Intent results = FlightFlow.search(search, "del", "mumbai", FlightFlow.WEDNESDAY);
        AvailableFlightRoundWayResult screen = FlightFlow.open(AvailableFlightRoundWayResult.class, results);
        ListView onward = screen.findViewById(R.id.lvAvailableFlightRoundWayResultOnwardsFlights);
        ListView back = screen.findViewById(R.id.lvAvailableFlightRoundWayResultReturnFlights);
        int airline = R.id.tvAvailableFlightRoundWayDataSetAirCodeFlightNumber;
        View decor = screen.getWindow().getDecorView();

        // With no sort applied, these are the lists in the order the results screen shows them.
        assertEquals(List.of("SG 8169", "6E 2175", "AI 865", "UK 955"), OneWaySearchTest.flights(onward, airline));
        assertEquals(List.of("6E 6012", "AI 864", "UK 944"), OneWaySearchTest.flights(back, airline));
        // Row 0 of each list is chosen at first, so the total is SG 8169 plus 6E 6012.
        assertEquals("Rs 7860.00", text(decor, R.id.tvAvailableFlightRoundWayResultTotalPrice));

        // Chooses return row 1 (AI 864). The total rises from 7860.00 to 8644.00, so AI 864 costs
        // 784 more than 6E 6012.
        back.performItemClick(row(back, 1), 1, 0);
        assertEquals("Rs 8644.00", text(decor, R.id.tvAvailableFlightRoundWayResultTotalPrice));
        // A sort moves the rows, not the choice.
        screen.findViewById(R.id.llAvailableFlightRoundWayResultOnwardsDepartureSort).performClick();
        // The departure sort moves SG 8169 from row 0 to row 2, yet it stays the chosen onward
        // flight and the total does not change.
        assertEquals(List.of("AI 865", "6E 2175", "SG 8169", "UK 955"), OneWaySearchTest.flights(onward, airline));
        assertEquals("Rs 8644.00", text(decor, R.id.tvAvailableFlightRoundWayResultTotalPrice));

        screen.findViewById(R.id.btnAvailableFlightRoundWayResultBook).performClick();
        // The next activity starts only after both tax calls have answered, so the test waits for
        // it.
        TestSupport.waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        VerifyFlightDetails verify = FlightFlow.open(VerifyFlightDetails.class, shadowOf(screen).getNextStartedActivity());
        ListView segments = verify.findViewById(R.id.lvFlightPassengerDetailsFlightDetails);
        // The verify screen lists the pair chosen before the sort: SG 8169 onward and AI 864 back.
        assertEquals(List.of("SG 8169", "AI 864"), OneWaySearchTest.flights(segments, R.id.tvFlightDetailsDialogDatasetAirline));
        assertEquals("Rs 8644.00", text(verify.getWindow().getDecorView(), R.id.tvFlightPassengerDetailsTotoalAmount));
    }

    /**
     * Builds the same round-trip results screen as the first test, for the tests that follow.
     */
    static AvailableFlightRoundWayResult delhiMumbaiAndBack() {
        FlightSearch search = FlightFlow.openSearch();
        FlightFlow.chooseDate(search, R.id.llFlightSearchReturnDate, FlightFlow.WEDNESDAY.plusDays(2));
        return FlightFlow.open(AvailableFlightRoundWayResult.class, FlightFlow.search(search, "del", "mumbai", FlightFlow.WEDNESDAY));
    }

    @Test
    public void aTaxServiceInTroubleClosesTheProgressDialogOfEitherWay() {
        AvailableFlightRoundWayResult screen = delhiMumbaiAndBack();
        // The onward tax is answered and the return tax fails; the next onward tax fails too.
        ServerErrors.failAfter("flight/flightTax", 1);
        screen.findViewById(R.id.btnAvailableFlightRoundWayResultBook).performClick();
        Dialog onwards = ShadowDialog.getLatestDialog();
        // Waits until a dialog other than the onward one (the return-leg dialog) is the latest,
        // and until it has closed after its failed call.
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != onwards && !ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(screen).peekNextStartedActivity());

        // A second tap starts again from the onward tax, which now fails as well, so its own
        // dialog must close.
        screen.findViewById(R.id.btnAvailableFlightRoundWayResultBook).performClick();
        Dialog onwardsAgain = ShadowDialog.getLatestDialog();
        TestSupport.waitUntil(() -> !onwardsAgain.isShowing());
        assertNull(shadowOf(screen).peekNextStartedActivity());
    }

    @Test
    public void eachWayShowsItsOwnFareType() {
        AvailableFlightRoundWayResult screen = delhiMumbaiAndBack();
        ListView back = screen.findViewById(R.id.lvAvailableFlightRoundWayResultReturnFlights);
        // SG 8169 out is Non Refundable, AI 864 back Refundable.
        back.performItemClick(row(back, 1), 1, 0);
        VerifyFlightDetails verify = FlightFlow.tap(screen, R.id.btnAvailableFlightRoundWayResultBook, VerifyFlightDetails.class);
        assertEquals(List.of("Non Refundable", "Refundable"), OneWaySearchTest.flights(
                verify.findViewById(R.id.lvFlightPassengerDetailsFlightDetails), R.id.tvFlightDetailsDialogDatasetFareType));

        // Booking from the verify screen opens the passenger details screen, which must list the
        // same two fare types in the same order.
        AirPassengerDetails details = FlightFlow.tap(verify, R.id.btnFlightPassengerDetailsBook, AirPassengerDetails.class);
        assertEquals(List.of("Non Refundable", "Refundable"), OneWaySearchTest.flights(
                details.findViewById(R.id.lvFlightPassengerDetailsFlightDetails), R.id.tvFlightDetailsDialogDatasetFareType));
    }

    @Test
    public void anAirlineWithoutALogoIsListedWithoutOne() {
        FlightSearch search = FlightFlow.openSearch();
        ContentValues noLogo = new ContentValues();
        noLogo.put(DatabaseHandler.AIRLINE_IMAGE, "");
        SQLiteDatabase database = new DatabaseHandler(search).getWritableDatabase();
        // Only the row whose airline code is SG is updated; the database is closed before the
        // search opens the results.
        database.update(DatabaseHandler.TABLE_AIRLINE_IMAGE, noLogo, DatabaseHandler.AIRLINE_CODE + " = ?", new String[]{"SG"});
        database.close();
        FlightFlow.chooseDate(search, R.id.llFlightSearchReturnDate, FlightFlow.WEDNESDAY.plusDays(2));
        AvailableFlightRoundWayResult screen = FlightFlow.open(AvailableFlightRoundWayResult.class,
                FlightFlow.search(search, "del", "mumbai", FlightFlow.WEDNESDAY));

        ListView onward = screen.findViewById(R.id.lvAvailableFlightRoundWayResultOnwardsFlights);
        assertEquals("SG 8169", text(row(onward, 0), R.id.tvAvailableFlightRoundWayDataSetAirCodeFlightNumber));
        VerifyFlightDetails verify = FlightFlow.tap(screen, R.id.btnAvailableFlightRoundWayResultBook, VerifyFlightDetails.class);
        assertEquals("SG 8169", text(row(verify.findViewById(R.id.lvFlightPassengerDetailsFlightDetails), 0),
                R.id.tvFlightDetailsDialogDatasetAirline));
        AirPassengerDetails details = FlightFlow.tap(verify, R.id.btnFlightPassengerDetailsBook, AirPassengerDetails.class);
        assertEquals("SG 8169", text(row(details.findViewById(R.id.lvFlightPassengerDetailsFlightDetails), 0),
                R.id.tvFlightDetailsDialogDatasetAirline));
    }
}
