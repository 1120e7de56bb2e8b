/*
 * Base class for fragments that answer back-press queries by broadcast. While resumed, each
 * instance listens for "OnBackPressed", stores the subclass's onFragmentBackPressed result in
 * isExit, and replies with an "acknowledgement" broadcast carrying that result.
 */
package com.bravolin.Yoport.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;

public abstract class BaseFragment extends Fragment {
    public boolean isExit = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        getActivity().registerReceiver(brOnBackPress, new IntentFilter("OnBackPressed"));
        super.onResume();
    }

    @Override
    public void onPause() {
        // Must stay paired with the registration in onResume, because unregistering a receiver
        // that is not registered throws IllegalArgumentException.
        getActivity().unregisterReceiver(brOnBackPress);
        super.onPause();
    }

    // Asks the fragment whether it handles back press and reports the answer back to the activity
    BroadcastReceiver brOnBackPress = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            isExit = onFragmentBackPressed();
            Intent acknowledgement = new Intent("acknowledgement");
            boolean isHomeAsBackPress = intent.getBooleanExtra("isBackAsUp", false);
            acknowledgement.putExtra("acknowledgement",isExit);
            // Echoes the request's isBackAsUp flag unchanged, or false when the request lacks it.
            acknowledgement.putExtra("isBackAsUp",isHomeAsBackPress);
            getActivity().sendBroadcast(acknowledgement);
        }
    };

    public abstract boolean onFragmentBackPressed();

}
