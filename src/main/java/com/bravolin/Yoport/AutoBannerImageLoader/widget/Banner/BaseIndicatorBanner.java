package com.bravolin.Yoport.AutoBannerImageLoader.widget.Banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravolin.Yoport.AutoBannerImageLoader.anim.BaseAnimator;

import java.util.ArrayList;
import java.util.List;

/**
 * A pager of the items in list, one page each from onCreateItemView, over a bar at the bottom with
 * a title and one dot per item. The current page's dot takes the select colour and plays the
 * select animation. With auto scroll on, the banner moves to the next page, wrapping to the first,
 * every SCROLL_DELAY ms; a page chosen by hand starts the wait again. T is the subclass, so the
 * setters can be chained.
 */
public abstract class BaseIndicatorBanner<E, T extends BaseIndicatorBanner<E, T>> extends RelativeLayout {

    private static final long SCROLL_DELAY = 5000;

    protected List<E> list = new ArrayList<>();
    protected Context context;
    protected DisplayMetrics dm;

    private ViewPager viewPager;
    private TextView tvTitle;
    private LinearLayout llIndicators;

    private int indicatorSelectColor = Color.WHITE;
    private int indicatorUnselectColor = Color.GRAY;
    private boolean autoScrollEnable = true;
    private Class<? extends BaseAnimator> selectAnimClass;

    private Handler handler = new Handler(Looper.getMainLooper());

    private Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % list.size());
        }
    };

    public BaseIndicatorBanner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        dm = context.getResources().getDisplayMetrics();

        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // Translucent dark bar, so the white title and dots stay readable over any image.
        LinearLayout llBar = new LinearLayout(context);
        llBar.setGravity(Gravity.CENTER_VERTICAL);
        llBar.setBackgroundColor(Color.parseColor("#66000000"));
        llBar.setPadding(dp(10), dp(6), dp(10), dp(6));
        LayoutParams barParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        barParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(llBar, barParams);

        tvTitle = new TextView(context);
        tvTitle.setTextColor(Color.WHITE);
        tvTitle.setSingleLine();
        llBar.addView(tvTitle, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        llIndicators = new LinearLayout(context);
        llBar.addView(llIndicators);

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectPage(position);
            }
        });
    }

    /**
     * Sets the title shown for the item at position.
     */
    public abstract void onTitleSlect(TextView tv, int position);

    /**
     * Makes the page view of the item at position.
     */
    public abstract View onCreateItemView(int position);

    @SuppressWarnings("unchecked")
    public T setIndicatorUnselectColor(int indicatorUnselectColor) {
        this.indicatorUnselectColor = indicatorUnselectColor;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setAutoScrollEnable(boolean autoScrollEnable) {
        this.autoScrollEnable = autoScrollEnable;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setSelectAnimClass(Class<? extends BaseAnimator> selectAnimClass) {
        this.selectAnimClass = selectAnimClass;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setSource(List<E> list) {
        this.list = list;
        return (T) this;
    }

    /**
     * Shows the pages and dots of the current list from the first page on, and starts auto scroll
     * when it is enabled and there is more than one page.
     */
    public void startScroll() {
        handler.removeCallbacks(scrollTask);
        viewPager.setAdapter(new BannerPagerAdapter());

        llIndicators.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            View dot = new View(context);
            LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(dp(6), dp(6));
            dotParams.setMargins(dp(4), 0, dp(4), 0);
            llIndicators.addView(dot, dotParams);
        }
        if (!list.isEmpty()) {
            selectPage(0);
        }
    }

    private void selectPage(int position) {
        for (int i = 0; i < llIndicators.getChildCount(); i++) {
            View dot = llIndicators.getChildAt(i);
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(i == position ? indicatorSelectColor : indicatorUnselectColor);
            dot.setBackgroundDrawable(shape);
            // Undo what an earlier select animation left on the dot.
            dot.setScaleX(1f);
            dot.setScaleY(1f);
            dot.setRotation(0f);
        }
        if (selectAnimClass != null) {
            try {
                selectAnimClass.newInstance().playOn(llIndicators.getChildAt(position));
            } catch (InstantiationException | IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        onTitleSlect(tvTitle, position);

        handler.removeCallbacks(scrollTask);
        if (autoScrollEnable && list.size() > 1) {
            handler.postDelayed(scrollTask, SCROLL_DELAY);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(scrollTask);
    }

    private int dp(int value) {
        return (int) (value * dm.density);
    }

    private class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View itemView = onCreateItemView(position);
            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
