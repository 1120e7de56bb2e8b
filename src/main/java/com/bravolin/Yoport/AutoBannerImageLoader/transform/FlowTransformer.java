/*
 * ViewPager page transformer; its transformPage changes nothing on the page it receives.
 */
package com.bravolin.Yoport.AutoBannerImageLoader.transform;

import android.support.v4.view.ViewPager;
import android.view.View;

public class FlowTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {

    }
}
