package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * bus/*: bus search and booking. The cities and the routes (operator, bus type, times, running
 * days, seat layout, fares per deck, boarding points and ladies seats) come from the "bus"
 * section of data.json. Seats are booked per route and date; a block holds free seats for some
 * minutes under a key, and a booking with that key pays the total from the agent's wallet; a
 * refused booking frees them.
 */
class Bus {

    /** A bus that runs on a route on the days it names ("MON", "TUE"...). */
    static class Route {
        String routeScheduleId;
        int inventoryType;
        String sourceCity;
        String destinationCity;
        String operatorName;
        String busType;
        boolean ac;
        String layout;
        /** The fare of a seat on each deck, lower deck first, before tax. */
        double[] fares;
        String departureTime;
        String arrivalTime;
        List<String> runsOn;
        List<Map<String, String>> boardingPoints;
        /** The ids of the seats kept for ladies. */
        List<String> ladiesSeats = new ArrayList<>();
        transient List<Seat> seats = new ArrayList<>();
    }

    /**
     * One deck of a seat layout: a seat in each of the rows (across the bus) at every column
     * (along it); rows left out make the aisle. Seats are numbered column by column.
     */
    static class Deck {
        int zIndex;
        int[] rows;
        int columns;
        int length;
        String prefix;
    }

    static class Seat {
        String id;
        int row;
        int column;
        int zIndex;
        int length;
        BigDecimal fare;
        BigDecimal totalFareWithTaxes;
    }

    /** Seats held for a journey until a booking uses the key or the hold expires. */
    static class Block {
        Route route;
        String date;
        List<String> seats = new ArrayList<>();
        BigDecimal total = BigDecimal.ZERO;
        long expires;
    }

    private final Store store;
    private final List<String> cities = new ArrayList<>();
    private final Map<String, Route> routes = new LinkedHashMap<>();
    /** Seat ids booked, by route id and date. */
    private final Map<String, Set<String>> booked = new HashMap<>();
    private final Map<String, Block> blocks = new HashMap<>();
    private int holdMinutes;

    private Bus(Store store) {
        this.store = store;
    }

    static void register(Backend backend) {
        Bus bus = new Bus(backend.store);
        backend.store.keep(bus::seed);
        backend.on("bus/citylist", request -> bus.cityList());
        backend.on("bus/bus_search", bus::search);
        backend.on("bus/seat_layout", bus::seatLayout);
        backend.on("bus/block_ticket", bus::blockTicket);
        backend.on("bus/seat_booking", bus::seatBooking);
    }

