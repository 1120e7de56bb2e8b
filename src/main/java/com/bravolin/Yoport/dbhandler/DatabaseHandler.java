/*
 * Caches travel and payment reference data in a local SQLite database. It holds airport lists (a
 * domestic and an international table with the same layout), airline names with image links, bank
 * codes parsed from JSON, hotel and bus cities, and a working list of flight search results.
 * Callers load a batch through an insert method, then read it back as model lists, as single
 * looked-up values, or as flight rows flattened into "***"-joined strings sorted by one column.
 * Most methods open the database, do their work and close it before returning, so no connection is
 * held between calls; only four of them are synchronized on this instance.
 */
package com.bravolin.Yoport.dbhandler;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bravolin.Yoport.Bus.model.BusCity;
import com.bravolin.Yoport.flight.model.Airports;
import com.bravolin.Yoport.flight.model.FlightDetail;
import com.bravolin.Yoport.hotel.model.HotelData;
import com.bravolin.Yoport.money.model.BankCode;
import com.bravolin.Yoport.utils.Utils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The column-name constants are shared by the CREATE statements, the inserts and the cursor
 * lookups, so renaming one changes all three at once. A database file that already exists keeps
 * its old column names until onUpgrade rebuilds it.
 */
public class DatabaseHandler extends SQLiteOpenHelper {
    /**
     * Raising this value makes SQLiteOpenHelper call onUpgrade on the next open, which discards
     * every cached row in all seven tables.
     */
    public static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "vipswallet";
    public static final String TABLE_AIRPORTS = "airports";
    public static final String TABLE_BUS_CITY = "busCity";
    public static final String TABLE_HOTEL_CITY = "hotelCity";
    public static final String TABLE_AIRPORTS_INTERNATIONAL = "airportsInterNational";
    public static final String TABLE_FLIGHT_LIST = "flight_list";
    public static final String TABLE_AIRLINE_IMAGE = "airlineImages";
    public static final String TABLE_BANK_CODE = "bankCode";
    //List global values fields
    public static final String AIRPORT_ID = "airport_id";
    public static final String AIRPORT_NAME = "airport_name";
    public static final String AIRPORT_CODE = "airport_code";
    /**
     * Used as the city column of both airport tables and also of the hotel city table.
     */
    public static final String CITY = "airport_city";
    public static final String CITY_NAME = "city_name";
    /**
     * Holds the same text as ID, so a cursor lookup by FL_ID on the hotel or bank tables resolves
     * to their id column.
     */
    public static final String FL_ID = "id";

    public static final String FLIGHT_DEPARTURE = "flight_dep"; //double val
    public static final String FLIGHT_ARRIVAL = "flight_arrv"; //double val
    public static final String FLIGHT_DURATION = "flight_duration"; //double val
    public static final String FLIGHT_PRISE = "flight_price"; //double val
    public static final String FLIGHT_BASIC = "flight_basic"; //double val
    public static final String FLIGHT_N_STOPS = "flight_stops"; //double val
    public static final String FLIGHT_AIR_CODE = "flight_air_code"; //String val
    public static final String FLIGHT_ID = "flight_id"; //String val
    public static final String FLIGHT_CLASS_CODE = "flight_ccode"; //String val
    public static final String FLIGHT_NUM = "flight_num"; //String val
    public static final String FLIGHT_FARE_TYPE = "flight_fare_type"; //String val

    public static final String AIRLINE_NAME = "flight_name"; //String val
    public static final String AIRLINE_CODE = "flight_code"; //String val
    public static final String AIRLINE_IMAGE = "flight_image"; //String val
    public static final String BANK_CODE = "bank_code"; //String val
    public static final String BANK_NAME = "bank_name"; //String val
    public static final String ID = "id"; //String val
    /**
     * Stores the value read from the JSON key "sl" in insertBankCode and returned through setSl in
     * getAllBankCode.
     */
    public static final String S1 = "s1"; //String val
    public static final String IS_DOMESTIC = "isDomestic"; //String val

