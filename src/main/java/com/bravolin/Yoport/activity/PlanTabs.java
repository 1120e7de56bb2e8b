/*
 * Shows a tabbed screen of plan categories for one operator and circle, with each tab a PlanList
 * fragment. onCreate reads the operator and circle codes from the launching intent, finds the tab
 * and pager views, and then attaches an adapter. That adapter reads those codes from the
 * activity's fields each time it builds a page. It pairs a fixed list of tab titles with a
 * parallel list of plan codes, and a tab's position picks the code passed on as the plan type. The
 * home button closes the screen.
 */
package com.bravolin.Yoport.activity;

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
import com.bravolin.Yoport.fragment.PlanList;
import com.bravolin.Yoport.utils.Constants;
import com.bravolin.Yoport.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class PlanTabs extends AppCompatActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;

    String operatorCode, circleCode, planType;
    Bundle bundle;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plan_tabs);
        getIntentData();
        setTitleBar();
        setWidgetReferences();
        createViewPager();
    }

    /**
     * Copies both codes from the intent extras into fields that getItem reads later. An absent
     * extra leaves its field null, and that null is passed on to every fragment as it is.
     */
    private void getIntentData() {
        if (getIntent()!=null){
            operatorCode = getIntent().getExtras().getString(Constants.operator_code);
            circleCode = getIntent().getExtras().getString(Constants.circle_code);

            bundle = new Bundle();
            bundle.putString(Constants.operator_code, operatorCode);
            bundle.putString(Constants.circle_code, circleCode);
        }
    }


    private void createViewPager() {

        // The adapter is set first so that setupWithViewPager can build one tab per page, each
        // labelled by getPageTitle.
        PlanSelectionPagerAdapter adapter = new PlanSelectionPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);

        tabLayout.setupWithViewPager(viewPager);
    }


    /**
     * The pager asks getCount, getPageTitle and getItem by the same position, so the two lists
     * must stay the same length and in the same order.
     */
    public class PlanSelectionPagerAdapter extends FragmentPagerAdapter {



        private final List<String> mFragmentTitleList = new ArrayList<>();
        List<String> planCodeList = new ArrayList<>();



        public PlanSelectionPagerAdapter(FragmentManager fm) {
            super(fm);

            planCodeList = new ArrayList<>();

            // Keep this order in step with the titles below, one entry for each. getCount uses the
            // title list, so a title without a matching code makes getItem throw
            // IndexOutOfBoundsException. For example, position 2 pairs "2G" with "2G Data".
            planCodeList.add("TUP");
            planCodeList.add("FTT");
            planCodeList.add("2G");
            planCodeList.add("3G");
            planCodeList.add("SMS");
            planCodeList.add("LSC");
            planCodeList.add("OTR");
            planCodeList.add("RMG");


            mFragmentTitleList.add("Top-up");
            mFragmentTitleList.add("Full Talk-time");
            mFragmentTitleList.add("2G Data");
            mFragmentTitleList.add("3G/4G Data");
            mFragmentTitleList.add("SMS Pack");
            mFragmentTitleList.add("Local/STD/ISD Call");
            mFragmentTitleList.add("Other");
            mFragmentTitleList.add("National/International Roaming");
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }

        @Override
        public Fragment getItem(int itemPosition) {
            Utils.LOGE("test", "Tabasad " +itemPosition);
            PlanList fragment = new PlanList();
            Bundle bundle = new Bundle();
            bundle.putString(Constants.circle_code, circleCode);
            bundle.putString(Constants.operator_code, operatorCode);
            bundle.putString(Constants.plan_type, planCodeList.get(itemPosition));
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            return mFragmentTitleList.size();
        }
    }

    private void setWidgetReferences() {

        tabLayout = findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.pager);
    }


    private void setTitleBar() {

        getSupportActionBar().setTitle("Select Plan");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isOptionSelected;
        if (item.getItemId() == android.R.id.home) {
            finish();
            isOptionSelected = true;
        } else {

            isOptionSelected = super.onOptionsItemSelected(item);
        }
        return isOptionSelected;
    }

}
