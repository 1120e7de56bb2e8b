/*
 * Builds the home screen: a swipeable image slider with a row of position dots, plus a grid of
 * service tiles that each launch their own activity. onCreateView inflates the layout, looks up
 * the tiles, attaches their click listeners, sets up the slider, and then reads the logged-in
 * user's email, balance and id from SessionManager. The add-money and transfer tiles check the
 * session when tapped; with no login they swap this screen for the Login fragment through
 * replaceFragment. A back press is intercepted so that the hosting activity finishes only on a
 * second press within four seconds.
 */
package com.bravolin.Yoport.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravolin.Yoport.Bus.Activity.BusSearch;
import com.bravolin.Yoport.R;
import com.bravolin.Yoport.activity.AddMoney;
import com.bravolin.Yoport.activity.DTHRecharge;
import com.bravolin.Yoport.activity.DataCardRecharge;
import com.bravolin.Yoport.activity.Electricity;
import com.bravolin.Yoport.activity.Gas;
import com.bravolin.Yoport.activity.Insurance;
import com.bravolin.Yoport.activity.LandLine;
import com.bravolin.Yoport.activity.MetroBill;
import com.bravolin.Yoport.activity.MobileRecharge;
import com.bravolin.Yoport.activity.Postpaid;
import com.bravolin.Yoport.activity.TransferActivity;
import com.bravolin.Yoport.activity.WaterBill;
import com.bravolin.Yoport.adapter.SliderPagerAdapter;
import com.bravolin.Yoport.flight.activity.FlightSearch;
import com.bravolin.Yoport.hotel.activity.HotelSearch;
import com.bravolin.Yoport.money.MoneyTransfer;
import com.bravolin.Yoport.rest.ApiClient;
import com.bravolin.Yoport.rest.ApiInterface;
import com.bravolin.Yoport.ui.BaseFragment;
import com.bravolin.Yoport.utils.CustomToast;
import com.bravolin.Yoport.utils.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainScreen extends BaseFragment {

    DrawerLayout drawer;
    LinearLayout llMoneyTransfer, llSendMoney;
    LinearLayout llMobile, llDTH, llDataCard, llBroadBand, llLandLine, llPower, llGas, llInsurance, llWater, llMetro, llAddMoney, llTransfer,
            llFlight, llHotel, llBus;
    HashMap<String, String> user;
    SessionManager session;
    /**
     * Of these, only email, balance and id are assigned in this class, all from the session's user
     * map in onCreateView.
     */
    String email, getEmail, senderAmount, agentEmail, balance, otpStr, id;
    ProgressDialog progressDialog;
    ApiInterface apiService;
    /**
     * Both are overwritten on every replaceFragment call, so they hold only the most recent
     * transaction.
     */
    FragmentManager fm;
    FragmentTransaction transaction;
    TextView tvMainTitle;
    int page_position = 0;
    /**
     * Starts at 0, so the first back press always falls outside the four-second window and only
     * shows the warning.
     */
    long lastBackPressTime = 0;
    String firstSenderMobile;

    // slider view
    private ViewPager viewPager;
    private int layouts[];
    private LinearLayout dotsLayout;
    private TextView[] dots;
    private ViewPager vp_slider;
    private LinearLayout ll_dots;

    // Slider ArrayList
    ArrayList<String> slider_image_list;

    SliderPagerAdapter sliderPagerAdapter;
    List<String> imagesList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root does not take layout params from container; the
        // fragment framework attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_home_new, null);
        vp_slider = view.findViewById(R.id.vp_slider_new);
        ll_dots = view.findViewById(R.id.ll_dots);
        // The order matters: views must be looked up before listeners are attached to them, and
        // init relies on vp_slider and ll_dots being assigned just above.
        setWidgetReferences(view);
        bindWidgetEventHandler();
        init();
        // initialize session object
        session = new SessionManager(getActivity());
        user = session.getUserDetails();
        email = user.get("email");
        balance = user.get("balance");
        id = user.get("id");

        return view;
    }

    private void init() {

        // initializing ArrayList
        slider_image_list = new ArrayList<>();

        // Three slide URLs; both the slider's page count and the number of dots drawn by
        // addBottomDots follow this list's size.
        slider_image_list.add("http://www.shop.example/images/mobile/flight1.jpg");
        slider_image_list.add("http://www.shop.example/images/mobile/today.jpg");
        slider_image_list.add("http://www.shop.example/images/mobile/paytm.jpg");

        // call SliderPagerAdapter
        sliderPagerAdapter = new SliderPagerAdapter(getActivity(), slider_image_list);
        vp_slider.setAdapter(sliderPagerAdapter);

        // Only page selection is handled: each newly selected page rebuilds the dots with its own
        // dot highlighted. No dots are drawn until the first page change, since init does not call
        // addBottomDots itself.
        vp_slider.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                addBottomDots(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
    /**
     * Rebuilds the indicator from scratch: one bullet per slide, all black, then the current one
     * white. With three images and currentPage 1, the row reads black, white, black. currentPage
     * must be below the list size, or the array index fails.
     */
    private void addBottomDots(int currentPage) {
        dots = new TextView[slider_image_list.size()];

        // Clearing first keeps the row at exactly one dot per slide; without it, each page change
        // would append another full set.
        ll_dots.removeAllViews();
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(getActivity());
            dots[i].setText(Html.fromHtml("&#8226;"));
            dots[i].setTextSize(35);
            dots[i].setTextColor(Color.parseColor("#000000"));
            ll_dots.addView(dots[i]);
        }

        // This guard skips the highlight when the list is empty, where dots[currentPage] would be
        // out of range.
        if (dots.length > 0)
            dots[currentPage].setTextColor(Color.parseColor("#FFFFFF"));
    }

    /**
     * Swaps the fragment in the host's R.id.container for myFragment and records the swap on the
     * back stack, so a back press returns to the previous fragment. isBack picks the
     * slide_in_left/slide_out_left animations; otherwise slide_left/slide_right is used. data,
     * when not null, becomes the new fragment's arguments. title is only written to the log.
     */
    public void replaceFragment(Fragment myFragment, Bundle data, boolean isHaveOptionMenu, boolean isBack, String title) {
        Log.e("TAg", "THIUS" + title);
        // The fragment must be attached when this runs, since the transaction comes from the
        // manager that hosts it.
        fm = getFragmentManager();
        transaction = fm.beginTransaction();
        if (isBack) {
            transaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left);
        } else
            transaction.setCustomAnimations(R.anim.slide_left, R.anim.slide_right);
        if (data != null) {
            myFragment.setArguments(data);
        }
        myFragment.setHasOptionsMenu(isHaveOptionMenu);
        transaction.replace(R.id.container, myFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Creates an ApiInterface implementation from the client returned by ApiClient.getClient() and
     * stores it in apiService.
     */
    public void setApiClient() {
        apiService = ApiClient.getClient().create(ApiInterface.class);
    }

    private void bindWidgetEventHandler() {
        // Each tile listener starts its activity from the hosting activity. Only the add-money and
        // transfer tiles check the login first.
        llMobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), MobileRecharge.class));
            }
        });

        llAddMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When checkLogin returns true, AddMoney opens; otherwise this screen is replaced
                // by a fresh Login fragment with no arguments, no options menu and the forward
                // animation pair.
                if (session.checkLogin()) {
                    startActivity(new Intent(getActivity(), AddMoney.class));
                } else {
                    replaceFragment(new Login(), null, false, false, "Login");
                }
            }
        });

        llTransfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same login gate as add money, routing to TransferActivity when a login is
                // present.
                if (session.checkLogin()) {
                    startActivity(new Intent(getActivity(), TransferActivity.class));
                } else {
                    replaceFragment(new Login(), null, false, false, "Login");
                }
            }
        });

        llDTH.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), DTHRecharge.class));
            }
        });

        llDataCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), DataCardRecharge.class));
            }
        });

        llBroadBand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), Postpaid.class));
            }
        });

        llLandLine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), LandLine.class));
            }
        });

        llPower.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), Electricity.class));
            }
        });

        llGas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), Gas.class));
            }
        });

        llInsurance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), Insurance.class));
            }
        });

        llWater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), WaterBill.class));
            }
        });

        llMetro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), MetroBill.class));
            }
        });

        llFlight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), FlightSearch.class));
            }
        });

        // The send-money and money-transfer tiles both open the same MoneyTransfer activity.
        llSendMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), MoneyTransfer.class));
            }
        });

        llMoneyTransfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), MoneyTransfer.class));
            }
        });

        llHotel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), HotelSearch.class));
            }
        });

        llBus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), BusSearch.class));
            }
        });


    }

    /**
     * Each tile is found by id and cast. An id missing from fragment_home_new yields null here,
     * and then a NullPointerException when bindWidgetEventHandler attaches a listener.
     */
    private void setWidgetReferences(View view) {
        llMobile = (LinearLayout) view.findViewById(R.id.llFragmentHomeMobile);
        llAddMoney = (LinearLayout) view.findViewById(R.id.llFragmentHomeAddMoney);
        llTransfer = (LinearLayout) view.findViewById(R.id.llFragmentHomeTransfer);
        llDTH = (LinearLayout) view.findViewById(R.id.llFragmentHomeDTH);
        llDataCard = (LinearLayout) view.findViewById(R.id.llFragmentHomeDataCard);
        llBroadBand = (LinearLayout) view.findViewById(R.id.llFragmentHomeBroadBand);
        llLandLine = (LinearLayout) view.findViewById(R.id.llFragmentHomeLandLine);
        llPower = (LinearLayout) view.findViewById(R.id.llFragmentHomePower);
        llInsurance = (LinearLayout) view.findViewById(R.id.llFragmentHomeInsurance);
        llGas = (LinearLayout) view.findViewById(R.id.llFragmentHomeGas);
        llWater = (LinearLayout) view.findViewById(R.id.llFragmentHomeWater);
        llMetro = (LinearLayout) view.findViewById(R.id.llFragmentHomeMetro);
        llFlight = (LinearLayout) view.findViewById(R.id.llFragmentHomeFlight);
        llMoneyTransfer = (LinearLayout) view.findViewById(R.id.llFragmentHomeMoneyTransfer);
        llSendMoney = (LinearLayout) view.findViewById(R.id.llFragmentHomeSendMoney);
        llHotel = (LinearLayout) view.findViewById(R.id.llFragmentHomeHotel);
        llBus = (LinearLayout) view.findViewById(R.id.llFragmentHomeBus);
    }

    /**
     * Double-press exit: a press more than 4000 ms after the last recorded one only shows a toast
     * and records its time, while a press inside that window finishes the activity. For example,
     * with lastBackPressTime at 0, a press at 10000 warns (0 < 6000) and stores 10000; a press at
     * 12000 finishes (10000 is not below 8000). It returns true in both cases.
     */
    @Override
    public boolean onFragmentBackPressed() {
        // Exit only when back is pressed twice within 4 seconds
        if ((lastBackPressTime < (System.currentTimeMillis() - 4 * 1000))) {
            CustomToast.showToast(getActivity(), "Press back again to Exit");
            // The time is stored only on the warning branch, so the window is measured from the
            // warning press, not from the exit press.
            lastBackPressTime = System.currentTimeMillis();
        } else {
            getActivity().finish();
        }
        return true;
    }

}
