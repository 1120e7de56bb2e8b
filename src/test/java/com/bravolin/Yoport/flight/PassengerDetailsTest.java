/*
 * Robolectric tests that drive the flight passenger screens through the FlightFlow helpers,
 * against a backend started before each test. Each test reaches AirPassengerDetails from a search,
 * then opens SetPassengerDetails for one passenger row. It fills the fields one at a time and
 * checks the single error shown after each save attempt. What was saved is read back from the
 * static AppController.flightPassengerDetailsList, where index 0 is the first passenger. The
 * checks on the details screen itself appear as snackbars, so each wait is given the message
 * already seen.
 */
package com.bravolin.Yoport.flight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.bravolin.Yoport.AppController;
import com.bravolin.Yoport.R;
import com.bravolin.Yoport.TestSupport;
import com.bravolin.Yoport.activity.LoginActivity;
import com.bravolin.Yoport.flight.activity.AirPassengerDetails;
import com.bravolin.Yoport.flight.activity.FlightSearch;
import com.bravolin.Yoport.flight.activity.SetPassengerDetails;
import com.bravolin.Yoport.utils.Constants;
import com.rey.material.widget.CheckBox;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PassengerDetailsTest {

    /**
     * Clears AppController.userId so every test begins with no agent logged in; the first test
     * relies on this when its final booking tap must open LoginActivity.
     */
    @Before
    public void startLoggedOut() throws Exception {
        TestSupport.startBackend();
        AppController.userId = "";
    }

    /**
     * Reads the error set on an EditText of the passenger screen, turning it into a String or null
     * when none is set, so a missing error fails the assertEquals instead of throwing here.
     */
    static String error(SetPassengerDetails passenger, int field) {
        CharSequence error = ((EditText) passenger.findViewById(field)).getError();
        return error == null ? null : error.toString();
    }

    /**
     * Walks the order of checks on the booking button: passenger entries, then email, then mobile,
     * then terms. Each click shows only the first check still failing.
     */
    @Test
    public void eachPassengerContactAndTermsAreAskedForBeforeTheLogin() {
        AirPassengerDetails details = FlightFlow.passengerDetails(FlightFlow.openSearch(), "del", "mumbai", 0);
        assertEquals(View.VISIBLE, details.findViewById(R.id.llContactDetails).getVisibility());
        details.findViewById(R.id.btnFlightPassengerDetailsBook).performClick();
        // No snackbar has been shown yet, so no previous message is passed.
        String message = FlightFlow.nextSnackbar(details.getWindow(), null);
        assertEquals("Enter Adult 1 Details", message);

        // The first name is left empty, so the save is refused with the first-name error; the last
        // name is then cleared on its own to check that rule separately.
        SetPassengerDetails passenger = FlightFlow.enterPassenger(details, 0, "", "Verma", null);
        // On this domestic route the passport block stays hidden, unlike the Delhi–Dubai case
        // below.
        assertEquals(View.GONE, passenger.findViewById(R.id.llAddsinglePassengerPassPort).getVisibility());
        assertEquals("Invalid FirstName", error(passenger, R.id.etAddSinglePassengerFirstName));
        ((EditText) passenger.findViewById(R.id.etAddSinglePassengerFirstName)).setText("Asha");
        ((EditText) passenger.findViewById(R.id.etAddSinglePassengerLastName)).setText("");
        passenger.findViewById(R.id.btnAddSinglePassenger).performClick();
        assertEquals("Invalid LastName", error(passenger, R.id.etAddSinglePassengerLastName));
        ((EditText) passenger.findViewById(R.id.etAddSinglePassengerLastName)).setText("Verma");
        passenger.findViewById(R.id.btnAddSinglePassenger).performClick();
        // A finishing editor means the entry was accepted; no title was picked, so the stored
        // title is the default "Mr".
        assertTrue(passenger.isFinishing());
        assertEquals("Asha", AppController.flightPassengerDetailsList.get(0).get(Constants.FirstName));
        assertEquals("Mr", AppController.flightPassengerDetailsList.get(0).get(Constants.PaxTitle));

        details.findViewById(R.id.btnFlightPassengerDetailsBook).performClick();
        // The last message is passed so the wait ends on a new snackbar and not on the one already
        // shown.
        message = FlightFlow.nextSnackbar(details.getWindow(), message);
        assertEquals("Enter valid email", message);
        ((EditText) details.findViewById(R.id.etFlightPassengerDetailsEmail)).setText("asha.verma@example.com");
        details.findViewById(R.id.btnFlightPassengerDetailsBook).performClick();
        message = FlightFlow.nextSnackbar(details.getWindow(), message);
        assertEquals("Enter valid mobile number", message);
        ((EditText) details.findViewById(R.id.etFlightPassengerDetailsMobileNumber)).setText("9876543210");
        details.findViewById(R.id.btnFlightPassengerDetailsBook).performClick();
        assertEquals("Please Accept terms & fare rules", FlightFlow.nextSnackbar(details.getWindow(), message));
        ((CheckBox) details.findViewById(R.id.cbFlightPassengerDetailsAcceptTerms)).setChecked(true);
        // With all four checks passed and no agent logged in, the booking tap must start
        // LoginActivity.
        FlightFlow.tap(details, R.id.btnFlightPassengerDetailsBook, LoginActivity.class);
    }

    /**
     * An international route shows the passport block and rejects the passport number, nationality
     * and issuing country in that order, one per save attempt.
     */
    @Test
    public void internationalPassengersNeedTheirPassportDetails() {
        // The search is opened already set to international mode, so that Delhi to Dubai is
        // accepted.
        FlightSearch search = InternationalSearchTest.openInternationalSearch();
        AirPassengerDetails details = FlightFlow.passengerDetails(search, "new delhi", "dubai", 0);
        SetPassengerDetails passenger = FlightFlow.enterPassenger(details, 0, "Asha", "Verma", null);
        assertEquals(View.VISIBLE, passenger.findViewById(R.id.llAddsinglePassengerPassPort).getVisibility());
        assertEquals("Invalid Passport Number", error(passenger, R.id.etAddSinglePassengerPassportNumber));
        ((EditText) passenger.findViewById(R.id.etAddSinglePassengerPassportNumber)).setText("Z1234567");
        passenger.findViewById(R.id.btnAddSinglePassenger).performClick();
        assertEquals("Invalid Nationality", error(passenger, R.id.atvAddSingelPassengerNationality));
        ((EditText) passenger.findViewById(R.id.atvAddSingelPassengerNationality)).setText("Indian");
        passenger.findViewById(R.id.btnAddSinglePassenger).performClick();
        assertEquals("Invalid Issuing Country", error(passenger, R.id.atvAddSingelPassengerIssuingCountry));
        ((EditText) passenger.findViewById(R.id.atvAddSingelPassengerIssuingCountry)).setText("India");
        passenger.findViewById(R.id.btnAddSinglePassenger).performClick();
        assertTrue(passenger.isFinishing());
        assertEquals("Z1234567", AppController.flightPassengerDetailsList.get(0).get(Constants.PassportNumber));
    }

    /**
     * Saves a passenger with non-default spinner choices, reopens the same row and saves again
     * untouched; the stored values only survive if the reopened screen restores the spinners from
     * the saved entry.
     */
    @Test
    public void aSavedPassengerReopensWithTheTitleGenderAndAgeChosen() {
        AirPassengerDetails details = FlightFlow.passengerDetails(FlightFlow.openSearch(), "del", "mumbai", 0);
        ListView passengers = details.findViewById(R.id.lvFlightPassengerDetails);
        // Opens the editor by tapping list row 0 directly, so the spinners can be set before
        // anything is saved.
        SetPassengerDetails passenger = FlightFlow.tapRow(details, passengers, 0, SetPassengerDetails.class);
        ((Spinner) passenger.findViewById(R.id.spAddSinglePassengerTitle)).setSelection(1);
        ((Spinner) passenger.findViewById(R.id.spAddSinglePassengerPassengerGender)).setSelection(1);
        ((Spinner) passenger.findViewById(R.id.spAddSinglePassengerPassengerAge)).setSelection(12);
        // Spinner selection callbacks are posted to the main looper, so it is idled to let them
        // run before the names are typed and saved.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) passenger.findViewById(R.id.etAddSinglePassengerFirstName)).setText("Asha");
        ((EditText) passenger.findViewById(R.id.etAddSinglePassengerLastName)).setText("Verma");
        passenger.findViewById(R.id.btnAddSinglePassenger).performClick();

        SetPassengerDetails again = FlightFlow.tapRow(details, passengers, 0, SetPassengerDetails.class);
        // Idles again so the restored selections settle before the unchanged save.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Asha", ((EditText) again.findViewById(R.id.etAddSinglePassengerFirstName)).getText().toString());
        again.findViewById(R.id.btnAddSinglePassenger).performClick();
        // Spinner positions 1, 1 and 12 come back as title "Mrs", gender "Female" and age "30".
        assertEquals("Mrs", AppController.flightPassengerDetailsList.get(0).get(Constants.PaxTitle));
        assertEquals("Female", AppController.flightPassengerDetailsList.get(0).get(Constants.Gender));
        assertEquals("30", AppController.flightPassengerDetailsList.get(0).get(Constants.Age));
    }
}
