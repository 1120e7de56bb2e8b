/*
 * Supplies the tabbed pages of a view pager, one PlanList fragment per plan category. The
 * constructor fills eight tab titles and eight plan codes in matching order, and getItem builds a
 * new PlanList for a position from the operator and circle codes in the given Bundle plus the plan
 * code at that same index. getCount and getPageTitle both read the title list, so the page count
 * and tab labels come from it.
 */
package com.bravolin.Yoport.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.bravolin.Yoport.fragment.PlanList;
import com.bravolin.Yoport.utils.Constants;

import java.util.ArrayList;
import java.util.List;

public class PlanViewPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Filled only by addFrag; getItem builds fresh fragments instead of reading this list.
     */
    private final List<Fragment> mFragmentList = new ArrayList<>();
    private final List<String> mFragmentTitleList = new ArrayList<>();
    /**
     * Matched by index to the title list: position 0 pairs "Top-up" with "TUP", position 2 pairs
     * "2G Data" with "2G", and so on through position 7.
     */
    private final List<String> planCodeList = new ArrayList<>();


    /**
     * Carries the operator and circle codes that getItem passes to every page.
     */
    Bundle bundle;

    public PlanViewPagerAdapter(FragmentManager manager,Bundle bundle ) {
        super(manager);
        this.bundle=bundle;
        mFragmentTitleList.add("Top-up");
        mFragmentTitleList.add("Full Talk-time");
        mFragmentTitleList.add("2G Data");
        mFragmentTitleList.add("3G/4G Data");
        mFragmentTitleList.add("SMS Pack");
        mFragmentTitleList.add("Local/STD/ISD Call");
        mFragmentTitleList.add("Other");
        mFragmentTitleList.add("National/International Roaming");

        planCodeList.add("TUP");
        planCodeList.add("FTT");
        planCodeList.add("2G");
        planCodeList.add("3G");
        planCodeList.add("SMS");
        planCodeList.add("LSC");
        planCodeList.add("OTR");
        planCodeList.add("RMG");

    }

    @Override
    public Fragment getItem(int position) {

        // A new PlanList is made on each call, so each page reads the same two codes from the
        // Bundle and differs only in its plan code; position 3 gets "3G" under the "3G/4G Data"
        // tab.
        return new PlanList(bundle.getString(Constants.operator_code),bundle.getString(Constants.circle_code),planCodeList.get(position));
    }


    @Override
    public int getCount() {
        // The page count is the title list size, eight after construction.
        return mFragmentTitleList.size();
    }

    /**
     * Appends to the fragment list and to the title list, which getCount and getPageTitle read.
     */
    public void addFrag(Fragment fragment, String title) {
        mFragmentList.add(fragment);
        mFragmentTitleList.add(title);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mFragmentTitleList.get(position);
    }
}
