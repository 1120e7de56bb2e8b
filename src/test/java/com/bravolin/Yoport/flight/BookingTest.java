/*
 * Robolectric tests that book flights from AirPassengerDetails against the test backend, with Asha
 * logged in before each test. book accepts the terms, taps Book and returns whichever answer
 * appears, the alert's message or a snackbar; bookInternational and passengerDetails reach that
 * screen through FlightFlow and InternationalSearchTest. The tests check the PNR message, the
 * wallet and the flight report after a booking, both international kinds, a wallet that holds too
 * little, and the progress dialog closing when a booking service fails.
 */
package com.bravolin.Yoport.flight;

import static com.bravolin.Yoport.flight.FlightFlow.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.bravolin.Yoport.AppController;
import com.bravolin.Yoport.R;
import com.bravolin.Yoport.TestSupport;
import com.bravolin.Yoport.activity.ReportTabs;
import com.bravolin.Yoport.dialog.AlertDialogHandler;
import com.bravolin.Yoport.flight.activity.AirPassengerDetails;
import com.bravolin.Yoport.flight.activity.AvailableFlightOnewaySearchResult;
import com.bravolin.Yoport.flight.activity.AvailableFlightRoundWayResult;
import com.bravolin.Yoport.flight.activity.FlightSearch;
import com.bravolin.Yoport.flight.activity.VerifyFlightDetails;
import com.bravolin.Yoport.fragment.FlightReportFragment;
import com.bravolin.Yoport.utils.Utils;
import com.rey.material.widget.CheckBox;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.ServerErrors;

@RunWith(RobolectricTestRunner.class)
public class BookingTest {

    @Before
    public void startBackend() throws Exception {
        // The backend starts before the login, which needs it.
        TestSupport.startBackend();
        TestSupport.logIn("9876543210", "asha@123");
    }

