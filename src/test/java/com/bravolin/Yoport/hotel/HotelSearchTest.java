/*
 * Exercises the hotel flow under Robolectric: the search form (HotelSearch), its city list
 * (HotelList), the results (HotelSearchResult) and a hotel's details (HotelDetails). Robolectric
 * records started Intents without launching them, so each next screen is built by hand from the
 * Intent the previous one started. Most tests seed the form through form, which saves the city and
 * dates to preferences before the activity is built. search taps Search and returns the results
 * Intent, or null when a snackbar came instead. Several tests read the answer from
 * AppController.hotelDetails after search returns.
 */
package com.bravolin.Yoport.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bravolin.Yoport.AppController;
import com.bravolin.Yoport.R;
import com.bravolin.Yoport.TestSupport;
import com.bravolin.Yoport.activity.MainActivity;
import com.bravolin.Yoport.dbhandler.DatabaseHandler;
import com.bravolin.Yoport.hotel.activity.HotelDetails;
import com.bravolin.Yoport.hotel.activity.HotelList;
import com.bravolin.Yoport.hotel.activity.HotelSearch;
import com.bravolin.Yoport.hotel.activity.HotelSearchResult;
import com.bravolin.Yoport.hotel.model.hotelsearch.HotelDetail;
import com.bravolin.Yoport.hotel.model.hotelsearch.Row;
import com.bravolin.Yoport.utils.Constants;
import com.bravolin.Yoport.utils.PreferencesUtils;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

@RunWith(RobolectricTestRunner.class)
public class HotelSearchTest {

    /**
     * Most dates are offsets from this day, so the tests work whatever day they run; one test uses
     * fixed dates in 2035 and 2036 instead.
     */
    private static final LocalDate TODAY = LocalDate.now();

    @Before
    public void setUp() throws Exception {
        TestSupport.startBackend();
    }

