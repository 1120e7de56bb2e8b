/*
 * Looks up one HotelDetail by the host activity's "position" extra (0 if absent) and inflates a
 * fresh room_type_dataset view for each Row of its rate plan. The rows are appended to llRoomTypes
 * in list order. Each price line is prefixed with the currency string from resources. Nothing is
 * recycled, so every call rebuilds all rows.
 */
package com.bravolin.Yoport.hotel.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravolin.Yoport.AppController;
import com.bravolin.Yoport.R;
import com.bravolin.Yoport.hotel.model.hotelsearch.HotelDetail;
import com.bravolin.Yoport.hotel.model.hotelsearch.Row;

/**
 * "Availability" tab of HotelDetails: one block per rate-plan row of the hotel, with the room type,
 * its charges, tax, inclusion and promotion. The hotel is the one at the Intent's "position" in
 * AppController.hotelDetails.
 */
public class RoomType extends Fragment {

    LinearLayout llRoomTypes;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.room_type, container, false);
        llRoomTypes = (LinearLayout) v.findViewById(R.id.llRoomTypeRows);

        // Read once and reused in the charges, tax and promotion lines; for example, charges of
        // 1200 give "Room Charges : " + rs + " 1200".
        String rs = getResources().getString(R.string.rs);
        HotelDetail hotel = AppController.hotelDetails.get(getActivity().getIntent().getIntExtra("position", 0));
        // Both getRatePlanDetails() and its row list must be non-null; an empty list leaves
        // llRoomTypes with no rows.
        for (Row row : hotel.getRatePlanDetails().getRow()) {
            // Inflated with llRoomTypes for layout params but not attached; addView attaches it
            // after the texts are set.
            View rowView = inflater.inflate(R.layout.room_type_dataset, llRoomTypes, false);
            ((TextView) rowView.findViewById(R.id.tvRoomTypeDatasetRoomType)).setText(row.getHotelRoomTypeDesc());
            ((TextView) rowView.findViewById(R.id.tvRoomTypeDatasetCharges)).setText("Room Charges : " + rs + " " + row.getRoomCharges());
            ((TextView) rowView.findViewById(R.id.tvRoomTypeDatasetTax)).setText("Tax : " + rs + " " + row.getTax());
            ((TextView) rowView.findViewById(R.id.tvRoomTypeDatasetInclusion)).setText("Inclusion : " + row.getInclusion());
            // A row without a promotion leaves the promotion line hidden.
            if (!TextUtils.isEmpty(row.getPromotionName())) {
                // Each row is a new inflation, so a row without a promotion never inherits a
                // visible promotion line from another row.
                TextView tvPromotion = (TextView) rowView.findViewById(R.id.tvRoomTypeDatasetPromotion);
                tvPromotion.setText("Promotion : " + row.getPromotionName() + " (" + rs + " " + row.getPromotionTotal() + ")");
                tvPromotion.setVisibility(View.VISIBLE);
            }
            llRoomTypes.addView(rowView);
        }
        return v;
    }
}
