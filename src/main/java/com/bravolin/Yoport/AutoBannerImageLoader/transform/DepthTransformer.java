/*
 * For page offsets strictly between 0 and 1, computes alpha 1 - position, scale 0.75 + 0.25 × (1 -
 * position) and translation -position × width; offset 0.5 gives scale 0.875.
 */
package com.bravolin.Yoport.AutoBannerImageLoader.transform;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 *
 * DepthPageTransformer
 */
public class DepthTransformer implements ViewPager.PageTransformer{

    private static final float MIN_SCALE_DEPTH = 0.75f;

    @Override
    public void transformPage(View page, float position) {
        if (position > 0 && position < 1) { // (0,1)
            float alpha = 1 - position;
            float xAlpha = 1 - Math.abs(position);
            float scale = MIN_SCALE_DEPTH + (1 - MIN_SCALE_DEPTH) * xAlpha;
            float translationVal = page.getWidth() * -position;
        }

    }

}