    @Test
    public void theHotelTileOpensTheFormWhichFetchesTheCitiesAndOneIsChosenFromTheList() {
        // Built directly and waited on, because the hotel tile may not yet be in the view tree
        // when setup returns.
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.waitUntil(() -> home.findViewById(R.id.llFragmentHomeHotel) != null);
        home.findViewById(R.id.llFragmentHomeHotel).performClick();
        // The Intent started by the tile's click is replayed into a fresh HotelSearch.
        HotelSearch form = Robolectric.buildActivity(HotelSearch.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // The form loads the cities when it opens; three rows in the local hotelCity table mark
        // the end of that load, and at that point no city is chosen yet.
        TestSupport.waitUntil(() -> new DatabaseHandler(form).getAllHotel("hotelCity").size() == 3);
        assertEquals("Select", text(form, R.id.tvFlightSearchFromAirportName));

        form.findViewById(R.id.llSearchFlightSourceSelection).performClick();
        // The Intent is kept so that receiveResult can send the chosen city back as the answer to
        // this same request.
        Intent chooseCity = shadowOf(form).getNextStartedActivity();
        HotelList list = Robolectric.buildActivity(HotelList.class, chooseCity).setup().get();
        // The SearchView is found by walking the window's views, and it appearing is taken as the
        // list being ready.
        TestSupport.waitUntil(() -> find(list.getWindow().getDecorView(), SearchView.class) != null);
        ListView cities = (ListView) list.findViewById(R.id.listView);
        assertEquals(3, cities.getAdapter().getCount());
        // The filter "JA" leaves one of the three cities, so position 0 is that city, which the
        // form later shows as Jaipur.
        find(list.getWindow().getDecorView(), SearchView.class).setQuery("JA", false);
        assertEquals(1, cities.getAdapter().getCount());
        shadowOf(cities).performItemClick(0);

        // Picking a city finishes the list with a result, and the test hands that result to the
        // form itself.
        assertTrue(list.isFinishing());
        shadowOf(form).receiveResult(chooseCity, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertEquals("Jaipur", text(form, R.id.tvFlightSearchFromAirportName));
    }

    @Test
    public void checkOutIsNeverBeforeCheckIn() {
        // Both dates start on today, so check-out's earliest allowed day is today.
        HotelSearch form = form("Goa", TODAY, TODAY);

        // Moving check-out to day 8 changes only the check-out label.
        pick(form, R.id.llFlightSearchReturnDate, TODAY.plusDays(8));
        assertEquals(dayText(TODAY.plusDays(8)), text(form, R.id.tvFlightSearchReturnDate));
        // Check-out may be moved back to any day from check-in on, not only from its own date.
        DatePickerDialog checkOut = open(form, R.id.llFlightSearchReturnDate);
        assertFalse(outOfRange(checkOut, TODAY.plusDays(3)));
        // Yesterday is refused because it falls before check-in.
        assertTrue(outOfRange(checkOut, TODAY.minusDays(1)));
        // Dismissed so that the next open finds a new "Select Date" fragment and not this one.
        checkOut.dismiss();

        // Check-in moves to day 10, past the day-8 check-out, so the form moves check-out along to
        // day 10, label and year included, and the picker now refuses day 9.
        pick(form, R.id.llFlightSearchDepartureDate, TODAY.plusDays(10));
        assertEquals(dayText(TODAY.plusDays(10)), text(form, R.id.tvFlightSearchDepartureDate));
        assertEquals(dayText(TODAY.plusDays(10)), text(form, R.id.tvFlightSearchReturnDate));
        assertEquals(String.valueOf(TODAY.plusDays(10).getYear()), text(form, R.id.tvFlightSearchReturnDateYear));
        checkOut = open(form, R.id.llFlightSearchReturnDate);
        assertTrue(outOfRange(checkOut, TODAY.plusDays(9)));
        assertFalse(outOfRange(checkOut, TODAY.plusDays(10)));
    }

    @Test
    public void theRoomsAndGuestsOnTheFormAreSearchedAndTheHotelsThatHoldThemAreListed() {
        // Two nights, from day 10 to day 12.
        HotelSearch form = form("Goa", TODAY.plusDays(10), TODAY.plusDays(12));
        LinearLayout rooms = (LinearLayout) form.findViewById(R.id.llHotelSearchRooms);
        // Other tests use room 0 without tapping Add Room, so the form opens with one room, yet
        // four taps leave four rows: the count after tapping is not one plus four.
        for (int tap = 0; tap < 4; tap++) {
            form.findViewById(R.id.tvHotelSearchAddRoom).performClick();
        }
        assertEquals(4, rooms.getChildCount());
        // Rows are deleted from the end, index 3 and then 2, so each index is still valid when
        // used; deleting index 2 first would move the last row to index 2.
        rooms.getChildAt(3).findViewById(R.id.ivAddRoomDeleteRoom).performClick();
        rooms.getChildAt(2).findViewById(R.id.ivAddRoomDeleteRoom).performClick();
        assertEquals(2, rooms.getChildCount());
        // Two taps bring the second room to 3 adults, so a room starts with one adult.
        tap(rooms.getChildAt(1), R.id.ivAddRoomAdultPlus, 2);
        assertEquals("3", text(rooms.getChildAt(1), R.id.tvAddRoomAdultsNumber));

        // Only the Family Suite holds three adults: two of them for two nights.
        HotelSearchResult results = Robolectric.buildActivity(HotelSearchResult.class, search(form)).setup().get();
        ListView hotels = (ListView) results.findViewById(R.id.lvHotelSearchResult);
        assertEquals(1, hotels.getAdapter().getCount());
        View row = hotels.getChildAt(0);
        assertEquals("Sea Breeze Resort", text(row, R.id.tvHotelSearchResultDatesetHotelName));
        assertEquals("Calangute Beach Road", text(row, R.id.tvHotelSearchResultDatesetAddress));
        assertEquals("4 Star", text(row, R.id.tvHotelSearchResultDatesetStarRating));
        assertEquals("Rs 24000", text(row, R.id.tvHotelSearchResultDatesetPrice));
        assertEquals("Check In 12:00 PM - Check Out 11:00 AM", text(row, R.id.tvHotelSearchResultDatesetCheckInOut));
        // Waits for Picasso's bitmap, because the ImageView is still empty when the row is first
        // drawn.
        waitForPicture((ImageView) row.findViewById(R.id.ivHotelSearchResultDatesetHotelImage));
    }

    @Test
    public void theTappedHotelShowsItsImagesRoomTypesAndInformation() {
        // A two-night stay from day 3 to day 5 in the single default room returns two hotels; the
        // second row is the one tapped.
        Intent found = search(form("Goa", TODAY.plusDays(3), TODAY.plusDays(5)));
        HotelSearchResult results = Robolectric.buildActivity(HotelSearchResult.class, found).setup().get();
        ListView hotels = (ListView) results.findViewById(R.id.lvHotelSearchResult);
        assertEquals(2, hotels.getAdapter().getCount());
        shadowOf(hotels).performItemClick(1);

        // The row's click started HotelDetails, and its Intent is replayed; the test then waits
        // until the name view exists.
        HotelDetails details = Robolectric.buildActivity(HotelDetails.class, shadowOf(results).getNextStartedActivity()).setup().get();
        TestSupport.waitUntil(() -> details.findViewById(R.id.tvHotelInformationName) != null);
        assertEquals("Palm Grove Inn", text(details, R.id.tvHotelInformationName));
        assertEquals("Check In 01:00 PM - Check Out 10:00 AM", text(details, R.id.tvHotelInformationCheckInOut));
        LinearLayout roomTypes = (LinearLayout) details.findViewById(R.id.llRoomTypeRows);
        assertEquals(1, roomTypes.getChildCount());
        assertEquals("Standard Room", text(roomTypes.getChildAt(0), R.id.tvRoomTypeDatasetRoomType));
        // Tax is 12 percent of the room charges: 3600 × 0.12 = 432.
        assertEquals("Room Charges : Rs 3600", text(roomTypes.getChildAt(0), R.id.tvRoomTypeDatasetCharges));
        assertEquals("Tax : Rs 432", text(roomTypes.getChildAt(0), R.id.tvRoomTypeDatasetTax));

        View banner = details.findViewById(R.id.ivHotelDetailsRoomImages);
        waitForPicture((ImageView) banner.findViewById(R.id.bannerImage));
        // Once the banner's picture is in, its loading view must be gone.
        assertEquals(View.GONE, banner.findViewById(R.id.bannerImageLoading).getVisibility());
    }

    @Test
    public void aRowReusedForAHotelWithoutAPictureShowsNoOtherHotelsPicture() {
        // The Intent is taken before the results screen is built, so the emptied picture set below
        // is what that screen's adapter reads.
        Intent found = search(form("Goa", TODAY.plusDays(3), TODAY.plusDays(5)));
        // The Palm Grove comes without a picture.
        AppController.hotelDetails.get(1).setHotelImages("");
        HotelSearchResult results = Robolectric.buildActivity(HotelSearchResult.class, found).setup().get();
        ListView hotels = (ListView) results.findViewById(R.id.lvHotelSearchResult);
        // Row 0 is drawn with its picture first, so the view already holds a bitmap before it is
        // reused.
        View row = hotels.getChildAt(0);
        ImageView picture = (ImageView) row.findViewById(R.id.ivHotelSearchResultDatesetHotelImage);
        waitForPicture(picture);

        // Passing row 0's view as convertView repeats the recycling ListView does; binding a hotel
        // with an empty picture string must clear the old bitmap.
        hotels.getAdapter().getView(1, row, hotels);
        assertEquals("Palm Grove Inn", text(row, R.id.tvHotelSearchResultDatesetHotelName));
        assertNull(picture.getDrawable());
    }

    @Test
    public void roomTypesAreOfferedOnlyWhenTheyHoldEachRoomsGuestsAndAreFreeEveryNight() {
        // One room for two adults and a child: the Palm Grove's rooms take no children.
        HotelSearch form = form("Goa", LocalDate.of(2035, 12, 30), LocalDate.of(2036, 1, 1));
        // The form's first room starts with one adult, so one tap makes two; then one child is
        // added and its age raised six times.
        View room = ((LinearLayout) form.findViewById(R.id.llHotelSearchRooms)).getChildAt(0);
        tap(room, R.id.ivAddRoomAdultPlus, 1);
        tap(room, R.id.ivAddRoomChildrenPlus, 1);
        tap(room, R.id.ivAddRoomChildAgeOnePlus, 6);
        // The returned Intent is not used; the answer is read from AppController.hotelDetails.
        search(form);
        // The Family Suite has no room free on the night of 31 December 2035.
        assertEquals(1, AppController.hotelDetails.size());
        assertEquals("Sea Breeze Resort", AppController.hotelDetails.get(0).getHotelName());
        // roomTypes adds each rate-plan row's room type followed by a space, and Deluxe Room
        // appears in two rows.
        assertEquals("Deluxe Room Deluxe Room ", roomTypes(AppController.hotelDetails.get(0)));

        // A stay that leaves on 31 December does not need that night.
        form = form("Goa", LocalDate.of(2035, 12, 29), LocalDate.of(2035, 12, 31));
        // No age taps this time; the Family Suite returns only because the stay no longer needs
        // the night of 31 December.
        room = ((LinearLayout) form.findViewById(R.id.llHotelSearchRooms)).getChildAt(0);
        tap(room, R.id.ivAddRoomAdultPlus, 1);
        tap(room, R.id.ivAddRoomChildrenPlus, 1);
        search(form);
        assertEquals("Deluxe Room Deluxe Room Family Suite ", roomTypes(AppController.hotelDetails.get(0)));
    }

    @Test
    public void chargesAreTheNightlyRateForEveryNightAndRoomLessThePromotionPlusTax() {
        // Three nights, day 20 to day 23, with a second room added, so each total covers 3 × 2 = 6
        // room-nights.
        HotelSearch form = form("Goa", TODAY.plusDays(20), TODAY.plusDays(23));
        form.findViewById(R.id.tvHotelSearchAddRoom).performClick();
        search(form);

        HotelDetail seaBreeze = AppController.hotelDetails.get(0);
        // 18000 over 6 room-nights is 3000 a room a night.
        assertEquals("18000", seaBreeze.getLowRate());
        assertEquals("36000", seaBreeze.getHighrate());
        Row breakfast = seaBreeze.getRatePlanDetails().getRow().get(1);
        // The Early Bird promotion is 10 percent of the charges: 21000 × 0.10 = 2100.
        assertEquals("21000", breakfast.getRoomCharges());
        assertEquals("Early Bird", breakfast.getPromotionName());
        assertEquals("2100", breakfast.getPromotionTotal());
        // Tax is 12 percent of the charges less the promotion: (21000 − 2100) × 0.12 = 18900 ×
        // 0.12 = 2268.
        assertEquals("2268", breakfast.getTax());
        Row roomOnly = seaBreeze.getRatePlanDetails().getRow().get(0);
        assertEquals("", roomOnly.getPromotionName());
        // With no promotion the tax is 12 percent of the full charges, 18000 × 0.12 = 2160.
        assertEquals("2160", roomOnly.getTax());
        // Palm Grove's single rate, 10800 over 6 room-nights, is 1800 a night, the same nightly
        // figure as the details test's 3600 for two nights.
        assertEquals("10800", AppController.hotelDetails.get(1).getLowRate());
        assertEquals("10800", AppController.hotelDetails.get(1).getHighrate());
    }

    @Test
    public void noHotelIsAvailableForNoCityNoNightTooManyGuestsOrTooManyRooms() {
        // "Select" is the form's label when no city is chosen, and equal dates give a stay of zero
        // nights.
        assertNoHotel(form("Select", TODAY.plusDays(2), TODAY.plusDays(4)));
        assertNoHotel(form("Goa", TODAY.plusDays(2), TODAY.plusDays(2)));

        // Three taps on a room that starts with one adult ask four adults of a single Jaipur room.
        HotelSearch form = form("Jaipur", TODAY.plusDays(2), TODAY.plusDays(4));
        tap(((LinearLayout) form.findViewById(R.id.llHotelSearchRooms)).getChildAt(0), R.id.ivAddRoomAdultPlus, 3);
        assertNoHotel(form);

        // A second room in Mumbai asks for more rooms.
        form = form("Mumbai", TODAY.plusDays(2), TODAY.plusDays(4));
        form.findViewById(R.id.tvHotelSearchAddRoom).performClick();
        assertNoHotel(form);
    }

    /** The hotel form as it opens with this city and these dates kept from an earlier visit. */
    private static HotelSearch form(String city, LocalDate checkIn, LocalDate checkOut) {
        // The day-first pattern used to write the dates into preferences.
        DateTimeFormatter kept = DateTimeFormatter.ofPattern("dd/MM/yyyy");
        PreferencesUtils.saveStringPreference(RuntimeEnvironment.getApplication(), Constants.HotelCity, city);
        PreferencesUtils.saveStringPreference(RuntimeEnvironment.getApplication(), Constants.checkInDate, kept.format(checkIn));
        PreferencesUtils.saveStringPreference(RuntimeEnvironment.getApplication(), Constants.checkOutDate, kept.format(checkOut));
        // Built only after the three preferences are saved, so the activity reads them when it
        // starts.
        HotelSearch form = Robolectric.buildActivity(HotelSearch.class).setup().get();
        // Any row in hotelCity is enough here, since the city comes from preferences and not from
        // the list.
        TestSupport.waitUntil(() -> !new DatabaseHandler(form).getAllHotel("hotelCity").isEmpty());
        return form;
    }

    /** Taps Search; the results screen's Intent, or null when a snackbar came instead. */
    private static Intent search(HotelSearch form) {
        form.findViewById(R.id.btnHotelSearchSearch).performClick();
        // Either outcome ends the wait; peek leaves the Intent queued so the next line can take
        // it, and getNextStartedActivity gives null when only a snackbar came.
        TestSupport.waitUntil(() -> shadowOf(form).peekNextStartedActivity() != null || snackbar(form) != null);
        return shadowOf(form).getNextStartedActivity();
    }

    private static void assertNoHotel(HotelSearch form) {
        assertNull(search(form));
        // search has already waited for one of the two outcomes, so the snackbar is read at once.
        assertEquals("No Any Hotel Available", snackbar(form));
    }

    /** Picasso hands a loaded picture over after a short delay, so the clock is moved on meanwhile. */
    private static void waitForPicture(ImageView picture) {
        TestSupport.waitUntil(() -> {
            // Each poll moves the main looper's clock on by 250 ms, so delayed posts such as
            // Picasso's hand-over can run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            // Only a BitmapDrawable ends the wait; any other drawable keeps the wait going.
            return picture.getDrawable() instanceof BitmapDrawable;
        });
    }

    private static String snackbar(Activity activity) {
        // The id belongs to the design support library's snackbar; when no snackbar is attached
        // the lookup gives null, which search uses as its second way out of the wait.
        TextView text = (TextView) activity.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    private static DatePickerDialog open(HotelSearch form, int dateId) {
        form.findViewById(dateId).performClick();
        // The picker is a fragment tagged "Select Date", so the test waits until it is attached.
        TestSupport.waitUntil(() -> form.getFragmentManager().findFragmentByTag("Select Date") != null);
        return (DatePickerDialog) form.getFragmentManager().findFragmentByTag("Select Date");
    }

    private static void pick(HotelSearch form, int dateId, LocalDate date) {
        DatePickerDialog picker = open(form, dateId);
        // The picker numbers months from 0, hence the minus one: a pick on 15 March passes month
        // 2.
        picker.onDayOfMonthSelected(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        // OK commits the date; the wait then makes sure the fragment is gone, so the next open
        // finds a new one.
        picker.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        TestSupport.waitUntil(() -> form.getFragmentManager().findFragmentByTag("Select Date") == null);
    }

    private static boolean outOfRange(DatePickerDialog picker, LocalDate date) {
        // The same 0-based month; the picker says whether it would refuse that day.
        return picker.isOutOfRange(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
    }

    private static String dayText(LocalDate date) {
        // The form's day label, for example "March 05" for 5 March; the year is shown in a
        // separate view.
        return DateTimeFormatter.ofPattern("MMMM dd").format(date);
    }

    /**
     * Clicks a view inside one room row the given number of times; zero times does nothing.
     */
    private static void tap(View room, int id, int times) {
        for (int tap = 0; tap < times; tap++) {
            room.findViewById(id).performClick();
        }
    }

    /**
     * Joins every rate-plan row's room type with a trailing space, so two Deluxe rows give "Deluxe
     * Room Deluxe Room ".
     */
    private static String roomTypes(HotelDetail hotel) {
        String names = "";
        for (Row row : hotel.getRatePlanDetails().getRow()) {
            names += row.getHotelRoomTypeDesc() + " ";
        }
        return names;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first, the root included, returning the first match; null when nothing matches, which
     * the waits above poll on.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int child = 0; child < ((ViewGroup) view).getChildCount(); child++) {
                T found = find(((ViewGroup) view).getChildAt(child), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
