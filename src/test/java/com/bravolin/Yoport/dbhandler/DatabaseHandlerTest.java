/*
 * Robolectric tests of DatabaseHandler, run on the test application's context. Each test writes
 * rows with one insert method and reads them back with its matching getter, checking trimming,
 * empty values for missing fields, the handling of a repeated bank id and the rebuild that
 * onUpgrade performs. JUnit makes a new instance for each test, so each one has its own handler.
 */
package com.bravolin.Yoport.dbhandler;

import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;

import com.bravolin.Yoport.Bus.model.BusCity;
import com.bravolin.Yoport.flight.model.Airports;
import com.bravolin.Yoport.hotel.model.HotelData;
import com.bravolin.Yoport.money.model.BankCode;
import com.google.gson.Gson;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHandlerTest {

    /**
     * A field initializer, so a new handler is built for every test instance.
     */
    private final DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
    private final Gson gson = new Gson();

    @Test
    public void airportsAreReadBackWithTheirCodeAsId() {
        // The first airport carries spaces around its code and after its city, and the second has
        // no airport_name at all.
        List<Airports> airports = Arrays.asList(gson.fromJson(
                "[{\"airport_id\":\" BOM \",\"airport_name\":\"Chhatrapati Shivaji\",\"city\":\"Mumbai \"},"
                        + "{\"airport_id\":\"DEL\",\"city\":\"Delhi\"}]", Airports[].class));
        db.insertAirports(airports, DatabaseHandler.TABLE_AIRPORTS);

        List<Airports> read = db.getAllAirports(DatabaseHandler.TABLE_AIRPORTS);
        assertEquals(2, read.size());
        // Read back trimmed: " BOM " becomes "BOM" and "Mumbai " becomes "Mumbai", with BOM still
        // the first row.
        assertEquals("BOM", read.get(0).getAirport_id());
        assertEquals("Chhatrapati Shivaji", read.get(0).getAirport_name());
        assertEquals("Mumbai", read.get(0).getCity());
        // A missing name comes back as an empty string, not null.
        assertEquals("", read.get(1).getAirport_name());
        // The code finds the row and DatabaseHandler.CITY picks which column is answered, here
        // "Delhi".
        assertEquals("Delhi", db.getAirportName("DEL", DatabaseHandler.CITY, DatabaseHandler.TABLE_AIRPORTS));
        // Domestic and international airports live in separate tables, so the second one is still
        // empty.
        assertEquals(0, db.getAllAirports(DatabaseHandler.TABLE_AIRPORTS_INTERNATIONAL).size());
    }

    @Test
    public void busAndHotelCitiesAreReadBack() {
        BusCity pune = new BusCity();
        pune.setCityName("Pune");
        // The insert methods take the table name, so the same code can fill other tables.
        db.insertBusCity(Arrays.asList(pune), DatabaseHandler.TABLE_BUS_CITY);
        HotelData goa = new HotelData();
        goa.setId("7");
        goa.setHcity("Goa");
        db.insertHotelCity(Arrays.asList(goa), DatabaseHandler.TABLE_HOTEL_CITY);

        assertEquals("Pune", db.getAllBusCities(DatabaseHandler.TABLE_BUS_CITY).get(0).getCityName());
        HotelData read = db.getAllHotel(DatabaseHandler.TABLE_HOTEL_CITY).get(0);
        assertEquals("7", read.getId());
        assertEquals("Goa", read.getHcity());
    }

    @Test
    public void bankCodesKeepTheFirstOfARepeatedIdAndAreFoundByName() {
        // The first two entries share id 1 but differ in sl, name and code.
        JsonArray banks = gson.fromJson("[{\"id\":\"1\",\"sl\":\"1\",\"bank_name\":\"State Bank\",\"bank_code\":\"SBIN\"},"
                + "{\"id\":\"1\",\"sl\":\"2\",\"bank_name\":\"Other\",\"bank_code\":\"OTHR\"},"
                + "{\"id\":\"2\",\"sl\":\"3\",\"bank_name\":\"Union Bank\",\"bank_code\":\"UBIN\"}]", JsonArray.class);
        db.insertBankCode(banks);

        List<BankCode> read = db.getAllBankCode();
        // Three entries in, two read back: the second entry with id 1 is dropped and the first is
        // kept.
        assertEquals(2, read.size());
        assertEquals("State Bank", read.get(0).getBankName());
        assertEquals("UBIN", db.getBankCode("Union Bank"));
        // A name that is not stored answers an empty string, not null.
        assertEquals("", db.getBankCode("Unknown Bank"));
    }

    @Test
    public void aBusCityWithoutANameIsStoredAsEmptyAndTheNextOnesToo() {
        BusCity unnamed = new BusCity();
        BusCity pune = new BusCity();
        pune.setCityName("Pune");
        // The city with no name comes first, to show that it does not stop the rows after it.
        db.insertBusCity(Arrays.asList(unnamed, pune), DatabaseHandler.TABLE_BUS_CITY);

        List<BusCity> read = db.getAllBusCities(DatabaseHandler.TABLE_BUS_CITY);
        assertEquals(2, read.size());
        // The missing name is stored and read back as an empty string.
        assertEquals("", read.get(0).getCityName());
        assertEquals("Pune", read.get(1).getCityName());
    }

    @Test
    public void anUpgradeMakesEveryTableAnew() {
        BusCity pune = new BusCity();
        pune.setCityName("Pune");
        db.insertBusCity(Arrays.asList(pune), DatabaseHandler.TABLE_BUS_CITY);

        SQLiteDatabase stored = db.getWritableDatabase();
        // onUpgrade is called directly with the next version, as Android would on a version bump.
        db.onUpgrade(stored, DatabaseHandler.DATABASE_VERSION, DatabaseHandler.DATABASE_VERSION + 1);
        stored.close();

        // The upgrade dropped the stored row, and the getter still works on the table made anew.
        assertEquals(0, db.getAllBusCities(DatabaseHandler.TABLE_BUS_CITY).size());
        db.insertBusCity(Arrays.asList(pune), DatabaseHandler.TABLE_BUS_CITY);
        // The rebuilt table accepts inserts and reads them back as before.
        assertEquals("Pune", db.getAllBusCities(DatabaseHandler.TABLE_BUS_CITY).get(0).getCityName());
    }
}
