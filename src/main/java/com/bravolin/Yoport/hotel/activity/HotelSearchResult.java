/*
 * Lists every hotel in AppController.hotelDetails and opens HotelDetails for a tapped row.
 * onCreate looks up the list view first, since setAdapter and bindWidgetEventHandler both use it.
 * The row position is passed as the "position" extra and used by HotelDetails as an index into
 * that same shared list. Both screens therefore rely on the list staying unchanged between the tap
 * and the details screen reading it.
 */
package com.bravolin.Yoport.hotel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bravolin.Yoport.AppController;
import com.bravolin.Yoport.R;
import com.bravolin.Yoport.hotel.adapter.HotelSearchResultAdapter;

public class HotelSearchResult extends AppCompatActivity {

    ListView lvHotelSearchResult;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotel_search_result);

        setWidgetReferences();
        setTitleBar();
        setAdapter();
        bindWidgetEventHandler();
    }

    private void setTitleBar() {
        // Sets a fixed title and the up arrow, which onOptionsItemSelected handles as
        // android.R.id.home.
        getSupportActionBar().setTitle("Hotels");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Back icon in the action bar clicked; close this screen
                finish();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    private void bindWidgetEventHandler() {

        lvHotelSearchResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The details screen reads the tapped row's hotel from AppController.hotelDetails
                // at this position.
                startActivity(new Intent(HotelSearchResult.this, HotelDetails.class).putExtra("position", position));
            }
        });
    }

    private void setAdapter() {
        // The adapter keeps this exact list object, so row positions equal indices in
        // AppController.hotelDetails, which the click handler depends on.
        lvHotelSearchResult.setAdapter(new HotelSearchResultAdapter(this, AppController.hotelDetails));
    }

    private void setWidgetReferences() {
        lvHotelSearchResult = (ListView) findViewById(R.id.lvHotelSearchResult);
    }
}
