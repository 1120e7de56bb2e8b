/*
 * Checks that the package's launch intent opens MainActivity and that the home screen shows its
 * title and every service tile. The tiles appear only after the main looper runs, so the test
 * waits for the bus tile before checking all of them.
 */
package com.bravolin.Yoport;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bravolin.Yoport.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Every home tile the launcher screen must make visible, in one array so the loop checks them
     * all.
     */
    private static final int[] TILES = {R.id.llFragmentHomeMobile, R.id.llFragmentHomeAddMoney,
            R.id.llFragmentHomeTransfer, R.id.llFragmentHomeDTH, R.id.llFragmentHomeDataCard,
            R.id.llFragmentHomeBroadBand, R.id.llFragmentHomeLandLine, R.id.llFragmentHomePower,
            R.id.llFragmentHomeInsurance, R.id.llFragmentHomeGas, R.id.llFragmentHomeWater,
            R.id.llFragmentHomeMetro, R.id.llFragmentHomeFlight, R.id.llFragmentHomeMoneyTransfer,
            R.id.llFragmentHomeSendMoney, R.id.llFragmentHomeHotel, R.id.llFragmentHomeBus};

    @Test
    public void theLauncherOpensHomeWithTheServiceTiles() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Resolves the launcher entry from the manifest, so a change to which activity launches
        // fails here.
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

        Activity home = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        TestSupport.waitUntil(() -> home.findViewById(R.id.llFragmentHomeBus) != null);

        assertEquals("Home", ((TextView) home.findViewById(R.id.tvMainTitle)).getText().toString());
        for (int tile : TILES) {
            assertEquals(View.VISIBLE, home.findViewById(tile).getVisibility());
        }
    }
}
