/*
 * Shows a two-page tabbed screen for a fare. onCreate sets the layout, gives the action bar a
 * title and up arrow, finds the TabLayout and ViewPager, then attaches a pager adapter and binds
 * the tabs to it. The adapter's title list fixes the page count at two: position 0 builds a
 * FareBreakUp fragment and any other position a FareRules fragment. The up arrow closes the
 * screen.
 */
package com.bravolin.Yoport.flight.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.bravolin.Yoport.R;
import com.bravolin.Yoport.flight.fragment.FareBreakUp;
import com.bravolin.Yoport.flight.fragment.FareRules;
import com.bravolin.Yoport.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class FareDetails extends AppCompatActivity{

    private TabLayout tabLayout;
    private ViewPager viewPager;
    String operatorCode, circleCode,planType;
    Bundle bundle;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setWidgetReferences, since the findViewById calls there search this
        // layout.
        setContentView(R.layout.plan_tabs);

        getIntentData();
        setTitleBar();
        // setWidgetReferences has to come before createViewPager, which uses the viewPager and
        // tabLayout fields it sets.
        setWidgetReferences();
        createViewPager();
    }

    private void getIntentData() {

        if(getIntent() != null)
        {

        }
    }

    private void createViewPager()
    {
        PlanSelectionPagerAdapter adapter = new PlanSelectionPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // setupWithViewPager builds the tabs from the adapter's getCount and getPageTitle, so the
        // adapter must already be set.
        tabLayout.setupWithViewPager(viewPager);
    }
    private void setWidgetReferences() {
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.pager);
        // Fixed mode shares the bar's width between the tabs instead of letting them scroll.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
    }


    private void setTitleBar()
    {
        getSupportActionBar().setTitle("Fare Details");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean flag=false;
        int id = item.getItemId();
        // android.R.id.home is the up arrow turned on in setTitleBar; every other item is left to
        // the superclass.
        if (id == android.R.id.home)
        {
            finish();
            flag= true;
        }else{
            flag= super.onOptionsItemSelected(item);
        }
        return flag;
    }


    public class PlanSelectionPagerAdapter extends FragmentPagerAdapter {
        /**
         * Its size is the page count, so adding a title adds a page, but getItem maps every
         * position other than 0 to FareRules.
         */
        private final List<String> mFragmentTitleList = new ArrayList<String>();


        public PlanSelectionPagerAdapter(FragmentManager fm) {
            super(fm);
            mFragmentTitleList.add("Fare Break Up");
            mFragmentTitleList.add("Fare Rulse");
        }
        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
        @Override
        public Fragment getItem(int itemPosition) {
            Utils.LOGE("test","Tabasad " + itemPosition);
            // Called only when the fragment manager holds no fragment for this position yet, so
            // each page's fragment is created once and then reused.
            return (itemPosition == 0)? new FareBreakUp() : new FareRules();
        }


        @Override
        public int getCount() {
            return mFragmentTitleList.size();
        }


    }



}
