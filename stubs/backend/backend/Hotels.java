package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.ResolverStyle;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * hotel/*: the cities that have hotels, and the search for the hotels of a city with rooms free
 * for a stay. The cities, hotels, their room types (how many guests a room holds, how many rooms
 * there are), rate plans and the rooms free per date come from the "hotels" section of data.json.
 */
class Hotels {

    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("MM/dd/uuuu")
            .withResolverStyle(ResolverStyle.STRICT);

    static class City {
        String id;
        String hcity;
    }

    static class Hotel {
        String id;
        String cityId;
        String name;
        String address;
        String location;
        String pincode;
        String phone;
        String email;
        int stars;
        String checkInTime;
        String checkOutTime;
        /** The name of its picture, served under Images.URL. */
        String image;
        String provider;
        List<RoomType> roomTypes;
    }

    static class RoomType {
        String id;
        String name;
        /** The most adults and children that one room holds. */
        int adults;
        int children;
        /** How many rooms of this type the hotel has. */
        int units;
        /** Rooms free by date ("MM/dd/yyyy"), for the dates when fewer than units are free. */
        Map<String, Integer> free = new HashMap<>();
        List<RatePlan> ratePlans;
    }

    static class RatePlan {
        String id;
        String inclusion;
        /** The price of one room for one night. */
        BigDecimal rate;
        BigDecimal taxPercent;
        String promotion = "";
        BigDecimal promotionPercent = BigDecimal.ZERO;
    }

    /** One room asked for in a search: its guests. */
    private static class Room {
        int adults;
        int children;
    }

    static void register(Backend backend) {
        Store store = backend.store;
        List<City> cities = new ArrayList<>();
        List<Hotel> hotels = new ArrayList<>();
        store.keep(data -> {
            JsonObject section = data.getAsJsonObject("hotels");
            cities.clear();
            cities.addAll(Arrays.asList(new Gson().fromJson(section.get("cities"), City[].class)));
            hotels.clear();
            hotels.addAll(Arrays.asList(new Gson().fromJson(section.get("hotels"), Hotel[].class)));
        });

        backend.on("hotel/citylist", request -> {
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("data", cities);
            return reply;
        });

        backend.on("hotel/hotel_search", request -> {
            List<Map<String, Object>> found = new ArrayList<>();
            City city = null;
            for (City each : cities) {
                if (each.hcity.equalsIgnoreCase(request.get("city").trim())) {
                    city = each;
                }
            }
            LocalDate checkIn = date(request.get("CheckIn"));
            LocalDate checkOut = date(request.get("CheckOut"));
            List<Room> rooms = rooms(request.get("RoomInfo"));
            if (city != null && checkIn != null && checkOut != null && checkIn.isBefore(checkOut) && rooms != null) {
                for (Hotel hotel : hotels) {
                    if (hotel.cityId.equals(city.id)) {
                        List<Map<String, Object>> rows = new ArrayList<>();
                        for (RoomType roomType : hotel.roomTypes) {
                            if (holds(roomType, rooms) && isFree(roomType, checkIn, checkOut, rooms.size())) {
                                for (RatePlan plan : roomType.ratePlans) {
                                    rows.add(row(hotel, roomType, plan, ChronoUnit.DAYS.between(checkIn, checkOut), rooms.size()));
                                }
                            }
                        }
                        if (!rows.isEmpty()) {
                            found.add(hotel(store, hotel, city, request, rows));
                        }
                    }
                }
            }
            // With no hotel found, MultipleHotels comes without HotelDetails.
            Map<String, Object> multipleHotels = new LinkedHashMap<>();
            if (!found.isEmpty()) {
                multipleHotels.put("HotelDetails", found);
            }
            Map<String, Object> searchData = new LinkedHashMap<>();
            searchData.put("MultipleHotels", multipleHotels);
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("SearchData", searchData);
            return reply;
        });
    }

