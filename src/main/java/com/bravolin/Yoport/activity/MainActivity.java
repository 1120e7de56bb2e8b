/*
 * Runs the app's main screen: a toolbar with a drawer toggle, a navigation drawer, and a five-tab
 * bottom bar whose clicks either swap fragments into the container or start other activities.
 * onCreate first reads the session into fields, then finds the widgets, wires the listeners, loads
 * the home fragment, inflates the drawer header and asks for the call permission. Each onResume
 * registers a receiver for "acknowledgement" broadcasts, which onPause unregisters, and fills the
 * drawer header from the cached session fields. Back presses become "OnBackPressed" broadcasts,
 * and the acknowledgement reply decides whether to pop the fragment back stack or finish. Every
 * fragment swap here goes through replaceFragment, which also sets the title and closes the
 * drawer.
 */
package com.bravolin.Yoport.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v13.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bravolin.Yoport.R;
import com.bravolin.Yoport.fragment.Login;
import com.bravolin.Yoport.fragment.MainScreen;
import com.bravolin.Yoport.fragment.News;
import com.bravolin.Yoport.fragment.Profile;
import com.bravolin.Yoport.utils.SessionManager;
import com.bravolin.Yoport.utils.Utils;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Bottom-bar tab containers. Each one pairs with an icon and a label of the same suffix, and
     * changeSelection recolours those pairs.
     */
    LinearLayout llHome, llNews, llNotification, llSplitBill, llProfile;
    ImageView ivHome, ivNews, ivNotification, ivSplitBill, ivProfile, ivAddMoney;
    CircleImageView ivProfileImage;
    DrawerLayout drawer;
    NavigationView navigationView;
    TextView tvHome, tvNews, tvNotification, tvSplitBill, tvProfile, tvMainTitle, tvEmail;
    /**
     * Request code that onCreate passes to askForPermission for CALL_PHONE.
     */
    static final Integer CALL = 2;
    /**
     * Reassigned on every replaceFragment call, so these fields only ever hold the most recent
     * manager and transaction.
     */
    FragmentManager fm;
    FragmentTransaction transaction;
    TextView tvMainBalance;
    SessionManager session;
    /**
     * Filled by getSession only when a login exists at that moment; otherwise they stay null, and
     * loadProfileImage tests id for that case.
     */
    HashMap<String, String> user;
    String balance, email, name, logo, id;
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The session must exist before any click handler or onResume runs, because those call
        // session.checkLogin and would throw on a null session.
        getSession();
        drawer = findViewById(R.id.drawer_layout);
        // The toggle ties the toolbar's hamburger icon to the drawer, and syncState makes the icon
        // match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // Order matters here: the widgets must be found before listeners are bound and before
        // replaceFragment writes tvMainTitle. The header must be added before onResume's
        // loadProfileImage writes tvMainBalance and tvEmail.
        setWidgetReferences();
        bindWidgetEventHandler();
        loadDefaultFragment();
        setNavigationHeader();
        askForPermission(Manifest.permission.CALL_PHONE, CALL);
    }

    private void loadDefaultFragment() {
        // Uses the non-back animation pair, and this first fragment is also pushed onto the back
        // stack like every other swap.
        replaceFragment(new MainScreen(), null, false, false, "Home");
    }

    private void bindWidgetEventHandler() {

        llHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replaceFragment(new MainScreen(), null, false, false, "Home");
                // Called after the swap, so the Home icon and label turn colorPrimaryDark while
                // the other four return to grey.
                changeSelection(1);
            }
        });

        llNews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-in users get the ReportTabs activity; everyone else gets the Login
                // fragment in the container titled "Login", and no tab highlight changes in either
                // case.
                if (session.checkLogin()) {
                    startActivity(new Intent(MainActivity.this, ReportTabs.class));
                } else {
                    replaceFragment(new Login(), null, false, false, "Login");
                }
            }
        });

        llNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeSelection(3);
                // The News fragment is shown under the title "Notification", matching the third
                // tab that was just highlighted.
                replaceFragment(new News(), null, false, false, "Notification");
            }
        });


        llSplitBill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This tab only shows a toast; it changes neither the fragment nor the highlight.
                Toast.makeText(MainActivity.this, "Coming soon", Toast.LENGTH_SHORT).show();
            }
        });

        llProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The profile tab is highlighted before the login check, so it stays highlighted
                // even when the Login fragment is shown instead.
                changeSelection(5);
                if (session.checkLogin()) {
                    replaceFragment(new Profile(), null, false, false, "Profile");
                } else {
                    replaceFragment(new Login(), null, false, false, "Login");
                }
            }
        });

        ivAddMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same login gate as the News tab: the AddMoney activity opens only for a
                // logged-in session.
                if (session.checkLogin()) {
                    startActivity(new Intent(MainActivity.this, AddMoney.class));
                } else {
                    replaceFragment(new Login(), null, false, false, "Login");
                }
            }
        });
    }

    /**
     * First paints all five tabs grey, then tints only the one chosen by the index 1 to 5. For
     * example, changeSelection(3) leaves the Notification icon and label in colorPrimaryDark and
     * the rest grey, while any value outside 1 to 5 leaves every tab grey. SRC_IN keeps each
     * icon's alpha shape but replaces its colour.
     */
    public void changeSelection(int selection) {

        ivHome.setColorFilter(getResources().getColor(R.color.grey), android.graphics.PorterDuff.Mode.SRC_IN);
        tvHome.setTextColor(getResources().getColor(R.color.grey));

        ivNews.setColorFilter(getResources().getColor(R.color.grey), android.graphics.PorterDuff.Mode.SRC_IN);
        tvNews.setTextColor(getResources().getColor(R.color.grey));

        ivNotification.setColorFilter(getResources().getColor(R.color.grey), android.graphics.PorterDuff.Mode.SRC_IN);
        tvNotification.setTextColor(getResources().getColor(R.color.grey));


        ivSplitBill.setColorFilter(getResources().getColor(R.color.grey), android.graphics.PorterDuff.Mode.SRC_IN);
        tvSplitBill.setTextColor(getResources().getColor(R.color.grey));

        ivProfile.setColorFilter(getResources().getColor(R.color.grey), android.graphics.PorterDuff.Mode.SRC_IN);
        tvProfile.setTextColor(getResources().getColor(R.color.grey));

        switch (selection) {

            case 1:
                //home
                ivHome.setColorFilter(getResources().getColor(R.color.colorPrimaryDark), android.graphics.PorterDuff.Mode.SRC_IN);
                tvHome.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                break;

            case 2:
                //news
                ivNews.setColorFilter(getResources().getColor(R.color.colorPrimaryDark), android.graphics.PorterDuff.Mode.SRC_IN);
                tvNews.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                break;

            case 3:
                //notification
                ivNotification.setColorFilter(getResources().getColor(R.color.colorPrimaryDark), android.graphics.PorterDuff.Mode.SRC_IN);
                tvNotification.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                break;

            case 4:
                //split bill
                ivSplitBill.setColorFilter(getResources().getColor(R.color.colorPrimaryDark), android.graphics.PorterDuff.Mode.SRC_IN);
                tvSplitBill.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                break;

            case 5:
                //profile
                ivProfile.setColorFilter(getResources().getColor(R.color.colorPrimaryDark), android.graphics.PorterDuff.Mode.SRC_IN);
                tvProfile.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                break;
        }
    }

    /**
     * Must run after setContentView, because these ids are looked up in the activity_main layout.
     */
    private void setWidgetReferences() {
        llHome = findViewById(R.id.llHome);
        ivHome = findViewById(R.id.ivHome);
        tvHome = findViewById(R.id.tvHome);

        llNews = findViewById(R.id.llNews);
        ivNews = findViewById(R.id.ivNews);
        tvNews = findViewById(R.id.tvNews);

        llNotification = findViewById(R.id.llNotification);
        ivNotification = findViewById(R.id.ivNotification);
        tvNotification = findViewById(R.id.tvNotification);

        llSplitBill = findViewById(R.id.llSplitBill);
        ivSplitBill = findViewById(R.id.ivSplitBill);
        tvSplitBill = findViewById(R.id.tvSplitBill);

        llProfile = findViewById(R.id.llProfile);
        ivProfile = findViewById(R.id.ivProfile);
        tvProfile = findViewById(R.id.tvProfile);

        tvMainTitle = findViewById(R.id.tvMainTitle);
        ivAddMoney = findViewById(R.id.ivAddMoney);
    }

    private void setNavigationHeader() {

        // The header is inflated on its own with no parent and then added, so these three fields
        // point at this added header view.
        View view = LayoutInflater.from(this).inflate(R.layout.nav_header_main, null);
        tvMainBalance = view.findViewById(R.id.tvBalance);
        ivProfileImage = view.findViewById(R.id.ivProfileRounded);
        tvEmail = view.findViewById(R.id.tvEmail);
        navigationView.addHeaderView(view);
    }

    /*Get Session Details*/

    public void getSession() {
        // A new SessionManager is built on the application context, and its user details are
        // copied into fields only when checkLogin is true. Because this runs only from onCreate, a
        // login that happens later while the activity lives does not fill these fields.
        session = new SessionManager(getApplicationContext());
        if (session.checkLogin()) {
            user = session.getUserDetails();
            System.out.println("size of the hashmap: " + user.size());
            balance = user.get("balance");
            System.out.println("balance : " + balance);
            email = user.get("email");
            name = user.get("name");
            logo = user.get("logo");
            id = user.get("id");
        }
    }

    /**
     * When logged out, both header texts are blanked. When logged in but id is null or empty, the
     * header is left as it is. Otherwise Picasso loads the logo URL into the round image, and the
     * view named tvMainBalance shows the name rather than the balance.
     */
    public void loadProfileImage() {
        if (!session.checkLogin()) {
            tvMainBalance.setText("");
            tvEmail.setText("");
        } else {
            if (id == null || id.isEmpty()) {

            } else {
                Picasso.with(this).load(logo).into(ivProfileImage);
                tvMainBalance.setText("Name : " + name);
                tvEmail.setText("Email : " + email);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating any menu resource, so the options menu has no items from
        // here.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // action_settings is reported as handled with no further action; every other id goes to
        // the superclass.
        return (id == R.id.action_settings) || super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        // Each case starts an activity, opens a share chooser or a store page, or calls
        // Utils.socialConnect. After the switch the drawer is closed for every item, and returning
        // true marks the item as selected.
        switch (id) {
            case R.id.nav_aboutus:
                startActivity(new Intent(MainActivity.this, AboutUs.class));
                break;

            case R.id.nav_faq:
                startActivity(new Intent(MainActivity.this, FAQActivity.class));
                break;

            case R.id.nav_terms:
                startActivity(new Intent(MainActivity.this, TermsAndCondition.class));
                break;

            case R.id.nav_invite:
                // Any exception while building or starting the share chooser is swallowed, so a
                // failure still ends with the drawer closing.
                try {
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                    String shareMessage = "\nI Tried This App For Recharge And its Cool\n\n";
                    // The store link ends with "&referrer=" and no referrer value appended.
                    shareMessage = shareMessage + "https://play.google.com/store/apps/details?id=" + getPackageName() + "&referrer=";
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                    startActivity(Intent.createChooser(sharingIntent, "Share"));
                } catch (Exception e) {
                }
                break;

            case R.id.nav_RateUs:
                rateApplication();
                break;

            case R.id.nav_SocialConnect:
                Utils.socialConnect(MainActivity.this);
                break;

            case R.id.nav_Call:
                startActivity(new Intent(MainActivity.this, ContactUs.class));
                break;
        }
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    private void rateApplication() {
        // The market: scheme targets an installed store app. If none can handle it,
        // ActivityNotFoundException switches to the web URL for the same package id.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + getApplicationContext().getPackageName())));
        } catch (ActivityNotFoundException e) {
            // No store app installed, fall back to the browser
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
        }
    }

    private void askForPermission(String permission, Integer requestCode) {
        // A request is made only when the permission is not yet granted; both rationale branches
        // issue the same request with the given code.
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
            }
        }
    }


    /**
     * Optional arguments b are attached only when non-null. isBack picks the animation pair, and
     * isHaveOptionMenu sets whether the fragment adds menu items. Every call pushes a back-stack
     * entry, so opening Home, then Profile, then Home again from the start leaves four entries.
     */
    public void replaceFragment(Fragment myFragment, Bundle b, boolean isHaveOptionMenu, boolean isBack, String title) {
        Log.e("TAg", "THIUS" + title);
        fm = getSupportFragmentManager();
        transaction = fm.beginTransaction();
        // The title is set immediately, while commit only schedules the fragment change, so the
        // title can change before the new fragment appears.
        tvMainTitle.setText(title);
        if (isBack)
            transaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left);
        else
            transaction.setCustomAnimations(R.anim.slide_left, R.anim.slide_right);
        if (b != null) {
            myFragment.setArguments(b);
        }
        myFragment.setHasOptionsMenu(isHaveOptionMenu);
        transaction.replace(R.id.container, myFragment);
        transaction.addToBackStack(null);
        transaction.commit();
        // Reads the drawer field, so this method must not run before onCreate assigns drawer.
        if (drawer.isDrawerOpen(Gravity.LEFT)) {
            drawer.closeDrawer(Gravity.LEFT);
        }
    }


    /**
     * Handles replies to the "OnBackPressed" broadcast sent by onBackPressed.
     */
    BroadcastReceiver onAcknowledgementReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean isBackAsUp = intent.getBooleanExtra("isBackAsUp", false);
            boolean acknowledgement = intent.getBooleanExtra("acknowledgement", false);

            // popBackStackImmediate runs only when acknowledgement is false, because of
            // short-circuit evaluation. If an entry was popped, nothing else happens; if the stack
            // was empty and isBackAsUp is false, the activity finishes. An acknowledgement of true
            // leaves everything as it is here.
            if (acknowledgement == false && !getSupportFragmentManager().popBackStackImmediate()) {
                if (isBackAsUp) {
                    if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    }
                } else {
                    finish();
                }
            }
        }
    };

    @Override
    protected void onPause() {
        // Pairs with the registration in onResume, so the receiver listens only while the activity
        // is resumed. Unregistering a receiver that is not registered throws.
        unregisterReceiver(onAcknowledgementReceiver);
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Registration comes before the header refresh, and both repeat on every resume, including
        // the first one after onCreate.
        registerReceiver(onAcknowledgementReceiver, new IntentFilter("acknowledgement"));
        loadProfileImage();
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called. An open drawer is closed; otherwise only the
        // broadcast is sent, and any further back action depends on an "acknowledgement" broadcast
        // arriving while this activity is resumed.
        if (drawer != null) {
            if (drawer.isDrawerOpen(Gravity.LEFT))
                drawer.closeDrawer(Gravity.LEFT);
            else
                sendBroadcast(new Intent("OnBackPressed"));
        } else
            sendBroadcast(new Intent("OnBackPressed"));
    }
}
