/*
 * Lets the user pick a hotel city from the list loaded from DatabaseHandler's hotel-city table and
 * returns it to the calling activity. A SearchView in the action bar filters the list: each text
 * change builds a new adapter, over the full hotelList when the query is empty, or over a
 * case-insensitive substring match on the city otherwise, so the adapter field always holds the
 * rows on screen. A row tap reads the city from that adapter's list, puts it under
 * Constants.HotelCity in a result Intent with RESULT_OK, and finishes.
 */
package com.bravolin.Yoport.hotel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.bravolin.Yoport.R;
import com.bravolin.Yoport.dbhandler.DatabaseHandler;
import com.bravolin.Yoport.hotel.adapter.HotelListAdapter;
import com.bravolin.Yoport.hotel.model.HotelData;
import com.bravolin.Yoport.utils.Constants;

import java.util.ArrayList;
import java.util.List;

public class HotelList extends AppCompatActivity {

    DatabaseHandler databaseHandler;

    ListView lvHotelList;

    /**
     * Full list from the database; filtering builds new lists and leaves this one unchanged.
     */
    List<HotelData> hotelList;

    HotelListAdapter adapter;

    List<Integer> matchedPositions;

    private SearchView mSearchView;

    /**
     * Lower-cased current query; an empty string means no filter.
     */
    private String searchQuery = "";

    private MenuItem searchMenuItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_view);

        databaseHandler = new DatabaseHandler(getApplicationContext());

        lvHotelList = (ListView) findViewById(R.id.listView);

        setTitleBar();

        // Must come before setAdapter, which wraps hotelList.
        getHotelList(DatabaseHandler.TABLE_HOTEL_CITY);

        setAdapter();

        lvHotelList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3) {
                Intent intent = new Intent();

                // The position refers to the adapter on screen, which may be filtered. With query
                // "pun", position 0 is the first match, not hotelList.get(0).
                intent.putExtra(Constants.HotelCity, adapter.hotelList.get(position).getHcity());
                setResult(RESULT_OK, intent);

                finish();
            }
        });

    }

    private void setTitleBar() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }


    private void setAdapter() {
        adapter = new HotelListAdapter(getApplicationContext(), hotelList);

        lvHotelList.setTextFilterEnabled(true);

        lvHotelList.setAdapter(adapter);
    }

    private void getHotelList(String tableName) {
        hotelList = databaseHandler.getAllHotel(tableName);

    }

    private void setupSearchView(SearchView searchView) {
        searchView.setQueryHint("Enter Hotel");
        searchView.setFocusable(true);

        // Expands the view so the text field shows at once, without a tap on the icon.
        searchView.setIconified(false);

        searchView.findViewById(R.id.search_plate);
        ImageView searchIcon = (ImageView) searchView.findViewById(R.id.search_mag_icon);
        searchIcon.setImageResource(R.drawable.ic_action_search);
        ImageView closeIcon = (ImageView) searchView.findViewById(R.id.search_close_btn);
        closeIcon.setImageResource(R.drawable.ab_ic_clear_search);

        searchView.setIconifiedByDefault(false);

        // change the text color
        AutoCompleteTextView searchText = (AutoCompleteTextView) searchView.findViewById(R.id.search_src_text);
        searchText.setTextColor(getResources().getColor(R.color.white));
        searchText.setHintTextColor(getResources().getColor(R.color.white));

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                Toast.makeText(HotelList.this, "search: " + query, Toast.LENGTH_SHORT).show();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Lower-casing matches the lower-cased city in getComparedList.
                searchQuery = newText.toLowerCase();
                // An empty query rebuilds the adapter over the full hotelList instead of running
                // the filter.
                if (searchQuery.length() == 0) {
                    setAdapter();
                } else {
                    populateHideList();
                }
                return true;
            }
        });
        searchView.setOnSuggestionListener(new SearchView.OnSuggestionListener() {

            @Override
            public boolean onSuggestionSelect(int position) {
                return false;
            }

            @Override
            public boolean onSuggestionClick(int position) {
                // Returning true marks the click as handled by this listener.
                return true;
            }
        });
    }

    /**
     * Swaps in an adapter over the filtered list. Search visibility depends on the full hotelList,
     * not on the match count, so a query that matches nothing leaves the search box there to edit.
     */
    public void populateHideList() {

        adapter = new HotelListAdapter(getApplicationContext(), getComparedList());

        if (hotelList != null && adapter != null) {
            lvHotelList.setAdapter(adapter);
        }
        if (searchMenuItem != null) {
            if (hotelList != null && hotelList.size() == 0)
                searchMenuItem.setVisible(false);
            else
                searchMenuItem.setVisible(true);
        }
    }

    /**
     * Case-insensitive substring match on the city. For example, "pun" keeps "Pune".
     * matchedPositions is rebuilt on each call and holds the hotelList indices of the matches.
     */
    private List<HotelData> getComparedList() {
        List<HotelData> arrayList = new ArrayList<HotelData>();

        matchedPositions = new ArrayList<Integer>();
        if (hotelList != null && hotelList.size() != 0) {
            for (int index = 0; index < hotelList.size(); index++) {
                // Every hotel's city must be non-null, or toLowerCase throws.
                if (hotelList.get(index).getHcity().toLowerCase().contains(searchQuery)) {
                    arrayList.add(hotelList.get(index));
                    matchedPositions.add(index);
                }
            }
        }
        return arrayList;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.station_search_menu, menu);

        // The SearchView is built in code and set as the item's action view; setupSearchView finds
        // its inner views by their support-library ids.
        mSearchView = new SearchView(this);
        setupSearchView(mSearchView);
        searchMenuItem = menu.findItem(R.id.action_search);
        MenuItemCompat.setActionView(searchMenuItem, mSearchView);
        // Hides search when there are no rows to filter.
        if (adapter != null) {
            if (adapter.getCount() == 0)
                searchMenuItem.setVisible(false);
            else
                searchMenuItem.setVisible(true);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                handled = true;
                break;

            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }
}
