/*
 * Lets the user pick an airport from a list loaded from the local database and returns the choice
 * to the calling activity. The caller's IsDomestic extra decides which table is read. The full
 * list stays in airportList, while the search view in the action bar rebuilds the adapter with a
 * filtered copy on every text change. Tapping a row sends the airport code, name and city back
 * with RESULT_OK and finishes.
 */
package com.bravolin.Yoport.flight.activity;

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
import com.bravolin.Yoport.flight.adapter.AirportListAdapter;
import com.bravolin.Yoport.flight.model.Airports;
import com.bravolin.Yoport.utils.Constants;

import java.util.ArrayList;
import java.util.List;

public class AirportList extends AppCompatActivity {

    DatabaseHandler databaseHandler;
    List<Airports> airportList;
    AirportListAdapter adapter;
    ListView lvAirportList;
    /**
     * Indices into the full airportList for each row of the last filtered list, in the same order.
     */
    List<Integer> matchedPositions;

    private SearchView mSearchView;
    private MenuItem searchMenuItem;
    /**
     * Lowercased current query text; an empty string means no filter.
     */
    private String searchQuery = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.list_view);
        databaseHandler = new DatabaseHandler(getApplicationContext());
        lvAirportList = (ListView) findViewById(R.id.listView);

        setTitleBar();
        // The starting intent is expected to carry the IsDomestic flag: true reads the airports
        // table, false reads the international one.
        Bundle extras = getIntent().getExtras();
        if (extras.getBoolean(Constants.IsDomestic))
            getAirPortList("airports");
        else
            getAirPortList("airportsInterNational");

        // This must run after the list is loaded, because the adapter wraps airportList as it
        // stands.
        setAdapter();

        lvAirportList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3) {

                Intent airportIntent = new Intent();
                // Reads from the adapter's own list rather than airportList, so after filtering
                // the position points at the row actually shown.
                airportIntent.putExtra(Constants.AirportCode, adapter.airportList.get(position).getAirport_id());
                airportIntent.putExtra(Constants.AirportName, adapter.airportList.get(position).getAirport_name());
                airportIntent.putExtra(Constants.AirportCityName, (adapter.airportList.get(position).getCity()));
                setResult(RESULT_OK, airportIntent);
                finish();

            }
        });

    }

    private void setTitleBar() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void setAdapter() {

        // Builds a fresh adapter over the full list; it is called at start and whenever the query
        // is cleared, which brings back every row.
        adapter = new AirportListAdapter(getApplicationContext(), airportList);
        lvAirportList.setTextFilterEnabled(true);
        lvAirportList.setAdapter(adapter);
    }

    private void getAirPortList(final String tableName) {
        this.airportList = databaseHandler.getAllAirports(tableName);
    }

    private void setupSearchView(SearchView searchView) {
        searchView.setQueryHint("Enter Airport");
        searchView.setFocusable(true);
        searchView.setIconified(false);
        searchView.findViewById(R.id.search_plate);

        // Set the icon on the search plate
        ((ImageView) searchView.findViewById(android.support.v7.appcompat.R.id.search_mag_icon))
                .setImageResource(R.drawable.ic_action_search);

        // Set the icon on the close button
        ((ImageView) searchView.findViewById(android.support.v7.appcompat.R.id.search_close_btn))
                .setImageResource(R.drawable.ab_ic_clear_search);
        searchView.setIconifiedByDefault(false);// keep the search field expanded
        //Set search view text color
        AutoCompleteTextView searchText = (AutoCompleteTextView) searchView.findViewById(
                android.support.v7.appcompat.R.id.search_src_text);
        searchText.setTextColor(getResources().getColor(R.color.white));
        searchText.setHintTextColor(getResources().getColor(R.color.white));

        // Listens to search request and when it submit
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting only shows a toast; the list is already filtered as the user types.
                Toast.makeText(AirportList.this, "search: " + query,
                        Toast.LENGTH_SHORT).show();
                return true;
            }


            @Override
            public boolean onQueryTextChange(String newText) {

                // Lowercased so that the match in getComparedList, which lowercases each field,
                // ignores case; for example typing "BLR" becomes "blr" and matches a code stored
                // as "BLR".
                searchQuery = newText.toLowerCase();
                if (searchQuery.length() == 0)
                    setAdapter();
                else
                    populateHideList();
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
                return true;

            }
        });



    }

    public void populateHideList() {
        // Replaces the adapter with one over the matching rows, so the click handler's positions
        // follow the filtered list.
        adapter = new AirportListAdapter(getApplicationContext(), getComparedList());
        if (airportList != null && adapter != null)
            lvAirportList.setAdapter((adapter));

        // Hides the search action when the full airport list is empty, since there is nothing to
        // search; searchMenuItem stays null until the options menu is created.
        if (searchMenuItem != null) {
            if (airportList != null && airportList.size() == 0) {
                searchMenuItem.setVisible(false);
            } else {
                searchMenuItem.setVisible(true);
            }
        }
    }

    private List<Airports> getComparedList() {
        List<Airports> tempList = new ArrayList<Airports>();
        matchedPositions = new ArrayList<Integer>();
        // With no airports the result is empty, and matchedPositions has still been reset.
        if (airportList == null || airportList.size() == 0)
            return tempList;
        for (int index = 0; index < airportList.size(); index++) {
            boolean isExists = false;
            // A row matches if the query appears anywhere in its name, code or city; for example
            // "del" matches the city "New Delhi".
            if (airportList.get(index).getAirport_name().toLowerCase().contains(searchQuery)
                    || airportList.get(index).getAirport_id().toLowerCase().contains(searchQuery)
                    || airportList.get(index).getCity().toLowerCase().contains(searchQuery)

                    )
                isExists = true;
            if (isExists) {
                tempList.add(airportList.get(index));
                // Records the source index, so matchedPositions.get(i) is the airportList index of
                // filtered row i.
                matchedPositions.add(index);
            }
        }
        return tempList;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.station_search_menu, menu);
        // The search view is created in code and attached as the menu item's action view, rather
        // than coming from the menu resource.
        mSearchView = new SearchView(AirportList.this);
        setupSearchView(mSearchView);
        searchMenuItem = menu.findItem(R.id.action_search);
        MenuItemCompat.setActionView(searchMenuItem, mSearchView);
        // Shows the search action only when the current adapter has rows.
        if (adapter != null) {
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
        switch (item.getItemId()) {
            // The up arrow enabled in setTitleBar closes the screen without setting a result, so
            // the caller gets RESULT_CANCELED.
            case android.R.id.home:
                finish();
                return true;


        }

        return super.onOptionsItemSelected(item);
    }

}
