/*
 * Lists the bus cities stored in the local database, lets the user filter them from a search view
 * in the action bar, and returns the chosen city's name as the activity result under
 * Constants.StateName. getStationList loads stationList before setAdapter wraps it in a
 * StationListAdapter. Each change to the query text either restores the full list, when the text
 * is empty, or installs a new adapter over the case-insensitive substring matches. Item clicks
 * read from whichever adapter is installed at that moment, so a position from the filtered list
 * resolves to the right city.
 */
package com.bravolin.Yoport.Bus.Activity;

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

import com.bravolin.Yoport.Bus.Adapter.StationListAdapter;
import com.bravolin.Yoport.Bus.model.BusCity;
import com.bravolin.Yoport.R;
import com.bravolin.Yoport.dbhandler.DatabaseHandler;
import com.bravolin.Yoport.utils.Constants;
import com.bravolin.Yoport.utils.MassageConstants;

import java.util.ArrayList;
import java.util.List;

public class StationList extends AppCompatActivity {

    StationListAdapter adapter;
    ListView lvStationList;
    List<BusCity> stationList;
    /**
     * Lower-cased copy of the current query; getComparedList matches city names against it.
     */
    private String searchQuery = "";
    /* Indices in stationList of the stations matching the search text */
    List<Integer> matchedPositions;
    private MenuItem searchMenuItem;
    /* Search engine */
    private SearchView mSearchView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_view);
        setTitleBar();
        // Must precede setAdapter, which hands stationList to the adapter.
        getStationList();

        lvStationList = (ListView) findViewById(R.id.listView);

        setAdapter();
        lvStationList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // Reads from the current adapter rather than stationList, because after filtering
                // the clicked position indexes the filtered rows; the adapter field is replaced on
                // every search.
                intent.putExtra(Constants.StateName, adapter.cityList.get(position).getCityName());
                // RESULT_OK with the city name in the intent is what the calling activity receives
                // in onActivityResult.
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    private void setTitleBar() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }


    private void setAdapter() {

        adapter = new StationListAdapter(getApplicationContext(), stationList);
        lvStationList.setTextFilterEnabled(true);
        lvStationList.setAdapter(adapter);
    }

    private void getStationList() {
        stationList = new DatabaseHandler(getApplicationContext()).getAllBusCities(DatabaseHandler.TABLE_BUS_CITY);
    }

    private void setupSearchView(SearchView searchView) {

        searchView.setQueryHint(MassageConstants.Enter_AirPort);
        searchView.setFocusable(true);
        // Expands the field at once instead of showing only the search icon.
        searchView.setIconified(false);

        searchView.findViewById(R.id.search_plate);
        ImageView searchViewIcon = (ImageView) searchView.findViewById(R.id.search_mag_icon);
        searchViewIcon.setImageResource(R.drawable.ic_action_search);
        ImageView closeButton = (ImageView) searchView.findViewById(R.id.search_close_btn);
        closeButton.setImageResource(R.drawable.ab_ic_clear_search);

        searchView.setIconifiedByDefault(false);

        AutoCompleteTextView search_text = (AutoCompleteTextView) searchView
                .findViewById(R.id.search_src_text);

        search_text.setTextColor(getResources().getColor(R.color.white));
        search_text.setHintTextColor(getResources().getColor(R.color.white));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                Toast.makeText(StationList.this, "search: " + query,
                        Toast.LENGTH_SHORT).show();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                // Lower-casing both the query and the names makes the match case-insensitive, so
                // "PU" matches "Pune".
                searchQuery = newText.toLowerCase();
                // An empty query rebuilds the adapter over the full stationList instead of
                // filtering.
                if (searchQuery.length() == 0) {
                    setAdapter();
                } else
                    populateHideList();
                return true;
            }
        });

        // On Clicking Search Suggestions
        searchView.setOnSuggestionListener(new SearchView.OnSuggestionListener() {
            @Override
            public boolean onSuggestionSelect(int position) {
                // Returning false leaves the default handling for a highlighted suggestion.
                return false;
            }

            @Override
            public boolean onSuggestionClick(int position) {
                // Returning true marks the click as handled, so SearchView skips its default
                // action for the suggestion.
                return true;
            }
        });
    }

    /**
     * Installs an adapter over the matches. The search item is hidden only when stationList itself
     * is empty, not when no city matches, so the user can still edit the query.
     */
    public void populateHideList() {
        adapter = new StationListAdapter(getApplicationContext(), getComparedList());

        if (stationList != null) {
            if (adapter != null) {
                lvStationList.setAdapter(adapter);
            }
        }

        if (searchMenuItem != null) {

            if (stationList != null) {
                if (stationList.size() == 0) {
                    searchMenuItem.setVisible(false);
                } else {
                    searchMenuItem.setVisible(true);
                }
            }

        }

    }

    private List<BusCity> getComparedList() {

        List<BusCity> arrayList = new ArrayList<BusCity>();
        // Rebuilt on every search and kept parallel to the returned list: entry k is the
        // stationList index of result k. For stations [Pune, Puri, Agra] and the query "pu", the
        // result is [Pune, Puri] and matchedPositions is [0, 1].
        matchedPositions = new ArrayList<Integer>();

        // A null or empty stationList yields an empty result and an empty matchedPositions.
        if (stationList != null) {
            if (stationList.size() != 0) {
                for (int i = 0; i < stationList.size(); i++) {

                    if (stationList.get(i).getCityName().toLowerCase()
                            .contains(searchQuery)) {
                        arrayList.add(stationList.get(i));
                        matchedPositions.add(i);
                    }

                }
            }
        }
        return arrayList;
    }




    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.station_search_menu, menu);
        // The SearchView is built in code and attached as the action view of the menu item from
        // the inflated menu.
        mSearchView = new SearchView(this);
        setupSearchView(mSearchView);

        searchMenuItem = menu.findItem(R.id.action_search);

        MenuItemCompat.setActionView(searchMenuItem, mSearchView);
        /* To set search menu item visible and invisible */
        if (adapter != null) {
            // Hides search when the adapter has no rows, for example when the city table is empty.
            if (adapter.getCount() == 0) {
                searchMenuItem.setVisible(false);
            } else {
                searchMenuItem.setVisible(true);
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
