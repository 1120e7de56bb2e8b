/*
 * Banner view whose pages each show one BannerItem image fetched by Picasso, with a spinner over
 * it while it loads. onCreateItemView inflates banner_item, shows the spinner and starts an
 * asynchronous load of imgUrl sized to the ImageView. Either Picasso callback hides the spinner,
 * and a failed load shows a grey drawable instead. The page list and context come from
 * BaseIndicatorBanner.
 */
package com.bravolin.Yoport.AutoBannerImageLoader;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravolin.Yoport.AutoBannerImageLoader.widget.Banner.BannerItem;
import com.bravolin.Yoport.AutoBannerImageLoader.widget.Banner.BaseIndicatorBanner;
import com.bravolin.Yoport.R;
import com.rey.material.widget.ProgressView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class AutoImageBanner extends BaseIndicatorBanner<BannerItem, AutoImageBanner> {

    /**
     * One grey drawable is shared by every page as Picasso's error image.
     */
    private ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#555555"));

    /**
     * The one- and two-argument constructors pass null attributes and default style 0 to the full
     * constructor.
     */
    public AutoImageBanner(Context context) {
        this(context, null, 0);
    }

    public AutoImageBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoImageBanner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onTitleSlect(TextView tv, int position) {
        final BannerItem item = list.get(position);
    }

    @Override
    public View onCreateItemView(int position) {
        View inflate = View.inflate(context, R.layout.banner_item, null);
        ImageView iv = (ImageView) inflate.findViewById(R.id.bannerImage);
        final ProgressView spinner = (ProgressView) inflate.findViewById(R.id.bannerImageLoading);
        spinner.setVisibility(View.VISIBLE);
        final BannerItem item = list.get(position);

        int width = dm.widthPixels;
        int height = dm.heightPixels;

        String imgUrl = item.imgUrl;
        // With an empty or null imgUrl no load starts, so the spinner stays visible on that page.
        if (!TextUtils.isEmpty(imgUrl)) {
            Picasso.with(context).load(imgUrl).fit().error(colorDrawable).into(iv, new Callback() {

                @Override
                public void onSuccess() {
                    spinner.setVisibility(View.GONE);
                }

                @Override
                public void onError() {
                    spinner.setVisibility(View.GONE);

                }
            });
        }

        return inflate;
    }

}
