/*
 * Shows the logged-in agent's profile from the values SessionManager stored, not from a fresh
 * server call, so the balance is whatever the session last saved. onCreateView looks up the
 * widgets first, because the texts are filled right after, then reads the user map into each
 * field. The logo loads through Picasso only when a non-empty URL is stored.
 */
package com.bravolin.Yoport.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravolin.Yoport.R;
import com.bravolin.Yoport.ui.BaseFragment;
import com.bravolin.Yoport.utils.SessionManager;
import com.squareup.picasso.Picasso;

import java.util.HashMap;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * The logged-in agent's details as the session keeps them since login.
 */
public class Profile extends BaseFragment {

    CircleImageView ivLogo;
    TextView tvName, tvEmail, tvMobile, tvId, tvBalance;
    SessionManager session;
    HashMap<String, String> user;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.profile, null);
        setWidgetReferences(view);
        session = new SessionManager(getActivity());
        user = session.getUserDetails();

        // A key missing from the map gives null, and a TextView shows null text as an empty field.
        tvName.setText(user.get("name"));
        tvEmail.setText(user.get("email"));
        tvMobile.setText(user.get("mobile"));
        tvId.setText(user.get("id"));
        // The balance is prefixed with the rs string resource and a space, so a stored "250" shows
        // as that resource's text followed by " 250".
        tvBalance.setText(getResources().getString(R.string.rs) + " " + user.get("balance"));
        String logo = user.get("logo");
        // Picasso rejects an empty path, so an empty or missing URL is skipped and the image view
        // keeps whatever the layout gives it.
        if (logo != null && !logo.isEmpty()) {
            Picasso.with(getActivity()).load(logo).into(ivLogo);
        }
        return view;
    }

    private void setWidgetReferences(View view) {
        ivLogo = (CircleImageView) view.findViewById(R.id.ivProfileLogo);
        tvName = (TextView) view.findViewById(R.id.tvProfileName);
        tvEmail = (TextView) view.findViewById(R.id.tvProfileEmail);
        tvMobile = (TextView) view.findViewById(R.id.tvProfileMobile);
        tvId = (TextView) view.findViewById(R.id.tvProfileId);
        tvBalance = (TextView) view.findViewById(R.id.tvProfileBalance);
    }

    @Override
    public boolean onFragmentBackPressed() {
        return false;
    }
}
