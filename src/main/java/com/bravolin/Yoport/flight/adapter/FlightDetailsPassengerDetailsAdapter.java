/*
 * Lists passengers taken from a list of string maps whose keys are the names in Constants. A row
 * shows either the passenger's header text or their title, name and age. Its icon is chosen from
 * the passenger type and title.
 */
package com.bravolin.Yoport.flight.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravolin.Yoport.R;
import com.bravolin.Yoport.utils.Constants;

import java.util.ArrayList;
import java.util.HashMap;

public class FlightDetailsPassengerDetailsAdapter extends BaseAdapter {

    Context context;
    /**
     * Every map needs PassengerType and PaxTitle entries for the icon choice, because
     * equalsIgnoreCase is called on both and a missing value throws NullPointerException.
     */
    public ArrayList<HashMap<String, String>> passengerList;

    public FlightDetailsPassengerDetailsAdapter(Context context, ArrayList<HashMap<String, String>> passengerList) {
        this.context = context;
        this.passengerList = passengerList;
    }

    @Override
    public int getCount() {
        return passengerList.size();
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
    public View getView(final int position, View view, ViewGroup parent) {

        Holder holder;
        if (view == null) {
            // A layout is inflated only for a new row, and its views are cached in a Holder kept
            // as the tag.
            view = LayoutInflater.from(context).inflate(R.layout.flight_passenger_details_dataset, null);
            holder = new Holder();
            holder.tvPassengerName = (TextView) view.findViewById(R.id.tvFlightPassengerDetailsDatasetPassengerName);
            holder.tvAge = (TextView) view.findViewById(R.id.tvFlightPassengerDetailsDatasetAge);
            holder.ivPaxIcon = (ImageView) view.findViewById(R.id.ivFlightPassengerDetailsDatasetPassengerIcon);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }

        // passengers not filled in yet show only their header
        if(passengerList.get(position).get(Constants.IsPaxSet)!=null && passengerList.get(position).get(Constants.IsPaxSet).equalsIgnoreCase("false")){
            holder.tvPassengerName.setText(passengerList.get(position).get(Constants.PaxHeader));
        }else
        {
            // This branch is reached when IsPaxSet is absent or holds anything other than "false"
            // in any case. A missing name or age entry prints as "null" through string
            // concatenation.
            holder.tvPassengerName.setText(passengerList.get(position).get(Constants.PaxTitle) + " " + passengerList.get(position).get(Constants.FirstName) + " " + passengerList.get(position).get(Constants.LastName));
            holder.tvAge.setText("Age : "+passengerList.get(position).get(Constants.Age));
        }
        // Adult with Mrs or Ms gets the ms adult icon, and any other adult gets the plain adult
        // icon. Child with Ms gets the ms child icon, but Child with Mrs falls to the plain child
        // icon. Any other type gets the infant icon.
        if(passengerList.get(position).get(Constants.PassengerType).equalsIgnoreCase("Adult")) {
            if (passengerList.get(position).get(Constants.PaxTitle).equalsIgnoreCase("Mrs") || passengerList.get(position).get(Constants.PaxTitle).equalsIgnoreCase("Ms")) {
                holder.ivPaxIcon.setImageResource(R.drawable.ic_adult_ms_icon);
            } else {
                holder.ivPaxIcon.setImageResource(R.drawable.ic_adult_icon);
            }
        }else if(passengerList.get(position).get(Constants.PassengerType).equalsIgnoreCase("Child")){
            if (passengerList.get(position).get(Constants.PaxTitle).equalsIgnoreCase("Ms")){
                holder.ivPaxIcon.setImageResource(R.drawable.ic_children_ms);
            }else {
                holder.ivPaxIcon.setImageResource(R.drawable.ic_child_icon);
            }
        }else {
            holder.ivPaxIcon.setImageResource(R.drawable.ic_infant_icon);
        }

        return view;
    }


    /**
     * Caches the row's child views so a recycled row skips the findViewById lookups.
     */
    class Holder {
        TextView tvPassengerName,tvAge;
        ImageView ivPaxIcon;
    }
}
