/*
 * Selection animation that turns the view from 0 to 180 degrees of rotation, with the inherited
 * duration field set to 200.
 */
package com.bravolin.Yoport.AutoBannerImageLoader.anim.select;

import android.animation.ObjectAnimator;
import android.view.View;

import com.bravolin.Yoport.AutoBannerImageLoader.anim.BaseAnimator;

public class RotateEnter extends BaseAnimator {
    public RotateEnter() {
        duration = 200;
    }

    @Override
    public void setAnimation(View view) {
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(view, "rotation", 0, 180)
        );
    }
}
