/*
 * Turns each HotelDetail of a list into a row showing name, address, star rating, price, check-in
 * and check-out times, and an image loaded with Picasso. A row view is inflated only when
 * convertView is null, with its child views cached in a Holder set as the tag; recycled rows get
 * the Holder back from the tag. Each call rewrites all six views, so no text or image is left over
 * from the hotel the row showed before. getItem returns null and getItemId 0 for every position,
 * so callers must index the list they passed in.
 */
package com.bravolin.Yoport.hotel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravolin.Yoport.R;
import com.bravolin.Yoport.hotel.model.hotelsearch.HotelDetail;
import com.squareup.picasso.Picasso;

import java.util.List;

public class HotelSearchResultAdapter extends BaseAdapter {

    Context context;
    /**
     * Kept by reference, so getCount and getView read its current contents.
     */
    List<HotelDetail> hotelDetails;

    public HotelSearchResultAdapter(Context context, List<HotelDetail> hotelDetails) {

        this.context = context;
        this.hotelDetails = hotelDetails;
    }

    @Override
    public int getCount() {
        return hotelDetails.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            // Inflating with a null parent means layout params from the row layout's root are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.hotel_search_result_dataset, null);
            holder.tvHotelName = (TextView) convertView.findViewById(R.id.tvHotelSearchResultDatesetHotelName);
            holder.tvAddress = (TextView) convertView.findViewById(R.id.tvHotelSearchResultDatesetAddress);
            holder.tvPrice = (TextView) convertView.findViewById(R.id.tvHotelSearchResultDatesetPrice);
            holder.tvStarRating = (TextView) convertView.findViewById(R.id.tvHotelSearchResultDatesetStarRating);
            holder.tvCheckInOut = (TextView) convertView.findViewById(R.id.tvHotelSearchResultDatesetCheckInOut);
            holder.ivHotelImage = (ImageView) convertView.findViewById(R.id.ivHotelSearchResultDatesetHotelImage);

            // The tag lets later calls reuse the child views without looking them up again.
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.tvHotelName.setText(hotelDetails.get(position).getHotelName());
        holder.tvAddress.setText(hotelDetails.get(position).getAddress1());
        holder.tvStarRating.setText(hotelDetails.get(position).getStarCategoryDesc());
        // The rs string, a space, then the low rate; a low rate of 2500 shows as the rs text
        // followed by " 2500".
        holder.tvPrice.setText(context.getResources().getString(R.string.rs) + " " + hotelDetails.get(position).getLowRate());
        // With times "12:00" and "11:00" this reads "Check In 12:00 - Check Out 11:00".
        holder.tvCheckInOut.setText("Check In " + hotelDetails.get(position).getCheckInTime()
                + " - Check Out " + hotelDetails.get(position).getCheckOutTime());

        // getHotelImages must not be null. An image is loaded only for a non-empty, valid URL, and
        // fit() scales it to the ImageView's measured size. Otherwise a recycled row drops the
        // image and any pending load of the hotel it showed before.
        if (!hotelDetails.get(position).getHotelImages().isEmpty() && URLUtil.isValidUrl(hotelDetails.get(position).getHotelImages()))
            Picasso.with(context)
                    .load(hotelDetails.get(position).getHotelImages())
                    .fit()
                    .into(holder.ivHotelImage);
        else {
            Picasso.with(context).cancelRequest(holder.ivHotelImage);
            holder.ivHotelImage.setImageDrawable(null);
        }

        return convertView;
    }

    /**
     * Caches a row's child views so each recycled row is found once per inflation.
     */
    class Holder {
        TextView tvHotelName;
        TextView tvAddress;
        TextView tvStarRating;
        TextView tvPrice;
        TextView tvCheckInOut;
        ImageView ivHotelImage;
    }

}
