package com.bravolin.Yoport.AutoBannerImageLoader.anim.select;

import android.animation.ObjectAnimator;
import android.view.View;

import com.bravolin.Yoport.AutoBannerImageLoader.anim.BaseAnimator;

/**
 * Select animation that grows the view from its own size to one and a half times it, over 200 ms.
 */
public class ZoomInEnter extends BaseAnimator {
    public ZoomInEnter() {
        duration = 200;
    }

    @Override
    public void setAnimation(View view) {
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.5f),
                ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.5f)
        );
    }
}