    /** Accepts the terms, taps Book and answers the message of the alert, or snackbar, that follows. */
    static String book(AirPassengerDetails details) {
        ((CheckBox) details.findViewById(R.id.cbFlightPassengerDetailsAcceptTerms)).setChecked(true);
        // The booking is answered later, so the wait that follows polls.
        details.findViewById(R.id.btnFlightPassengerDetailsBook).performClick();
        // && binds tighter than ||, so this waits for a showing AlertDialogHandler or for any
        // snackbar text.
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialogHandler
                && ShadowDialog.getLatestDialog().isShowing() || FlightFlow.snackbar(details) != null);
        // When both exist the snackbar's text wins; FlightFlow.snackbar is called again for the
        // value it returns.
        return FlightFlow.snackbar(details) != null ? FlightFlow.snackbar(details)
                : text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tvAlertDialogMessage);
    }

    /** Books the first flight from Kolkata to Dhaka of the kind at position for one passenger. */
    static String bookInternational(int position) {
        FlightSearch search = InternationalSearchTest.openInternationalSearch();
        // Position picks the flight kind in the Kolkata to Dhaka results; the passport number is
        // given because the route is international.
        AirPassengerDetails details = FlightFlow.passengerDetails(search, "kolkata", "dhaka", position);
        FlightFlow.enterPassenger(details, 0, "Asha", "Verma", "Z1234567");
        return book(details);
    }

    @Test
    public void aBookingIsPaidFromTheWalletAndShownInTheFlightReport() throws Exception {
        FlightSearch search = FlightFlow.openSearch();
        // A return date two days after the outward Wednesday makes it a round trip, so the
        // round-trip results screen opens.
        FlightFlow.chooseDate(search, R.id.llFlightSearchReturnDate, FlightFlow.WEDNESDAY.plusDays(2));
        AvailableFlightRoundWayResult results = FlightFlow.open(AvailableFlightRoundWayResult.class,
                FlightFlow.search(search, "mumbai", "bengaluru", FlightFlow.WEDNESDAY));
        VerifyFlightDetails verify = FlightFlow.tap(results, R.id.btnAvailableFlightRoundWayResultBook, VerifyFlightDetails.class);
        AirPassengerDetails details = FlightFlow.tap(verify, R.id.btnFlightPassengerDetailsBook, AirPassengerDetails.class);
        FlightFlow.enterPassenger(details, 0, "Asha", "Verma", null);
        String message = book(details);
        // The message must end in a six-character PNR of capital letters and digits; it is also
        // the failure text, so a refusal shows up in the report.
        assertTrue(message, message.matches("Booking Success \n Your PNR : [A-Z0-9]{6}"));

        Dialog alert = ShadowDialog.getLatestDialog();
        alert.findViewById(R.id.btnAlertDialogOk).performClick();
        // Tapping OK closes the details screen, and the test waits until it is finishing.
        TestSupport.waitUntil(details::isFinishing);
        assertTrue(Utils.isBookingCompleted);
        // The earlier screens finish too once they come back to the front after a completed
        // booking.
        FlightFlow.comeBackTo(verify);
        FlightFlow.comeBackTo(results);
        assertTrue(verify.isFinishing() && results.isFinishing());

        // SG 131 at 2278 and SG 132 at 2222 for one adult.
        TestSupport.logIn("9876543210", "asha@123");
        // 5000 less 2278 and 2222 leaves 500, read after logging in again reloads the balance.
        assertEquals("500", AppController.balance);
        ReportTabs reports = Robolectric.buildActivity(ReportTabs.class).setup().get();
        ((ViewPager) reports.findViewById(R.id.pager)).setCurrentItem(5);
        // The report loads from the server, so the wait lasts until its list has an adapter
        // holding exactly one row.
        TestSupport.waitUntil(() -> reports.getSupportFragmentManager().getFragments().stream()
                .anyMatch(fragment -> fragment instanceof FlightReportFragment && fragment.getView() != null
                        && ((ListView) fragment.getView().findViewById(R.id.listView)).getAdapter() != null
                        && ((ListView) fragment.getView().findViewById(R.id.listView)).getAdapter().getCount() == 1));
        FlightReportFragment report = (FlightReportFragment) reports.getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof FlightReportFragment).findFirst().get();
        ListView rows = report.getView().findViewById(R.id.listView);
        // The last six characters of the success message are the PNR, and the report row must
        // start with it.
        assertTrue(text(FlightFlow.row(rows, 0), R.id.tvFlightDatasetPnr).startsWith("PNR: " + message.substring(message.length() - 6)));
        assertEquals("From: BOM", text(FlightFlow.row(rows, 0), R.id.tvFlightDatasetFrom));
    }

    @Test
    public void aLowCostFlightIsBookedUnderItsOwnSearch() {
        String message = bookInternational(0);
        assertTrue(message, message.matches("Booking Success \n Your PNR : [A-Z0-9]{6}"));
    }

    @Test
    public void aFullServiceFlightIsBooked() {
        String message = bookInternational(1);
        assertTrue(message, message.matches("Booking Success \n Your PNR : [A-Z0-9]{6}"));
    }

    @Test
    public void aWalletThatHoldsTooLittleRefusesTheBooking() throws Exception {
        // Ravi holds 150 while the chosen flight costs 3678.
        TestSupport.logIn("9812345678", "ravi@123");
        AirPassengerDetails details = FlightFlow.passengerDetails(FlightFlow.openSearch(), "del", "mumbai", 0);
        FlightFlow.enterPassenger(details, 0, "Ravi", "Kumar", null);
        // The refusal text, with both amounts, is whatever book returns.
        assertEquals("Insufficient balance: the booking costs Rs 3678 and the wallet holds Rs 150", book(details));
    }

    /** Chooses the flight at position of the results for one passenger: its passenger details screen. */
    static AirPassengerDetails passengerDetails(AvailableFlightOnewaySearchResult results, int position) {
        // The row at position in the results opens VerifyFlightDetails.
        VerifyFlightDetails verify = FlightFlow.tapRow(results, results.findViewById(R.id.listView), position,
                VerifyFlightDetails.class);
        AirPassengerDetails details = FlightFlow.tap(verify, R.id.btnFlightPassengerDetailsBook, AirPassengerDetails.class);
        // The passport number is filled because these results are international.
        FlightFlow.enterPassenger(details, 0, "Asha", "Verma", "Z1234567");
        return details;
    }

    /** Taps Book while the booking service fails: the progress dialog closes and the screen stays. */
    static void bookWhileServiceFails(AirPassengerDetails details, String service) {
        // The failure is set before Book is tapped, so the booking request meets it.
        ServerErrors.fail(service);
        ((CheckBox) details.findViewById(R.id.cbFlightPassengerDetailsAcceptTerms)).setChecked(true);
        details.findViewById(R.id.btnFlightPassengerDetailsBook).performClick();
        // The latest dialog right after the tap is taken as the progress dialog that the booking
        // opened.
        Dialog progress = ShadowDialog.getLatestDialog();
        TestSupport.waitUntil(() -> !progress.isShowing());
        // The failure leaves the passenger screen open.
        assertFalse(details.isFinishing());
    }

    @Test
    public void aBookingServiceInTroubleClosesTheProgressDialog() {
        FlightSearch search = InternationalSearchTest.openInternationalSearch();
        AvailableFlightOnewaySearchResult results = FlightFlow.open(AvailableFlightOnewaySearchResult.class,
                FlightFlow.search(search, "kolkata", "dhaka", FlightFlow.WEDNESDAY));
        // 6E 1601 is low-cost, BG 392 full-service.
        bookWhileServiceFails(passengerDetails(results, 0), "flightINT/flightBookLCC");
        // Each call builds its own details screen from the same results, so the two services are
        // tried one after the other.
        bookWhileServiceFails(passengerDetails(results, 1), "flightINT/flightBookFSC");

        // The search screen switches back to domestic trips for the third service.
        search.findViewById(R.id.llFlightSearchDomesticTripSelected).performClick();
        AirPassengerDetails details = FlightFlow.passengerDetails(search, "del", "mumbai", 0);
        FlightFlow.enterPassenger(details, 0, "Asha", "Verma", null);
        // Domestic bookings go through flight/flightBook.
        bookWhileServiceFails(details, "flight/flightBook");
    }
}