    /**
     * No CursorFactory is passed, so the platform's default cursors are used.
     */
    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The id column is INTEGER PRIMARY KEY and no insert supplies it, so SQLite fills it with
        // the next rowid. airport_id receives the list index instead.
        String CREATE_AIRPORT_TABLE = "CREATE TABLE " + TABLE_AIRPORTS + "(" + FL_ID +
                " INTEGER PRIMARY KEY," + AIRPORT_ID + " TEXT," + AIRPORT_NAME +
                " TEXT," + AIRPORT_CODE +
                " TEXT," + CITY +
                " TEXT)";
        String CREATE_AIRPORT_INTERNATIONAL_TABLE = "CREATE TABLE " + TABLE_AIRPORTS_INTERNATIONAL + "(" + FL_ID +
                " INTEGER PRIMARY KEY," + AIRPORT_ID + " TEXT," + AIRPORT_NAME +
                " TEXT," + AIRPORT_CODE +
                " TEXT," + CITY +
                " TEXT)";
        // The column order here fixes the cursor positions 1 to 11 read by the getFlightsOn
        // methods. Inserting or moving a column shifts every field in their output strings.
        String CREATE_FLIGHT_LIST_TABLE = "CREATE TABLE " + TABLE_FLIGHT_LIST + "(" + FL_ID +
                " INTEGER PRIMARY KEY," + FLIGHT_DEPARTURE + " REAL," + FLIGHT_ARRIVAL + " REAL,"
                + FLIGHT_DURATION + " REAL," + FLIGHT_PRISE + " REAL,"
                + FLIGHT_BASIC + " REAL," + FLIGHT_N_STOPS + " REAL,"
                + FLIGHT_AIR_CODE + " TEXT," + FLIGHT_ID + " TEXT,"
                + FLIGHT_CLASS_CODE + " TEXT," + FLIGHT_NUM + " TEXT,"
                + FLIGHT_FARE_TYPE + " TEXT)";
        // This table has no key, so loading the same airline list twice stores duplicate rows, and
        // a lookup by code returns whichever match comes first.
        String CREATE_AIRLINE_IMAGES_TABLE = "CREATE TABLE " + TABLE_AIRLINE_IMAGE + "(" + AIRLINE_CODE +
                " TEXT," + AIRLINE_NAME + " TEXT," + AIRLINE_IMAGE + " TEXT)";
        // id is a TEXT primary key, so a second row with an id already present is rejected by
        // insert instead of replacing the first.
        String CREATE_BANK_CODE_TABLE = "CREATE TABLE " + TABLE_BANK_CODE + "(" + ID +
                " TEXT PRIMARY KEY," + BANK_NAME + " TEXT," + BANK_CODE + " TEXT," + S1 + " TEXT)";

        // Has no key either; each load adds rows beside any already present.
        String CREATE_HOTEL_CITY_TABLE = "CREATE TABLE " + TABLE_HOTEL_CITY + "(" + ID +
                " TEXT," + CITY + " TEXT)";

        String CREATE_BUS_CITY_TABLE = "CREATE TABLE " + TABLE_BUS_CITY + "(" + ID +
                " TEXT," + CITY_NAME + " TEXT)";

        // All seven tables are created in one pass when the database file is first opened.
        db.execSQL(CREATE_AIRPORT_TABLE);
        db.execSQL(CREATE_FLIGHT_LIST_TABLE);
        db.execSQL(CREATE_AIRPORT_INTERNATIONAL_TABLE);
        db.execSQL(CREATE_AIRLINE_IMAGES_TABLE);
        db.execSQL(CREATE_BANK_CODE_TABLE);
        db.execSQL(CREATE_HOTEL_CITY_TABLE);
        db.execSQL(CREATE_BUS_CITY_TABLE);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The drops run before onCreate so that CREATE TABLE does not fail on a table that still
        // exists. Every cached row is lost, and the data has to be loaded again.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_AIRPORTS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_FLIGHT_LIST);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_AIRPORTS_INTERNATIONAL);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_AIRLINE_IMAGE);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_BANK_CODE);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_HOTEL_CITY);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_BUS_CITY);

