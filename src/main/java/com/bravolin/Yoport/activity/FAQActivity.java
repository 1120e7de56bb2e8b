/*
 * Shows the faq layout under an action bar titled FAQ, whose up arrow closes the screen.
 */
package com.bravolin.Yoport.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.bravolin.Yoport.R;

/**
 * Static page of frequently asked questions, opened from the drawer.
 */
public class FAQActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.faq);
        getSupportActionBar().setTitle("FAQ");
        // This relies on a theme with an action bar, because getSupportActionBar returns null
        // without one.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // finish() goes back to whichever screen opened this one, not to a fixed parent.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
