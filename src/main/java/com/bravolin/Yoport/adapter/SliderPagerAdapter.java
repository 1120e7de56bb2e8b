/*
 * Feeds a ViewPager with one newly built ImageView per image URL. instantiateItem adds the view to
 * the container and returns it as the page key, isViewFromObject matches pages by identity, and
 * destroyItem removes that same view, so views are never reused between pages.
 */
package com.bravolin.Yoport.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Home banner pages: one ImageView per image URL, loaded with Picasso.
 */
public class SliderPagerAdapter extends PagerAdapter {
    Context context;
    ArrayList<String> imageList;

    public SliderPagerAdapter(Context context, ArrayList<String> imageList) {
        this.context = context;
        this.imageList = imageList;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Picasso loads in the background, so a page is blank until its image arrives; center crop
        // fills the page and trims the overflow.
        Picasso.with(context).load(imageList.get(position)).into(imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public int getCount() {
        return imageList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
