/*
 * Shows six report screens as scrollable tabs, using the plan_tabs layout that PlanTabs also uses.
 * onCreate sets the title and finds the tab and pager views before attaching the adapter. The
 * adapter builds a fragment for a tab the first time the pager needs it. The title list sets both
 * the tab count and the labels, and getItem picks the fragment for the same position. The home
 * button closes the screen.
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
import com.bravolin.Yoport.fragment.BalanceReportFragment;
import com.bravolin.Yoport.fragment.BusReportFragment;
import com.bravolin.Yoport.fragment.FlightReportFragment;
import com.bravolin.Yoport.fragment.FullReportFragment;
import com.bravolin.Yoport.fragment.MoneyReportFragment;
import com.bravolin.Yoport.fragment.RechargeReportFragment;
import com.bravolin.Yoport.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ReportTabs extends AppCompatActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;

    Bundle bundle;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plan_tabs);
        setTitleBar();
        setWidgetReferences();
        createViewPager();
    }

    private void createViewPager() {

        // The views must already be found, since both the pager and the tab layout are used here.
        PlanSelectionPagerAdapter adapter = new PlanSelectionPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        // Scrollable mode lets the six tabs scroll sideways instead of all sharing the screen
        // width.
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
    }


    public class PlanSelectionPagerAdapter extends FragmentPagerAdapter {



        private final List<String> mFragmentTitleList = new ArrayList<>();
        List<String> planCodeList = new ArrayList<>();



        /**
         * Title order must match the chain in getItem, from position 0 to 5.
         */
        public PlanSelectionPagerAdapter(FragmentManager fm) {
            super(fm);

            mFragmentTitleList.add("Recharge Report");
            mFragmentTitleList.add("Balance Report");
            mFragmentTitleList.add("Full Report");
            mFragmentTitleList.add("Money Report");
            mFragmentTitleList.add("Bus Report");
            mFragmentTitleList.add("Flight Report");
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }

        @Override
        public Fragment getItem(int itemPosition) {
            Utils.LOGE("test", "Tabasad " +itemPosition);

            return itemPosition == 0 ? new RechargeReportFragment()
                    :  itemPosition == 1 ?  new BalanceReportFragment() :
                    itemPosition== 2 ? new FullReportFragment() :
                            itemPosition == 3 ?  new MoneyReportFragment() :
                            itemPosition == 4 ? new BusReportFragment(): new FlightReportFragment();

        }

        @Override
        public int getCount() {
            return mFragmentTitleList.size();
        }
    }

    private void setWidgetReferences() {

        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.pager);
    }


    private void setTitleBar() {

        getSupportActionBar().setTitle("Report");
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
