package com.bravolin.Yoport.AutoBannerImageLoader.anim;

import android.animation.AnimatorSet;
import android.view.View;

/**
 * An animation of one view: subclasses set its duration and put their animators into animatorSet
 * in setAnimation. Each instance is played once, so a new one is made for every play.
 */
public abstract class BaseAnimator {

    protected long duration;

    protected AnimatorSet animatorSet = new AnimatorSet();

    public abstract void setAnimation(View view);

    public void playOn(View view) {
        setAnimation(view);
        animatorSet.setDuration(duration);
        animatorSet.start();
    }
}
