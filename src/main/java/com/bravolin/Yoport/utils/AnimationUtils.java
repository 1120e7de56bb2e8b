/*
 * expand and collapse each build an Animation whose applyTransformation resizes the view's layout
 * height on every frame, and both go through animate, which sets the duration from the height in
 * pixels and starts the animation on the view.
 */
package com.bravolin.Yoport.utils;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Slides a view open to its natural height or closed to nothing.
 */
public class AnimationUtils {

    public static void expand(final View view) {
        view.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final int targetHeight = view.getMeasuredHeight();
        // Starts from 1 pixel rather than the measured height, so the view grows from nearly
        // nothing once it is made visible.
        view.getLayoutParams().height = 1;
        view.setVisibility(View.VISIBLE);
        animate(view, new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // On the last frame the height becomes WRAP_CONTENT so the view can resize with
                // its content; before that it is a fraction of the target, e.g. 300 × 0.4 = 120
                // px.
                view.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT : (int) (targetHeight * interpolatedTime);
                view.requestLayout();
            }
        }, targetHeight);
    }

    public static void collapse(final View view) {
        final int initialHeight = view.getMeasuredHeight();
        animate(view, new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    // On the last frame only visibility changes; the height parameter keeps its
                    // last small value, which expand resets before reopening.
                    view.setVisibility(View.GONE);
                } else {
                    view.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    view.requestLayout();
                }
            }
        }, initialHeight);
    }

    /**
     * One millisecond per pixel at the screen's density, so taller views take longer.
     */
    private static void animate(View view, Animation animation, int height) {
        // For example a 300 px view at density 2 runs for 150 ms.
        animation.setDuration((int) (height / view.getContext().getResources().getDisplayMetrics().density));
        view.startAnimation(animation);
    }
}