    private static LocalDate date(String text) {
        try {
            return LocalDate.parse(text.trim(), DATE);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    /**
     * The rooms of RoomInfo, one "<room no>,<adults>,<children>,~<age one>,<age two>|" part per
     * room, numbered from 1; null when it names no room or a part is not of that form.
     */
    private static List<Room> rooms(String roomInfo) {
        List<Room> rooms = new ArrayList<>();
        try {
            for (String part : roomInfo.split("\\|")) {
                String[] counts = part.split("~", -1)[0].split(",");
                String[] ages = part.split("~", -1)[1].split(",");
                Room room = new Room();
                room.adults = Integer.parseInt(counts[1].trim());
                room.children = Integer.parseInt(counts[2].trim());
                if (Integer.parseInt(counts[0].trim()) != rooms.size() + 1 || room.adults < 1 || room.children < 0) {
                    return null;
                }
                for (int child = 0; child < room.children; child++) {
                    if (Integer.parseInt(ages[child].trim()) < 0) {
                        return null;
                    }
                }
                rooms.add(room);
            }
        } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
            return null;
        }
        return rooms.isEmpty() ? null : rooms;
    }

    /** True when one room of this type holds the guests of each room asked for. */
    private static boolean holds(RoomType roomType, List<Room> rooms) {
        for (Room room : rooms) {
            if (room.adults > roomType.adults || room.children > roomType.children) {
                return false;
            }
        }
        return true;
    }

    /** True when the rooms asked for are free every night from check-in to the night before check-out. */
    private static boolean isFree(RoomType roomType, LocalDate checkIn, LocalDate checkOut, int rooms) {
        for (LocalDate night = checkIn; night.isBefore(checkOut); night = night.plusDays(1)) {
            if (roomType.free.getOrDefault(DATE.format(night), roomType.units) < rooms) {
                return false;
            }
        }
        return true;
    }

    /**
     * A rate-plan row: the room charges are the nightly rate for every night and room; the
     * promotion takes its share off them, and the tax is charged on what is left.
     */
    private static Map<String, Object> row(Hotel hotel, RoomType roomType, RatePlan plan, long nights, int rooms) {
        BigDecimal charges = plan.rate.multiply(BigDecimal.valueOf(nights * rooms));
        BigDecimal promotion = percent(charges, plan.promotionPercent);
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("HotelID", hotel.id);
        row.put("RoomTypeID", roomType.id);
        row.put("RateplanId", plan.id);
        row.put("RoomCharges", Store.money(charges));
        row.put("Tax", Store.money(percent(charges.subtract(promotion), plan.taxPercent)));
        row.put("Inclusion", plan.inclusion);
        row.put("PromotionName", plan.promotion);
        row.put("PromotionTotal", Store.money(promotion));
        row.put("HotelRoomTypeDesc", roomType.name);
        return row;
    }

    private static BigDecimal percent(BigDecimal amount, BigDecimal percent) {
        return amount.multiply(percent).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP);
    }

    /** A hotel found, with its rows; LowRate and Highrate are the least and most room charges of them. */
    private static Map<String, Object> hotel(Store store, Hotel hotel, City city, Backend.Request request,
                                             List<Map<String, Object>> rows) {
        BigDecimal low = null;
        BigDecimal high = null;
        for (Map<String, Object> row : rows) {
            BigDecimal charges = new BigDecimal((String) row.get("RoomCharges"));
            low = low == null || charges.compareTo(low) < 0 ? charges : low;
            high = high == null || charges.compareTo(high) > 0 ? charges : high;
        }
        Map<String, Object> ratePlanDetails = new LinkedHashMap<>();
        ratePlanDetails.put("Row", rows);
        Map<String, Object> details = new LinkedHashMap<>();
        details.put("HotelId", hotel.id);
        details.put("HotelName", hotel.name);
        details.put("Address1", hotel.address);
        details.put("CityDesc", city.hcity);
        details.put("Location", hotel.location);
        details.put("Pincode", hotel.pincode);
        details.put("HotelPhone", hotel.phone);
        details.put("HotelEmail", hotel.email);
        details.put("StarCategoryId", String.valueOf(hotel.stars));
        details.put("StarCategoryDesc", hotel.stars + " Star");
        details.put("CheckIn", request.get("CheckIn"));
        details.put("CheckOut", request.get("CheckOut"));
        details.put("CheckInTime", hotel.checkInTime);
        details.put("CheckOutTime", hotel.checkOutTime);
        details.put("HotelImages", Images.URL + hotel.image + ".png");
        details.put("LowRate", Store.money(low));
        details.put("Highrate", Store.money(high));
        details.put("Searchid", store.nextId("HS"));
        details.put("Providerid", hotel.provider);
        details.put("FacilityId", new LinkedHashMap<>());
        details.put("RatePlanDetails", ratePlanDetails);
        return details;
    }
}
