/*
 * Looks up one HotelDetail from the shared static list by the host activity's "position" extra,
 * falling back to 0 when the extra is missing. It then writes nine labelled fields into the tab's
 * text views. AppController.hotelDetails must already hold that index before the tab is created.
 */
package com.bravolin.Yoport.hotel.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravolin.Yoport.AppController;
import com.bravolin.Yoport.R;
import com.bravolin.Yoport.hotel.model.hotelsearch.HotelDetail;

/**
 * "Hotel Information" tab of HotelDetails: the hotel's name, address, place, contacts, stars and
 * check-in/out times. The hotel is the one at the Intent's "position" in AppController.hotelDetails.
 */
public class HotelInformation extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated against the container without attaching; the fragment manager adds the returned
        // view.
        View v = inflater.inflate(R.layout.hotel_information, container, false);

        // An index outside the list throws here. The labels below are built with string
        // concatenation, so a null field reads as "null", e.g. "Pincode : null".
        HotelDetail hotel = AppController.hotelDetails.get(getActivity().getIntent().getIntExtra("position", 0));
        ((TextView) v.findViewById(R.id.tvHotelInformationName)).setText(hotel.getHotelName());
        ((TextView) v.findViewById(R.id.tvHotelInformationAddress)).setText("Address : " + hotel.getAddress1());
        ((TextView) v.findViewById(R.id.tvHotelInformationCity)).setText("City : " + hotel.getCityDesc());
        ((TextView) v.findViewById(R.id.tvHotelInformationLocation)).setText("Location : " + hotel.getLocation());
        ((TextView) v.findViewById(R.id.tvHotelInformationPincode)).setText("Pincode : " + hotel.getPincode());
        ((TextView) v.findViewById(R.id.tvHotelInformationPhone)).setText("Phone : " + hotel.getHotelPhone());
        ((TextView) v.findViewById(R.id.tvHotelInformationEmail)).setText("Email : " + hotel.getHotelEmail());
        ((TextView) v.findViewById(R.id.tvHotelInformationStars)).setText("Stars : " + hotel.getStarCategoryDesc());
        ((TextView) v.findViewById(R.id.tvHotelInformationCheckInOut)).setText("Check In " + hotel.getCheckInTime()
                + " - Check Out " + hotel.getCheckOutTime());
        return v;
    }
}
