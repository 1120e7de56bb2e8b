/*
 * ViewPager transformer that reads the page width and computes rotation -15 × position, so an
 * offset of 0.5 gives -7.5.
 */
package com.bravolin.Yoport.AutoBannerImageLoader.transform;

import android.support.v4.view.ViewPager;
import android.view.View;

public class RotateUpTransformer implements ViewPager.PageTransformer{


    private static final float ROT_MOD = -15f;

    @Override
    public void transformPage(View view, float position) {
        final float width = view.getWidth();
        final float rotation = ROT_MOD * position;
    }
}
