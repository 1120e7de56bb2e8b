/*
 * Unselect animation that animates alpha from 1 to 1, so the view stays fully opaque; the
 * inherited duration is set to 200.
 */
package com.bravolin.Yoport.AutoBannerImageLoader.anim.unselect;

import android.animation.ObjectAnimator;
import android.view.View;

import com.bravolin.Yoport.AutoBannerImageLoader.anim.BaseAnimator;

public class NoAnimExist extends BaseAnimator {
    public NoAnimExist() {
        duration = 200;
    }

    @Override
    public void setAnimation(View view) {
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(view, "alpha", 1f, 1f)
        );
    }
}
