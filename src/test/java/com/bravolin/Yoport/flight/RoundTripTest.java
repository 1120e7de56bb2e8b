package com.bravolin.Yoport.flight;

import static com.bravolin.Yoport.flight.FlightFlow.row;
import static com.bravolin.Yoport.flight.FlightFlow.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.bravolin.Yoport.R;
import com.bravolin.Yoport.TestSupport;
import com.bravolin.Yoport.flight.activity.AvailableFlightRoundWayResult;
import com.bravolin.Yoport.flight.activity.FlightSearch;
import com.bravolin.Yoport.flight.activity.VerifyFlightDetails;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RoundTripTest {

    @Before
    public void startBackend() throws Exception {
        TestSupport.startBackend();
    }

    @Test
    public void aDomesticRoundTripListsBothWaysAndBooksTheChosenPair() {
        FlightSearch search = FlightFlow.openSearch();
        FlightFlow.chooseDate(search, R.id.llFlightSearchReturnDate, FlightFlow.WEDNESDAY.plusDays(2));
        Intent results = FlightFlow.search(search, "del", "mumbai", FlightFlow.WEDNESDAY);
        AvailableFlightRoundWayResult screen = FlightFlow.open(AvailableFlightRoundWayResult.class, results);
        ListView onward = screen.findViewById(R.id.lvAvailableFlightRoundWayResultOnwardsFlights);
        ListView back = screen.findViewById(R.id.lvAvailableFlightRoundWayResultReturnFlights);
        int airline = R.id.tvAvailableFlightRoundWayDataSetAirCodeFlightNumber;
        View decor = screen.getWindow().getDecorView();

        assertEquals(List.of("SG 8169", "6E 2175", "AI 865", "UK 955"), OneWaySearchTest.flights(onward, airline));
        assertEquals(List.of("6E 6012", "AI 864", "UK 944"), OneWaySearchTest.flights(back, airline));
        assertEquals("Rs 7860.00", text(decor, R.id.tvAvailableFlightRoundWayResultTotalPrice));

        back.performItemClick(row(back, 1), 1, 0);
        assertEquals("Rs 8644.00", text(decor, R.id.tvAvailableFlightRoundWayResultTotalPrice));
        // A sort moves the rows, not the choice.
        screen.findViewById(R.id.llAvailableFlightRoundWayResultOnwardsDepartureSort).performClick();
        assertEquals(List.of("AI 865", "6E 2175", "SG 8169", "UK 955"), OneWaySearchTest.flights(onward, airline));
        assertEquals("Rs 8644.00", text(decor, R.id.tvAvailableFlightRoundWayResultTotalPrice));

        screen.findViewById(R.id.btnAvailableFlightRoundWayResultBook).performClick();
        TestSupport.waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        VerifyFlightDetails verify = FlightFlow.open(VerifyFlightDetails.class, shadowOf(screen).getNextStartedActivity());
        ListView segments = verify.findViewById(R.id.lvFlightPassengerDetailsFlightDetails);
        assertEquals(List.of("SG 8169", "AI 864"), OneWaySearchTest.flights(segments, R.id.tvFlightDetailsDialogDatasetAirline));
        assertEquals("Rs 8644.00", text(verify.getWindow().getDecorView(), R.id.tvFlightPassengerDetailsTotoalAmount));
    }
}
