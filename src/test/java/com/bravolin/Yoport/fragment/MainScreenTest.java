/*
 * Tests the tiles of the home screen. With an agent logged in, each of the 17 tiles starts its own
 * activity. With no agent logged in, the AddMoney and Transfer tiles show the Login fragment
 * instead and start nothing.
 */
package com.bravolin.Yoport.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.bravolin.Yoport.Bus.Activity.BusSearch;
import com.bravolin.Yoport.R;
import com.bravolin.Yoport.TestSupport;
import com.bravolin.Yoport.activity.AddMoney;
import com.bravolin.Yoport.activity.DTHRecharge;
import com.bravolin.Yoport.activity.DataCardRecharge;
import com.bravolin.Yoport.activity.Electricity;
import com.bravolin.Yoport.activity.Gas;
import com.bravolin.Yoport.activity.Insurance;
import com.bravolin.Yoport.activity.LandLine;
import com.bravolin.Yoport.activity.MainActivity;
import com.bravolin.Yoport.activity.MetroBill;
import com.bravolin.Yoport.activity.MobileRecharge;
import com.bravolin.Yoport.activity.Postpaid;
import com.bravolin.Yoport.activity.Screens;
import com.bravolin.Yoport.activity.TransferActivity;
import com.bravolin.Yoport.activity.WaterBill;
import com.bravolin.Yoport.flight.activity.FlightSearch;
import com.bravolin.Yoport.hotel.activity.HotelSearch;
import com.bravolin.Yoport.money.MoneyTransfer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Before
    public void startBackend() throws Exception {
        TestSupport.startBackend();
    }

    @Test
    public void eachTileOpensItsScreen() throws Exception {
        // The agent logs in first, since two of the tiles otherwise show the login form instead of
        // starting a screen.
        TestSupport.logIn("9876543210", "asha@123");
        MainActivity home = Screens.home();
        // Parallel to screens: tile i must start screens[i]. BroadBand opens Postpaid, and both
        // MoneyTransfer and SendMoney open MoneyTransfer.
        int[] tiles = {R.id.llFragmentHomeMobile, R.id.llFragmentHomeAddMoney, R.id.llFragmentHomeTransfer,
                R.id.llFragmentHomeDTH, R.id.llFragmentHomeDataCard, R.id.llFragmentHomeBroadBand,
                R.id.llFragmentHomeLandLine, R.id.llFragmentHomePower, R.id.llFragmentHomeInsurance,
                R.id.llFragmentHomeGas, R.id.llFragmentHomeWater, R.id.llFragmentHomeMetro,
                R.id.llFragmentHomeFlight, R.id.llFragmentHomeMoneyTransfer, R.id.llFragmentHomeSendMoney,
                R.id.llFragmentHomeHotel, R.id.llFragmentHomeBus};
        Class<?>[] screens = {MobileRecharge.class, AddMoney.class, TransferActivity.class,
                DTHRecharge.class, DataCardRecharge.class, Postpaid.class,
                LandLine.class, Electricity.class, Insurance.class,
                Gas.class, WaterBill.class, MetroBill.class,
                FlightSearch.class, MoneyTransfer.class, MoneyTransfer.class,
                HotelSearch.class, BusSearch.class};
        for (int i = 0; i < tiles.length; i++) {
            Screens.tap(home, tiles[i]);
            // getNextStartedActivity removes the start it returns, so each pass of the loop sees
            // only the start made by its own tile.
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void addMoneyAndTransferShowLoginWhenLoggedOut() {
        MainActivity home = Screens.home();
        Screens.tap(home, R.id.llFragmentHomeAddMoney);
        // The Login fragment takes the place of the tiles in home.
        assertTrue(Screens.shown(home) instanceof Login);

        // The home tab brings the tiles back before the Transfer tile is tapped.
        Screens.tap(home, R.id.llHome);
        Screens.tap(home, R.id.llFragmentHomeTransfer);
        assertTrue(Screens.shown(home) instanceof Login);
        // Neither tile started an activity.
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
