/*
 * ListView adapter that shows each BoardingPoint's location and time in a row inflated from
 * boarding_point_details_dataset. Rows are recycled through a Holder stored as the view's tag, so
 * the view lookups run once per inflated row rather than once per bind. getCount and getView read
 * the public boardingPoints list on each call, so replacing or changing that list shows only after
 * the list view refreshes.
 */
package com.bravolin.Yoport.Bus.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravolin.Yoport.Bus.model.BoardingPoint;
import com.bravolin.Yoport.R;

import java.util.List;

public class BoardingPointDetailsAdapter extends BaseAdapter {

    Context context;
    public List<BoardingPoint> boardingPoints;

    public BoardingPointDetailsAdapter(Context context, List<BoardingPoint> boardingPoints) {
        this.context = context;
        this.boardingPoints = boardingPoints;
    }

    @Override
    public int getCount() {
        return boardingPoints.size();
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

        // A fresh row is inflated only when the ListView offers no recycled view; otherwise the
        // Holder saved in the tag is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.boarding_point_details_dataset, null);
            holder = new Holder();

            holder.tvBoardingPoint = (TextView) convertView.findViewById(R.id.tvBoardingPointDetailsDatasetBoardingPoint);
            holder.tvContact = (TextView) convertView.findViewById(R.id.tvBoardingPointDetailsDatasetContact);
            holder.tvBoardingTime = (TextView) convertView.findViewById(R.id.tvBoardingPointDetailsDatasetBoardingPointTime);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // Text is set on every call, recycled rows included, so a reused row never keeps the
        // previous point's location or time.
        holder.tvBoardingPoint.setText(boardingPoints.get(position).getLocation());
        holder.tvBoardingTime.setText(boardingPoints.get(position).getTime());
        return convertView;
    }

    class Holder {
        TextView tvBoardingPoint, tvContact, tvBoardingTime;
    }
}
