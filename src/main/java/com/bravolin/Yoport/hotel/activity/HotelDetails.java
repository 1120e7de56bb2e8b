/*
 * Shows one hotel from AppController.hotelDetails, chosen by the Intent's "position" extra, as an
 * image banner above two swipeable tabs. onCreate first fills the view fields, because the banner
 * and pager setup both dereference them. The banner's source comes from getList, which repeats
 * that hotel's image URL three times. The pager adapter gives a RoomType fragment for the first
 * tab and a HotelInformation fragment for the second, and takes its page count and tab titles from
 * one array.
 */
package com.bravolin.Yoport.hotel.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.bravolin.Yoport.AppController;
import com.bravolin.Yoport.AutoBannerImageLoader.AutoImageBanner;
import com.bravolin.Yoport.AutoBannerImageLoader.anim.select.ZoomInEnter;
import com.bravolin.Yoport.AutoBannerImageLoader.widget.Banner.BannerItem;
import com.bravolin.Yoport.R;
import com.bravolin.Yoport.hotel.fragment.HotelInformation;
import com.bravolin.Yoport.hotel.fragment.RoomType;
import com.bravolin.Yoport.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class HotelDetails extends AppCompatActivity{

    AutoImageBanner autoImageBanner;

    ViewPager viewPagerHotelDetails;

    TabLayout tabStrip;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotel_details);

        // Must run before loadAutoImageBanner and setViewPagerAdapter; without it those fields are
        // still null and the next calls throw NullPointerException.
        setWidgetReferences();
        setTitleBar();
        loadAutoImageBanner();
        setViewPagerAdapter();
    }

    private void setTitleBar() {
        // The up arrow's taps arrive in onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Back icon in the action bar clicked; close this screen
                finish();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }


    private void setViewPagerAdapter() {
        HotelDetailsPagerAdapter adapter = new HotelDetailsPagerAdapter(getSupportFragmentManager());
        viewPagerHotelDetails.setAdapter(adapter);
        // setupWithViewPager builds the tabs from the adapter's page titles, so the adapter has to
        // be set first.
        tabStrip.setupWithViewPager(viewPagerHotelDetails);

    }

    private void setWidgetReferences() {

        autoImageBanner = (AutoImageBanner) findViewById(R.id.ivHotelDetailsRoomImages);
        tabStrip = (TabLayout) findViewById(R.id.tbHotelDetails);
        viewPagerHotelDetails = (ViewPager) findViewById(R.id.hotelDetailsPager);

    }

    private void loadAutoImageBanner() {
        // A single-item source turns auto-scroll off; otherwise the banner keeps its own scroll
        // setting.
        if (getList()
                .size() == 1) {
            autoImageBanner.setIndicatorUnselectColor(getResources().getColor(R.color.colorAccent))
                    .setAutoScrollEnable(false)
                    .setSelectAnimClass(ZoomInEnter.class)
                    .setSource(getList())
                    .startScroll();
        } else {
            autoImageBanner.setIndicatorUnselectColor(getResources().getColor(R.color.colorAccent))
                    .setSelectAnimClass(ZoomInEnter.class)
                    .setSource(getList())
                    .startScroll();

        }


    }

    /**
     * Each call builds a new list of three banner items, all with the image URL of the hotel at the
     * Intent's "position" in AppController.hotelDetails.
     */
    private List<BannerItem> getList() {
        List<BannerItem> list = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            BannerItem item = new BannerItem();
            // A missing extra falls back to index 0, and a position outside the list makes get
            // throw.
            item.imgUrl = AppController.hotelDetails.get(getIntent().getIntExtra("position", 0)).getHotelImages();

            list.add(item);
        }
        return list;
    }

    class HotelDetailsPagerAdapter extends FragmentPagerAdapter {

        /**
         * The order must match getItem: index 0 "Availability" pairs with RoomType, index 1 "Hotel
         * Information" with HotelInformation.
         */
        private final String[] TITLES = {"Availability", "Hotel Information"};

        public HotelDetailsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }

        @Override
        public Fragment getItem(int itemPosition) {
            Utils.LOGE("test", "Tabasad");

            // Any position other than 0 yields HotelInformation, which is right only while
            // getCount stays at two.
            if (itemPosition == 0) {
                return new RoomType();
            }
            return new HotelInformation();
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }
    }
}
