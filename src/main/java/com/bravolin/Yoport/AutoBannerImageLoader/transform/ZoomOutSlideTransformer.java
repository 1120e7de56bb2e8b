/*
 * Page transformer computing scale max(0.85, 1 - |position|) and margins of half the shrinkage in
 * height and width; offset 0.5 gives scale 0.85, so each margin is 0.075 of that side.
 */
package com.bravolin.Yoport.AutoBannerImageLoader.transform;

import android.support.v4.view.ViewPager;
import android.view.View;

public class ZoomOutSlideTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.9f;

    @Override
    public void transformPage(View view, float position) {
        if (position >= -1 || position <= 1) {
            float pageHeight = view.getHeight();
            float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
            float vertMargin = (1 - scaleFactor) * pageHeight / 2;
            float horzMargin = view.getWidth() * (1 - scaleFactor) / 2;
        }
    }
}