        // Create tables again
        onCreate(db);
    }

    /**
     * insert airport details into sqlite_db
     * @param airports
     */
    public synchronized void insertAirports(List<Airports> airports, String table_name) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values;
        for (int i = 0; i < airports.size(); i++) {
            values = new ContentValues();
            // Stores the loop position rather than any value from the model, so after a reload the
            // ids start again at 0.
            values.put(AIRPORT_ID, i);
            values.put(AIRPORT_NAME, (airports.get(i).getAirport_name() != null ? airports.get(i).getAirport_name() : ""));
            // The model's airport id becomes the airport_code column, which getAllAirports reads
            // back into setAirport_id and getAirportName searches on. trim() runs without a null
            // check, so a null id or city throws and leaves the rows inserted so far in place.
            values.put(AIRPORT_CODE, airports.get(i).getAirport_id().trim());
            values.put(CITY, airports.get(i).getCity().trim());
            // Each row is a separate insert with no enclosing transaction, so a long list commits
            // row by row.
            db.insert(table_name, null, values);
            Utils.LOGE("tag", "insert " + i + "  " + airports.get(i).getAirport_id().trim());
        }
        // close db
        db.close();
    }

    /**
     * insert airline details into sqlite_db
     * @param airlines
     */
    public synchronized void insertAirline(List<FlightDetail> airlines) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values;
        for (int i = 0; i < airlines.size(); i++) {
            values = new ContentValues();
            // A null name is stored as an empty string, while code and image are trimmed and so
            // must be non-null.
            values.put(AIRLINE_NAME, (airlines.get(i).getFlightName() != null ? airlines.get(i).getFlightName() : ""));
            values.put(AIRLINE_CODE, airlines.get(i).getFlightCode().trim());
            values.put(AIRLINE_IMAGE, airlines.get(i).getFlightImage().trim());
            // Rows are appended with no check for an existing code.
            db.insert(TABLE_AIRLINE_IMAGE, null, values);
            Utils.LOGE("tag", "insert " + i + "  " + airlines.get(i).getFlightCode().trim());
        }
        // close db
        db.close();
    }

    /**
     * insert bank code details into sqlite_db
     * @param bankCodes
     */
    public void insertBankCode(JsonArray bankCodes) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values;
        for (int i = 0; i < bankCodes.size(); i++) {
            values = new ContentValues();
            // Each array element must be a JSON object; a primitive element makes getAsJsonObject
            // throw.
            JsonObject jsonObject = bankCodes.get(i).getAsJsonObject();
            // toString() gives the element as JSON text, so a string value keeps its quotes.
            // replace strips every double quote, which turns the string "12" and the number 12
            // into the same 12. Quotes inside a value are removed as well.
            values.put(ID, jsonObject.get("id").toString().replace("\"", ""));
            values.put(S1, jsonObject.get("sl").toString().replace("\"", ""));
            // A missing key in any of these lookups yields null and the toString call throws.
            // getAsJsonPrimitive also throws if bank_name holds an object or an array.
            values.put(BANK_NAME, jsonObject.getAsJsonPrimitive("bank_name").toString().replace("\"", ""));
            values.put(BANK_CODE, jsonObject.get("bank_code").toString().replace("\"", ""));
            // A duplicate id makes this insert fail. SQLiteDatabase.insert reports that by
            // returning -1, and the loop goes on to the next element.
            db.insert(TABLE_BANK_CODE, null, values);
            Utils.LOGE("tag", "insert " + i + "  " + jsonObject.get("bank_name").toString().replace("\"", ""));
        }
        // close db
        db.close();
    }


    /**
     * insert bus city details into sqlite_db
     *
     * @param busCities
     */
    public void insertBusCity(List<BusCity> busCities, String table_name) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values;
        for (int i = 0; i < busCities.size(); i++) {
            values = new ContentValues();
            // As with airports, the id is the list position, not a value from the model.
            values.put(ID, i);
            // Null city names become empty strings, which is why the log call below can trim the
            // stored value without a check.
            values.put(CITY_NAME, busCities.get(i).getCityName() != null ? busCities.get(i).getCityName() : "");
            // The target table is chosen by the caller and must have id and city_name columns.
            db.insert(table_name, null, values);
            Utils.LOGE("tag", "insert " + i + "  " + values.getAsString(CITY_NAME).trim());
        }
        // close db
        db.close();
    }

    /**
     * get all Bank code
     */
    public List<BankCode> getAllBankCode() {
        List<BankCode> bankCodeList = new ArrayList<BankCode>();
        String selectQuery = "SELECT * FROM " + TABLE_BANK_CODE;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            // moveToFirst returns false on an empty table, so the do/while body never runs and an
            // empty list is returned.
            do {
                BankCode bankCode = new BankCode();
                bankCode.setBankCode(cursor.getString(cursor.getColumnIndex(BANK_CODE)));
                bankCode.setBankName(cursor.getString(cursor.getColumnIndex(BANK_NAME)));
                // The id column is not read back; each BankCode carries only code, name and the sl
                // value.
                bankCode.setSl(cursor.getString(cursor.getColumnIndex(S1)));
                bankCodeList.add(bankCode);
            } while (cursor.moveToNext());
        }
        // The cursor is closed before the database it was read from.
        cursor.close();
        db.close();
        return bankCodeList;
    }

    /**
     * get perticuler Bank code by Bank name
     */
    public String getBankCode(String bank_name) {
        String row = "";
        // This is an exact match on bank_name, with the name passed as a bind argument rather than
        // pasted into the SQL.
        String selectQuery = "select * from " + TABLE_BANK_CODE + " where " + BANK_NAME + " =?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(bank_name)});
        // getCount guards the read, so an unmatched name returns "" instead of reading from an
        // empty cursor. With several matches, only the first row's code is used.
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            row = cursor.getString(cursor.getColumnIndex(BANK_CODE));
        }
        cursor.close();
        db.close();
        Utils.LOGE("tah", "bank code " + row + " " + bank_name);
        return row;
    }

    /**
     * insert hotel city details into sqlite_db
     */
    public void insertHotelCity(List<HotelData> hotelCities, String table_name) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values;
        for (int i = 0; i < hotelCities.size(); i++) {
            values = new ContentValues();
            // Unlike airports and bus cities, the id comes from the model itself.
            values.put(ID, hotelCities.get(i).getId());
            // Hotel cities go into the airport_city column shared with the airport tables.
            values.put(CITY, hotelCities.get(i).getHcity());
            db.insert(table_name, null, values);
            Utils.LOGE("tag", "insert " + i + "  " + hotelCities.get(i).getHcity());
        }
        // close db
        db.close();
    }

    /**
     * get all hotel cities
     *
     * @param table_name
     */
    public List<HotelData> getAllHotel(String table_name) {
        List<HotelData> hotelCityList = new ArrayList<HotelData>();
        // table_name is appended directly to the query and must name a table with id and
        // airport_city columns.
        String selectQuery = "SELECT * FROM " + table_name;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                HotelData hotelCity = new HotelData();
                // FL_ID and ID are both "id", so this reads the id written by insertHotelCity.
                hotelCity.setId(cursor.getString(cursor.getColumnIndex(FL_ID)));
                hotelCity.setHcity(cursor.getString(cursor.getColumnIndex(CITY)));
                hotelCityList.add(hotelCity);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return hotelCityList;
    }

    /**
     * insert flights details into sqlite_db
     */
    public void insertFlightList(double duration, double departure, double arivel, double price, double basic,
                                 double stops, String air_code, String id, String class_code, String Flight_num, String fare_type) {
        // Writes one row per call and opens and closes the database each time, so storing n
        // flights opens it n times.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(FLIGHT_DURATION, duration);
        values.put(FLIGHT_DEPARTURE, departure);
        values.put(FLIGHT_ARRIVAL, arivel);
        values.put(FLIGHT_PRISE, price);
        values.put(FLIGHT_BASIC, basic);
        values.put(FLIGHT_N_STOPS, stops);
        values.put(FLIGHT_AIR_CODE, air_code);
        values.put(FLIGHT_ID, id);
        values.put(FLIGHT_CLASS_CODE, class_code);
        values.put(FLIGHT_NUM, Flight_num);
        values.put(FLIGHT_FARE_TYPE, fare_type);
        db.insert(TABLE_FLIGHT_LIST, null, values);
        // close db
        db.close();
    }

    /**
     * get all flights
     */
    public List<String> getFlightsOnDuration() {
        List<String> flight = new ArrayList<String>();
        // Sorts ascending on duration; the remaining getFlightsOn methods differ only in the ORDER
        // BY column.
        String selectQuery = "SELECT * FROM " + TABLE_FLIGHT_LIST + " ORDER BY flight_duration ASC";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                // Skips index 0, the automatic id, and joins the remaining eleven columns in
                // schema order: departure, arrival, duration, price, basic, stops, airline code,
                // flight id, class code, number and fare type. REAL values come back as text, so a
                // row with departure 9.5 and arrival 12 starts "9.5***12.0***".
                flight.add(cursor.getString(1) + "***" + cursor.getString(2) + "***" + cursor.getString(3)
                        + "***" + cursor.getString(4) + "***" + cursor.getString(5) + "***" + cursor.getString(6)
                        + "***" + cursor.getString(7) + "***" + cursor.getString(8) + "***" + cursor.getString(9)
                        + "***" + cursor.getString(10) + "***" + cursor.getString(11));
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return flight;
    }

    /**
     * get all flights
     */
    public List<String> getFlightsOnDeparture() {
        List<String> flight = new ArrayList<String>();
        // Produces the same row format as getFlightsOnDuration, ordered by departure instead.
        String selectQuery = "SELECT * FROM " + TABLE_FLIGHT_LIST + " ORDER BY flight_dep ASC";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                flight.add(cursor.getString(1) + "***" + cursor.getString(2) + "***" + cursor.getString(3)
                        + "***" + cursor.getString(4) + "***" + cursor.getString(5) + "***" + cursor.getString(6)
                        + "***" + cursor.getString(7) + "***" + cursor.getString(8) + "***" + cursor.getString(9)
                        + "***" + cursor.getString(10) + "***" + cursor.getString(11));
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return flight;
    }

    /**
     * get all flights
     */
    public List<String> getFlightsOnArival() {
        List<String> flight = new ArrayList<String>();
        // Produces the same row format, ordered by arrival.
        String selectQuery = "SELECT * FROM " + TABLE_FLIGHT_LIST + " ORDER BY flight_arrv ASC";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                flight.add(cursor.getString(1) + "***" + cursor.getString(2) + "***" + cursor.getString(3)
                        + "***" + cursor.getString(4) + "***" + cursor.getString(5) + "***" + cursor.getString(6)
                        + "***" + cursor.getString(7) + "***" + cursor.getString(8) + "***" + cursor.getString(9)
                        + "***" + cursor.getString(10) + "***" + cursor.getString(11));
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return flight;
    }

    /**
     * get all flights
     */
    public List<String> getFlightsOnPrice() {
        List<String> flight = new ArrayList<String>();
        // ORDER BY on a REAL column sorts numerically, so 99.0 comes before 100.0, unlike a text
        // sort.
        String selectQuery = "SELECT * FROM " + TABLE_FLIGHT_LIST + " ORDER BY flight_price ASC";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                flight.add(cursor.getString(1) + "***" + cursor.getString(2) + "***" + cursor.getString(3)
                        + "***" + cursor.getString(4) + "***" + cursor.getString(5) + "***" + cursor.getString(6)
                        + "***" + cursor.getString(7) + "***" + cursor.getString(8) + "***" + cursor.getString(9)
                        + "***" + cursor.getString(10) + "***" + cursor.getString(11));
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return flight;
    }

    /**
     * get all airport
     */
    public synchronized List<Airports> getAllAirports(String table_name) {
        List<Airports> airportList = new ArrayList<Airports>();
        String selectQuery = "SELECT * FROM " + table_name;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                Airports airports = new Airports();
                // airport_code is put back into the airport id field, reversing the mapping in
                // insertAirports. The load index stored in airport_id is not read.
                airports.setAirport_id(cursor.getString(cursor.getColumnIndex(AIRPORT_CODE)));
                airports.setAirport_name(cursor.getString(cursor.getColumnIndex(AIRPORT_NAME)));
                airports.setCity(cursor.getString(cursor.getColumnIndex(CITY)));
                airportList.add(airports);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return airportList;
    }

    /**
     * get all bus cities
     */
    public List<BusCity> getAllBusCities(String table_name) {
        List<BusCity> busCityList = new ArrayList<BusCity>();
        String selectQuery = "SELECT * FROM " + table_name;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                BusCity busCity = new BusCity();
                // Only the city name is restored; the position-based id is dropped.
                busCity.setCityName(cursor.getString(cursor.getColumnIndex(CITY_NAME)));
                busCityList.add(busCity);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return busCityList;
    }

    /**
     * get all airlines
     */
    public synchronized List<FlightDetail> getAllAirline() {
        List<FlightDetail> flight = new ArrayList<FlightDetail>();
        String selectQuery = "SELECT * FROM " + TABLE_AIRLINE_IMAGE;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                FlightDetail f = new FlightDetail();
                // Each stored row becomes one FlightDetail, duplicates included.
                f.setFlightCode(cursor.getString(cursor.getColumnIndex(AIRLINE_CODE)));
                f.setFlightName(cursor.getString(cursor.getColumnIndex(AIRLINE_NAME)));
                f.setFlightImage(cursor.getString(cursor.getColumnIndex(AIRLINE_IMAGE)));
                flight.add(f);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return flight;
    }

    /**
     * get perticuler details by code
     */
    public String getAirportName(String code, String name, String TABLE_NAME) {
        String row = "";
        // The name argument chooses which column is returned. For example, getAirportName(code,
        // AIRPORT_NAME, TABLE_AIRPORTS) gives the name of the first airport with that code, and
        // passing CITY gives its city. The result is "" when no row matches.
        String selectQuery = "select * from " + TABLE_NAME + " where " + AIRPORT_CODE + " =?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(code)});
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            row = cursor.getString(cursor.getColumnIndex(name));
        }
        cursor.close();
        db.close();
        return row;
    }

    /**
     * get perticuler details by code
     */
    public String getAirlineImageUrl(String code, String name) {
        String row = "";
        // Follows the same pattern against the airline table; passing AIRLINE_IMAGE returns the
        // stored image link for an airline code.
        String selectQuery = "select * from " + TABLE_AIRLINE_IMAGE + " where " + AIRLINE_CODE + " =?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(code)});
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            row = cursor.getString(cursor.getColumnIndex(name));
        }
        cursor.close();
        db.close();
        return row;
    }

    /**
     * get all searched airports by user
     */
    public List<String> getSearchedAirports(String a_name) {
        List<String> labels = new ArrayList<String>();
        // The term is bound and wrapped in % on both sides using SQLite string concatenation, so
        // it matches anywhere in the city. SQLite's LIKE ignores ASCII case, an empty term matches
        // every row, and % or _ typed into the term act as wildcards. Only the domestic airports
        // table is searched.
        String selectQuery = "select * from " + TABLE_AIRPORTS + " where " + CITY + " like '%' || ? || '%'";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(a_name)});
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                // Columns 1 to 4 are airport_id (the load index), name, code and city, joined with
                // "***".
                labels.add(cursor.getString(1) + "***" + cursor.getString(2) + "***" + cursor.getString(3) + "***" + cursor.getString(4));
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return labels;
    }

    /**
     * get cloumn count of table
     */
    public int getAirpotColumnCount() {
        String countQuery = "SELECT * FROM " + TABLE_AIRPORTS + " ORDER BY " + FL_ID + " DESC";
        int columnCount;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        // getColumnCount counts the result's columns, not its rows. It therefore returns the
        // airports table's width of five whether the table is full or empty.
        columnCount = cursor.getColumnCount();
        return columnCount;
    }

    /**
     * remove all Airports from local storage
     */
    public void removeAllAirports() {
        String deleteQuery = "DELETE  FROM " + TABLE_AIRPORTS;
        SQLiteDatabase db = this.getReadableDatabase();
        // Deletes every airport row with no WHERE clause. Unlike most methods, it leaves the
        // database open.
        db.execSQL(deleteQuery);
    }

    /**
     * remove all Flights from local storage
     */
    public void removeAllFlights() {
        String deleteQuery = "DELETE  FROM " + TABLE_FLIGHT_LIST;
        SQLiteDatabase db = this.getReadableDatabase();
        // Clears the rows written by insertFlightList. Without this call, a new batch of results
        // is added to the old rows in the sorted getters.
        db.execSQL(deleteQuery);
    }
}
