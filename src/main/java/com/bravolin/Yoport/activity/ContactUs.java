/*
 * Shows the contact page and calls the number held in the contact_phone string resource.
 */
package com.bravolin.Yoport.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;

import com.bravolin.Yoport.R;
import com.rey.material.widget.Button;

/**
 * Contact page, opened from the drawer. The call button places the call at once when the app
 * holds CALL_PHONE (asked for at start), otherwise it opens the dialer with the number.
 */
public class ContactUs extends AppCompatActivity {

    /**
     * Uses the material Button from the rey library, so the cast below needs that class in the
     * layout.
     */
    Button btnCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_us);
        getSupportActionBar().setTitle("Contact Us");
        // Needs a theme with an action bar, because getSupportActionBar returns null otherwise.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        btnCall = (Button) findViewById(R.id.btnContactUsCall);
        btnCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tel: scheme makes both call and dial intents take the number from this URI.
                Uri number = Uri.parse("tel:" + getString(R.string.contact_phone));
                // Checked on every tap, because the user can grant or revoke the permission
                // between taps. ACTION_CALL without it throws SecurityException.
                if (ContextCompat.checkSelfPermission(ContactUs.this, Manifest.permission.CALL_PHONE)
                        == PackageManager.PERMISSION_GRANTED) {
                    startActivity(new Intent(Intent.ACTION_CALL, number));
                } else {
                    // ACTION_DIAL needs no permission. It only fills in the dialer, and the user
                    // places the call.
                    startActivity(new Intent(Intent.ACTION_DIAL, number));
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow just closes this screen, returning to whatever opened it.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