    private void seed(JsonObject data) {
        JsonObject section = data.getAsJsonObject("bus");
        Gson gson = new Gson();
        cities.clear();
        routes.clear();
        booked.clear();
        blocks.clear();
        holdMinutes = section.get("holdMinutes").getAsInt();
        BigDecimal tax = section.get("taxPercent").getAsBigDecimal();
        for (JsonElement city : section.getAsJsonArray("cities")) {
            cities.add(city.getAsString());
        }
        for (Route route : gson.fromJson(section.get("routes"), Route[].class)) {
            for (Deck deck : gson.fromJson(section.getAsJsonObject("layouts").get(route.layout), Deck[].class)) {
                for (int column = 0; column < deck.columns; column++) {
                    for (int i = 0; i < deck.rows.length; i++) {
                        Seat seat = new Seat();
                        seat.id = deck.prefix + (column * deck.rows.length + i + 1);
                        seat.row = deck.rows[i];
                        seat.column = column;
                        seat.zIndex = deck.zIndex;
                        seat.length = deck.length;
                        seat.fare = BigDecimal.valueOf(route.fares[deck.zIndex]);
                        seat.totalFareWithTaxes = seat.fare.multiply(tax.add(BigDecimal.valueOf(100)))
                                .divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP);
                        route.seats.add(seat);
                    }
                }
            }
            routes.put(route.routeScheduleId, route);
        }
    }

    private Map<String, Object> cityList() {
        Map<String, Object> reply = new LinkedHashMap<>();
        List<Map<String, String>> cityList = new ArrayList<>();
        for (String city : cities) {
            Map<String, String> row = new LinkedHashMap<>();
            row.put("cityName", city);
            cityList.add(row);
        }
        reply.put("result", 1);
        reply.put("message", cityList.size() + " cities");
        reply.put("cityList", cityList);
        return reply;
    }

    private Object search(Backend.Request request) {
        String source = request.get("sourceCity");
        String destination = request.get("destinationCity");
        String date = request.get("date");
        List<Map<String, Object>> buses = new ArrayList<>();
        for (Route route : routes.values()) {
            if (!runs(route, source, destination, date)) {
                continue;
            }
            List<Seat> free = freeSeats(route, date);
            if (free.isEmpty()) {
                continue;
            }
            BigDecimal lowest = free.get(0).fare;
            for (Seat seat : free) {
                lowest = lowest.min(seat.fare);
            }
            Map<String, Object> bus = new LinkedHashMap<>();
            bus.put("routeScheduleId", route.routeScheduleId);
            bus.put("inventoryType", route.inventoryType);
            bus.put("operatorName", route.operatorName);
            bus.put("busType", route.busType);
            bus.put("departureTime", route.departureTime);
            bus.put("arrivalTime", route.arrivalTime);
            bus.put("fare", lowest.doubleValue());
            bus.put("availableSeats", free.size());
            bus.put("boardingPoints", route.boardingPoints);
            buses.add(bus);
        }
        if (buses.isEmpty()) {
            return status(false, "No buses from " + source + " to " + destination + " on " + date);
        }
        Map<String, Object> reply = status(true, buses.size() + " buses found");
        reply.put("apiAvailableBuses", buses);
        return reply;
    }

    private Object seatLayout(Backend.Request request) {
        Route route = routes.get(request.get("routeScheduleId"));
        String date = request.get("date");
        if (route == null || !String.valueOf(route.inventoryType).equals(request.get("inventoryType"))
                || !runs(route, request.get("sourceCity"), request.get("destinationCity"), date)) {
            return status(false, "This bus does not run on that route and date");
        }
        List<Seat> free = freeSeats(route, date);
        List<Map<String, Object>> seats = new ArrayList<>();
        for (Seat seat : route.seats) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", seat.id);
            row.put("row", seat.row);
            row.put("column", seat.column);
            row.put("zIndex", seat.zIndex);
            row.put("length", seat.length);
            row.put("width", 1);
            row.put("available", free.contains(seat));
            row.put("ladiesSeat", route.ladiesSeats.contains(seat.id));
            row.put("fare", seat.fare.doubleValue());
            row.put("totalFareWithTaxes", seat.totalFareWithTaxes.doubleValue());
            row.put("ac", route.ac);
            row.put("sleeper", seat.length == 2);
            seats.add(row);
        }
        Map<String, Object> reply = status(true, "");
        reply.put("seats", seats);
        reply.put("boardingPoints", route.boardingPoints);
        reply.put("inventoryType", route.inventoryType);
        return reply;
    }

    private Object blockTicket(Backend.Request request) {
        JsonObject data;
        try {
            data = new Gson().fromJson(request.get("data"), JsonObject.class);
        } catch (RuntimeException e) {
            data = null;
        }
        if (data == null) {
            return status(false, "No booking details were sent");
        }
        Route route = routes.get(text(data, "routeScheduleId"));
        String date = text(data, "doj");
        if (route == null || !runs(route, text(data, "sourceCity"), text(data, "destinationCity"), date)) {
            return status(false, "This bus does not run on that route and date");
        }
        JsonObject boardingPoint = data.has("boardingPoint") ? data.getAsJsonObject("boardingPoint") : new JsonObject();
        boolean knownPoint = false;
        for (Map<String, String> point : route.boardingPoints) {
            knownPoint |= point.get("id").equals(text(boardingPoint, "id"));
        }
        if (!knownPoint) {
            return status(false, "Choose a boarding point of this bus");
        }
        int count = data.has("blockSeatPaxDetails") ? data.getAsJsonArray("blockSeatPaxDetails").size() : 0;
        if (count < 1 || count > 4) {
            return status(false, "Book 1 to 4 seats at a time");
        }
        List<Seat> free = freeSeats(route, date);
        Block block = new Block();
        block.route = route;
        block.date = date;
        for (JsonElement passenger : data.getAsJsonArray("blockSeatPaxDetails")) {
            String seatId = text(passenger.getAsJsonObject(), "seatNbr");
            Seat seat = null;
            for (Seat candidate : free) {
                seat = candidate.id.equals(seatId) ? candidate : seat;
            }
            if (seat == null || block.seats.contains(seatId)) {
                return status(false, "Seat " + seatId + " is not available");
            }
            block.seats.add(seatId);
            block.total = block.total.add(seat.totalFareWithTaxes);
        }
        block.expires = System.currentTimeMillis() + holdMinutes * 60000L;
        String key = store.nextId("BLK");
        blocks.put(key, block);
        Map<String, Object> reply = status(true, "Seats " + String.join(",", block.seats) + " held");
        reply.put("blockTicketKey", key);
        reply.put("inventoryType", route.inventoryType);
        return reply;
    }

    private Object seatBooking(Backend.Request request) {
        // A booking uses up its block, so the seats of a refused booking are free again.
        Block block = blocks.remove(request.get("blockTicketKey"));
        if (block == null || block.expires < System.currentTimeMillis()) {
            return status(false, "The seats are no longer held: choose them again");
        }
        Store.Agent agent = store.agentByMobile(request.get("agent_mobile"));
        if (agent == null || agent != store.agentByEmail(request.get("agent_email"))) {
            return status(false, "Agent not found");
        }
        Route route = block.route;
        String pnr = store.nextId("PNR");
        Store.Entry entry = store.debit(agent, block.total, "Bus ticket " + pnr + " " + route.sourceCity
                + " to " + route.destinationCity + " on " + block.date);
        if (entry == null) {
            return status(false, "Insufficient balance");
        }
        booked.computeIfAbsent(route.routeScheduleId + " " + block.date, k -> new HashSet<>()).addAll(block.seats);
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("pnr", pnr);
        row.put("book_time", entry.date);
        row.put("booking_id", entry.id);
        row.put("seat_no", String.join(",", block.seats));
        row.put("status", "Booked");
        row.put("from", route.sourceCity);
        row.put("to", route.destinationCity);
        row.put("fare", Store.money(block.total));
        store.report("bus", agent, row);
        Map<String, Object> reply = status(true, "Ticket booked");
        reply.put("opPNR", pnr);
        reply.put("totalFare", block.total.doubleValue());
        reply.put("inventoryType", route.inventoryType);
        return reply;
    }

    /** True when the bus runs between the two cities on that date (yyyy-MM-dd, not past). */
    private static boolean runs(Route route, String source, String destination, String date) {
        LocalDate day;
        try {
            day = LocalDate.parse(date);
        } catch (DateTimeParseException e) {
            return false;
        }
        return route.sourceCity.equalsIgnoreCase(source) && route.destinationCity.equalsIgnoreCase(destination)
                && !day.isBefore(LocalDate.now()) && route.runsOn.contains(day.getDayOfWeek().name().substring(0, 3));
    }

    /** The seats neither booked nor held by a live block on that date. */
    private List<Seat> freeSeats(Route route, String date) {
        Set<String> taken = new HashSet<>(booked.getOrDefault(route.routeScheduleId + " " + date, new HashSet<>()));
        for (Block block : blocks.values()) {
            if (block.route == route && block.date.equals(date)
                    && block.expires >= System.currentTimeMillis()) {
                taken.addAll(block.seats);
            }
        }
        List<Seat> free = new ArrayList<>();
        for (Seat seat : route.seats) {
            if (!taken.contains(seat.id)) {
                free.add(seat);
            }
        }
        return free;
    }

    private static String text(JsonObject object, String name) {
        return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : "";
    }

    private static Map<String, Object> status(boolean success, String message) {
        Map<String, Object> status = new LinkedHashMap<>();
        status.put("success", success);
        status.put("message", message);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("apiStatus", status);
        return reply;
    }
}
