/*
 * Shows a fixed layout page titled in the action bar. The Up arrow finishes the activity, so the
 * user returns to whichever screen launched it.
 */
package com.bravolin.Yoport.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.bravolin.Yoport.R;

/**
 * Static page with the terms of use, opened from the drawer.
 */
public class TermsAndCondition extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.terms_and_condition);
        getSupportActionBar().setTitle("Terms and Conditions");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up finishes the activity rather than going to a declared parent, so the back stack
        // decides where the user lands; other menu items fall through to the default handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
