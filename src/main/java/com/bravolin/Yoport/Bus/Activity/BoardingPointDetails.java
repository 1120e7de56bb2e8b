/*
 * Shows the shared list of boarding points in AppController.boardingPoints and lets the user
 * filter it by location from a search view in the action bar. Each keystroke rebuilds the adapter,
 * either over the full list or over the matching subset. While filtering, getComparedList records
 * where each match sits in the full list, so a tapped row is sent to PassengerDetails as a
 * full-list index. On resume the activity closes itself whenever Utils.isBookingCompleted is set.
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

import com.bravolin.Yoport.AppController;
import com.bravolin.Yoport.Bus.Adapter.BoardingPointDetailsAdapter;
import com.bravolin.Yoport.Bus.model.BoardingPoint;
import com.bravolin.Yoport.R;
import com.bravolin.Yoport.utils.Constants;
import com.bravolin.Yoport.utils.MassageConstants;
import com.bravolin.Yoport.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class BoardingPointDetails extends AppCompatActivity {

    ListView lvBoardingPointList;
    BoardingPointDetailsAdapter boardingPointDetailsAdapter;
    String routeId;
    String trackNumber;
    private SearchView mSearchView;
    private MenuItem searchMenuItem;
    /**
     * Lower-cased text of the search box. Empty means no filter is active, and the click handler
     * relies on that to decide whether a position needs mapping.
     */
    private String searchQuery = "";

    /**
     * Full-list index of each row in the filtered adapter, in the same order. It is rebuilt on
     * each non-empty query and stays null until the first one, which the click handler allows for
     * by reading it only while searchQuery is non-empty.
     */
    List<Integer> matchedPositions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_view);
        setTitleBar();
        getIntentData();
        lvBoardingPointList = (ListView) findViewById(R.id.listView);
        setAdapter();
        // The chosen point is passed as an index into AppController.boardingPoints, not as an
        // object, so the extra only has meaning against that same shared list.
        lvBoardingPointList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                Intent intent = new Intent(BoardingPointDetails.this,PassengerDetails.class);
                // During a search position counts rows of the filtered list, so it is mapped back
                // to the full list's index.
                intent.putExtra(Constants.BP_ID,searchQuery.isEmpty() ? position : matchedPositions.get(position));
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // While Utils.isBookingCompleted is true, coming back to this screen closes it straight
        // away. BusSearch.busRouteCall resets the flag to false before each new search.
        if(Utils.isBookingCompleted){
            finish();
        }

    }

    private void getIntentData() {
        if(getIntent()!= null){

        }
    }

    private void setTitleBar() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void setAdapter() {
        // Always binds the complete shared list. It runs at start and again whenever the query is
        // cleared, which brings every row back.
        boardingPointDetailsAdapter = new BoardingPointDetailsAdapter(getApplicationContext(), AppController.boardingPoints);
        lvBoardingPointList.setTextFilterEnabled(true);
        lvBoardingPointList.setAdapter(boardingPointDetailsAdapter);
    }

    private void setupSearchView(SearchView searchView) {
        searchView.setQueryHint(MassageConstants.SELECT_BOARDING_POINT);
        searchView.setFocusable(true);
        searchView.setIconified(false);
        searchView.findViewById(R.id.search_plate);

        ImageView searchViewIcon = (ImageView) searchView.findViewById(R.id.search_mag_icon);
        searchViewIcon.setImageResource(R.drawable.ic_action_search);
        ImageView closeButton = (ImageView) searchView.findViewById(R.id.search_close_btn);
        closeButton.setImageResource(R.drawable.ab_ic_clear_search);
        searchView.setIconifiedByDefault(false);

        AutoCompleteTextView searchText = (AutoCompleteTextView) searchView.findViewById(R.id.search_src_text);

        searchText.setTextColor(getResources().getColor(R.color.white));

        searchText.setHintTextColor(getResources().getColor(R.color.white));

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                Toast.makeText(BoardingPointDetails.this, "search: " + query, Toast.LENGTH_SHORT).show();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Lower-casing both the query and the location in getComparedList makes matching
                // case-insensitive. The list is refiltered on every change, not only on submit.
                searchQuery = newText.toLowerCase();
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

                return true;
            }
        });
    }

    /**
     * Replaces the adapter with one over the current matches. The search item is hidden only while
     * the shared list itself is empty, not when a query matches nothing.
     */
    public void populateHideList() {

        boardingPointDetailsAdapter = new BoardingPointDetailsAdapter(getApplicationContext(), getComparedList());
        if (AppController.boardingPoints != null && boardingPointDetailsAdapter != null) {
            lvBoardingPointList.setAdapter(boardingPointDetailsAdapter);
        }
        if (searchMenuItem != null) {
            if (AppController.boardingPoints != null && AppController.boardingPoints.size() == 0) {
                searchMenuItem.setVisible(false);
            } else {
                searchMenuItem.setVisible(true);
            }
        }
    }
    /**
     * Keeps the points whose location contains the query anywhere, in their original order, and
     * records each one's index. For example, take locations Central, Airport and Central Park with
     * the query central: the result is the first and third points and matchedPositions holds 0 and
     * 2, so tapping the second filtered row sends 2.
     */
    private ArrayList<BoardingPoint> getComparedList() {
        ArrayList<BoardingPoint> arrayList = new ArrayList<BoardingPoint>();
        matchedPositions = new ArrayList<>();
        if (AppController.boardingPoints != null && AppController.boardingPoints.size() != 0) {
            for (int i = 0; i < AppController.boardingPoints.size(); i++) {

                if (AppController.boardingPoints.get(i).getLocation().toLowerCase().contains(searchQuery)) {
                    arrayList.add(AppController.boardingPoints.get(i));
                    matchedPositions.add(i);
                }
            }
        }
        return arrayList;
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.station_search_menu, menu);
        // The SearchView is built in code and installed as the action view of the menu's search
        // item, so setupSearchView sets its hint, icons and colours rather than the menu resource.
        mSearchView = new SearchView(this);
        setupSearchView(mSearchView);
        searchMenuItem = menu.findItem(R.id.action_search);
        MenuItemCompat.setActionView(searchMenuItem, mSearchView);

        // Hides search when the bound adapter has no rows to filter.
        if (boardingPointDetailsAdapter != null) {
            if (boardingPointDetailsAdapter.getCount() == 0) {
                searchMenuItem.setVisible(false);
            } else {
                searchMenuItem.setVisible(true);
            }
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnVal = true;

        // Pressing the up arrow enabled in setTitleBar just closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else {
            returnVal = super.onOptionsItemSelected(item);
        }
        return  returnVal;
    }

}
