package com.bravolin.Yoport.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.bravolin.Yoport.AppController;

import java.util.HashMap;

/**
 * Keeps the logged-in agent in shared preferences, so the login survives a restart.
 */
public class SessionManager {

    private static final String PREF_NAME = "session";
    private static final String IS_LOGIN = "IsLoggedIn";

    public static final String KEY_NAME = "name";
    public static final String KEY_EMAIL = "email";
    public static final String KEY_ID = "id";
    public static final String KEY_MOBILE = "mobile";
    public static final String KEY_BALANCE = "balance";
    public static final String KEY_LOGO = "logo";

    private final SharedPreferences pref;

    public SessionManager(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * loginMobile and password are what the agent typed on the login form.
     */
    public void createLoginSession(String name, String email, String id, String mobile, String balance,
                                   String logo, String loginMobile, String password) {
        pref.edit()
                .putBoolean(IS_LOGIN, true)
                .putString(KEY_NAME, name)
                .putString(KEY_EMAIL, email)
                .putString(KEY_ID, id)
                .putString(KEY_MOBILE, mobile)
                .putString(KEY_BALANCE, balance)
                .putString(KEY_LOGO, logo)
                .putString(Constants.PROPERTY_USERNAME, loginMobile)
                .putString(Constants.PROPERTY_PASSWORD, password)
                .apply();
    }

    public void setBalance(String balance) {
        pref.edit().putString(KEY_BALANCE, balance).apply();
    }

    public HashMap<String, String> getUserDetails() {
        // Payments keep the balance the backend returns in AppController.balance: the session's
        // balance follows it, so that every screen shows the same.
        if (checkLogin() && !AppController.balance.isEmpty()) {
            setBalance(AppController.balance);
        }
        HashMap<String, String> user = new HashMap<String, String>();
        for (String key : new String[]{KEY_NAME, KEY_EMAIL, KEY_ID, KEY_MOBILE, KEY_BALANCE, KEY_LOGO}) {
            user.put(key, pref.getString(key, null));
        }
        return user;
    }

    public boolean checkLogin() {
        return pref.getBoolean(IS_LOGIN, false);
    }
}
