/*
 * Application subclass that records its one instance and holds static fields through which screens
 * share flight, hotel, bus, money-transfer and user data. On creation it stores itself, loads the
 * bold font into bariolBold and, when the session reports a login, copies id, email, mobile and
 * balance from it into the static user fields. Screens that read these fields depend on onCreate
 * having run first, and the list and object fields stay null until some screen assigns them.
 */
package com.bravolin.Yoport;

import android.app.Application;
import android.content.res.AssetManager;
import android.graphics.Typeface;

import com.bravolin.Yoport.Bus.model.ApiAvailableBus;
import com.bravolin.Yoport.Bus.model.BoardingPoint;
import com.bravolin.Yoport.Bus.model.Seat;
import com.bravolin.Yoport.flight.model.OngoingFlight;
import com.bravolin.Yoport.flight.model.taxDetails.FSCTaxOutput;
import com.bravolin.Yoport.flight.model.taxDetails.TaxOutput;
import com.bravolin.Yoport.hotel.model.hotelsearch.HotelDetail;
import com.bravolin.Yoport.money.model.RecipientList;
import com.bravolin.Yoport.utils.SessionManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppController extends Application {

    private static final String BARIOL_BOLD_PATH = "fonts/bariol_bold.otf";

    /**
     * Assigned in onCreate, so getInstance returns null before the application object has been
     * created.
     */
    private static AppController mInstance;

    public static Typeface bariolBold;

    public static List<OngoingFlight> ongoingFlights;
    public static List<OngoingFlight> returnFlights;
    public static OngoingFlight selectedReturnFlight;

    public static TaxOutput taxOutput;
    public static TaxOutput taxOutputReturn;
    public static FSCTaxOutput lccTaxOutput;
    public static FSCTaxOutput fscTaxOutput;
    public static OngoingFlight selectedOngoingFlight;
    public static String UserTrackId;
    public static String UserTrackIdLCC;
    public static ArrayList<HashMap<String, String>> flightPassengerDetailsList;
    /**
     * The status, error and user strings start empty rather than null, while firstName and
     * lastName start as a single space instead.
     */
    public static String STATUS = "";
    public static String ERROR_NO = "";
    public static String ERROR_DESC = "";
    public static List<HotelDetail> hotelDetails;
    public static String userId = "";
    public static String mobile = "";
    public static String balance = "";
    public static List<ApiAvailableBus> busDetails;
    public static List<Seat> seatList;
    public static String email = "";
    public static List<BoardingPoint> boardingPoints;
    public static ApiAvailableBus selectedBusDetails;
    public static List<RecipientList> recipientList;
    public static String firstName = " ";
    public static String lastName = " ";
    public static String agentLogo = "";
    public static String USER_NAME = "" ;
    public static String WALLET_BALANCE = "" ;

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        initTypeface();
        // A login kept in the session since an earlier run fills the agent's fields again.
        SessionManager session = new SessionManager(this);
        if (session.checkLogin()) {
            // Any key missing from the session map leaves its field null, because HashMap.get
            // returns null for an absent key.
            HashMap<String, String> user = session.getUserDetails();
            userId = user.get("id");
            email = user.get("email");
            mobile = user.get("mobile");
            balance = user.get("balance");
        }
    }

    private void initTypeface() {
        // The font is loaded once here and then shared through the static bariolBold field.
        bariolBold = Typeface.createFromAsset(getAssets(), BARIOL_BOLD_PATH);
    }

    /**
     * Lists the asset paths of .ttf and .otf files in the fonts folder after a first entry
     * Default, so files a.ttf and b.txt give Default and fonts/a.ttf. If listing throws
     * IOException, the stack trace is printed and null is returned.
     */
    private List<String> getFontList() {
        AssetManager am = getAssets();
        List fontList = null;
        try {
            String[] fileList = am.list("fonts");
            fontList = new ArrayList();
            fontList.add("Default");
            for (int i = 0; i < fileList.length; i++)
                if (fileList[i].endsWith(".ttf") || fileList[i].endsWith(".otf"))
                    fontList.add("fonts/" + fileList[i]);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return fontList;
    }
}
