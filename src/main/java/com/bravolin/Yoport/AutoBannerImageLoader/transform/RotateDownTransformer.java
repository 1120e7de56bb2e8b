/*
 * ViewPager transformer that reads the page size and computes rotation 18.75 × position (-15 ×
 * -1.25), so offset 1 gives 18.75.
 */
package com.bravolin.Yoport.AutoBannerImageLoader.transform;

import android.support.v4.view.ViewPager;
import android.view.View;

public class RotateDownTransformer implements ViewPager.PageTransformer{


    private static final float ROT_MOD = -15f;

    @Override
    public void transformPage(View view, float position) {
        final float width = view.getWidth();
        final float height = view.getHeight();

        final float rotation = ROT_MOD * position * -1.25f;

    }
}
