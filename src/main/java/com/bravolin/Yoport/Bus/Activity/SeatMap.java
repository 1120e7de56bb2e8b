/*
 * Hosts a two-tab bus seat picker, with lower-deck and upper-deck fragments in a ViewPager, and
 * holds the list of chosen seats, exposing the activity through getInstance. onCreate stores the
 * static instance and creates the empty selection list, then finds the views before the pager and
 * the Done button are wired, because both of those steps use the views. updateSeatSelection reads
 * the list through getSelectedSeatData to show the comma-joined seat ids and the summed fare. Done
 * opens BoardingPointDetails only when at least one seat is selected. The tab strip shows only if
 * AppController.seatList holds a seat with zIndex 1.
 */
package com.bravolin.Yoport.Bus.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.bravolin.Yoport.AppController;
import com.bravolin.Yoport.Bus.Fragment.LowerDeck;
import com.bravolin.Yoport.Bus.Fragment.UpperDeck;
import com.bravolin.Yoport.Bus.model.Seat;
import com.bravolin.Yoport.R;
import com.bravolin.Yoport.utils.Utils;
import com.rey.material.widget.Button;

import java.util.ArrayList;

public class SeatMap extends AppCompatActivity {

    /**
     * Set to the most recently created SeatMap in onCreate; getInstance returns null until then.
     */
    private static SeatMap instance;
    TextView tvBaseFare, tvSeats;
    Button btnDone;
    String routeId, trackNumber;

    /**
     * Public so holders of the instance can add or remove seats; its order sets the order of ids
     * in the summary, and the fare is summed over all of it.
     */
    public ArrayList<Seat> selectedSeatList;

    SeatSelectionPagerAdapter seatSelectionPagerAdapter;

    ViewPager viewPager;

    private TabLayout tab;

    int seatLayoutResponse = 0;


    public static SeatMap getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.seat_map_selection);
        // Assigned before any setup step, so code that reaches getInstance during the later steps
        // already sees this activity.
        instance = this;

        // Created before the pager adapter is set, so the list exists before any deck page is
        // built.
        selectedSeatList = new ArrayList<>();
        getIntentData();
        // Must run before setViewPagerAdapter and bindWidgetEventHandler, which dereference
        // viewPager, tab and btnDone.
        setWidgetReferences();
        setViewPagerAdapter();
        setTitleBar();
        bindWidgetEventHandler();
        setIfUpperDeck();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When Utils.isBookingCompleted is set, returning to this screen closes it instead of
        // showing the old selection.
        if (Utils.isBookingCompleted)
            finish();
    }

    private void getIntentData() {
        if (getIntent() != null) {
        }
    }

    public void updateSeatSelection() {
        tvSeats.setText(getSelectedSeatData(true));
        // The fare string is parsed back into a float and formatted to two decimals, so a sum of
        // 450.5 shows as "450.50" after the rupee string.
        tvBaseFare.setText(getResources().getString(R.string.rs) + " " + String.format("%.2f", Float.parseFloat(getSelectedSeatData(false))));
        // The selected state lets a marquee-ellipsized TextView scroll a long list of seat ids.
        tvSeats.setSelected(true);
        tvSeats.requestFocus();
    }

    /**
     * One pass builds both results: true returns the ids joined by commas, and false returns the
     * summed getTotalFareWithTaxes as text. For seats A1 at 300.0 and A2 at 250.5, the results are
     * "A1,A2" or "550.5"; an empty list gives "" or "0.0".
     */
    public String getSelectedSeatData(Boolean isSeatNumber) {
        String seatNumber = "";
        double seatFare = 0;
        for (int i = 0; i < selectedSeatList.size(); i++) {
            // The first id goes in without a leading comma.
            if (seatNumber.isEmpty())
                seatNumber = selectedSeatList.get(i).getId();
            else
                seatNumber = seatNumber + "," + selectedSeatList.get(i).getId();
            seatFare += selectedSeatList.get(i).getTotalFareWithTaxes();
        }
        if (!isSeatNumber)
            seatNumber = seatFare + "";
        return seatNumber;
    }

    private void bindWidgetEventHandler() {
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (selectedSeatList.size() > 0) {
                    Intent intent = new Intent(SeatMap.this, BoardingPointDetails.class);
                    startActivity(intent);
                } else
                    Utils.showSnackBar(btnDone, "Please select at-least one seat");
            }
        });
    }


    private void setViewPagerAdapter() {
        seatSelectionPagerAdapter = new SeatSelectionPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(seatSelectionPagerAdapter);
        tab.setupWithViewPager(viewPager);
        // With no upper-deck seats the tab strip is hidden, but the pager still has two pages
        // because getCount is fixed.
        if (checkHasUpperDeck())
            tab.setVisibility(View.VISIBLE);
        else
            tab.setVisibility(View.GONE);
    }

    /**
     * Stops at the first seat with zIndex 1; an empty seat list returns false.
     */
    private boolean checkHasUpperDeck() {
        boolean hasUpperDeck = false;
        // A zIndex of 1 marks an upper-deck seat.
        for (int i = 0; i < AppController.seatList.size(); i++) {
            if (AppController.seatList.get(i).getZIndex() == 1) {
                hasUpperDeck = true;
                break;
            }
        }
        return hasUpperDeck;
    }

    class SeatSelectionPagerAdapter extends FragmentPagerAdapter {
        /**
         * Indexed by page position, so R.array.Tabs needs at least as many entries as getCount
         * returns.
         */
        private final String[] TITLES = getResources().getStringArray(R.array.Tabs);

        public SeatSelectionPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }

        @Override
        public Fragment getItem(int itemPosition) {

            Fragment fragment = null;
            Utils.LOGE("test", "Tabasad");
            // Position 0 is the lower deck and every other position the upper deck.
            if (itemPosition == 0)
                fragment = new LowerDeck();
            else
                fragment = new UpperDeck();

            return fragment;
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

    private void setTitleBar() {
        getSupportActionBar().setTitle("Select Seat");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }


    public void setIfUpperDeck() {

    }


    private void setWidgetReferences() {
        viewPager = (ViewPager) findViewById(R.id.seatSelectionPager);
        tab = (TabLayout) findViewById(R.id.tabLayout);
        tvSeats = (TextView) findViewById(R.id.tvSeatMapSelectionSeats);
        tvBaseFare = (TextView) findViewById(R.id.tvSeatMapSelectionBaseFare);
        btnDone = (Button) findViewById(R.id.btnSeatMapSelectionDone);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * A message whose what equals seatLayoutResponse, which is 0, opens BoardingPointDetails, the
     * same screen the Done button opens.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == seatLayoutResponse) {
                Intent intent = new Intent(SeatMap.this, BoardingPointDetails.class);
                startActivity(intent);
            }
        }
    };


}
