package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * flight/* and flightINT/*: airports, airlines with their logos, a schedule of flights with fares
 * by route, class and date, and the three searches (domestic, international full-service "fsc"
 * and low-cost "lcc"), each kept as a session under its UserTrackId. Taxes, fare rules and
 * bookings name a flight of such a session; a booking is priced again from the session's fares,
 * paid from the wallet of the agent with the booking's email, and added to the flight report.
 * Seeded from the "flights" section of data.json.
 */
class Flights {

    private static final DateTimeFormatter REQUEST_DATE = DateTimeFormatter.ofPattern("MM/dd/yyyy");
    private static final DateTimeFormatter SEGMENT_TIME = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss");
    private static final String[] PAX_TYPES = {"Adult", "Child", "Infant"};

    /** A flight that flies its route every day. */
    static class Scheduled {
        String kind;
        String airline;
        String number;
        String from;
        String to;
        String departs;
        int minutes;
        String fareType;
        /** Adult fare of each class on a weekday. */
        Map<String, Integer> fares;
    }

    static class Airline {
        String code;
        String name;
    }

    static class Coupon {
        String code;
        int discount;
        String validTill;
    }

    /** The "flights" section of data.json. */
    static class Seed {
        List<Map<String, String>> airports;
        List<Map<String, String>> internationalAirports;
        List<Airline> airlines;
        Map<String, String> classCodes;
        /** Share of the adult fare that each passenger type pays, in percent. */
        Map<String, Integer> paxPercent;
        int weekendPercent;
        int taxPercent;
        int transactionFee;
        int serviceCharge;
        Map<String, String> fareRules;
        List<Coupon> coupons;
        List<Scheduled> schedule;
    }

    /** One flight offered by a search: one leg, or an onward and a return leg. */
    static class Offer {
        final List<Scheduled> legs = new ArrayList<>();
        final List<LocalDate> dates = new ArrayList<>();
        final List<String> flightIds = new ArrayList<>();
        String className;
        String classCode;
        /** FareBreakUpDetails of each passenger type, for the whole offer. */
        final Map<String, Map<String, Object>> fares = new HashMap<>();

        int gross(String paxType) {
            return (Integer) fares.get(paxType).get("GrossAmount");
        }
    }

    /** A search: the kind of flights it found, its passengers and the offers, by their first FlightId. */
    static class Session {
        String kind;
        final Map<String, Integer> passengers = new HashMap<>();
        final Map<String, Offer> offers = new LinkedHashMap<>();
    }

    /** A request that can't be served; its message goes back as FailureRemarks. */
    static class Refusal extends RuntimeException {
        Refusal(String message) {
            super(message);
        }
    }

    private final Store store;
    private final SecureRandom random = new SecureRandom();
    private Seed seed;
    private final Map<String, Session> sessions = new HashMap<>();

    private Flights(Store store) {
        this.store = store;
        store.keep(data -> {
            seed = new Gson().fromJson(data.get("flights"), Seed.class);
            sessions.clear();
        });
    }

    static void register(Backend backend) {
        Flights flights = new Flights(backend.store);
        backend.on("flight/airportList", request -> flights.airports(flights.seed.airports));
        backend.on("flightINT/airportList", request -> flights.airports(flights.seed.internationalAirports));
        backend.on("flight/flight_name_images", request -> flights.airlines());
        backend.on("flight/coupon", request -> flights.coupon(request.get("coupon")));
        backend.on("flight/flightSearch", flights.service((request, reply) -> flights.search("domestic", request, reply)));
        backend.on("flightINT/flightSearch_fsc", flights.service((request, reply) -> flights.search("fsc", request, reply)));
        backend.on("flightINT/flightSearch_lcc", flights.service((request, reply) -> flights.search("lcc", request, reply)));
        backend.on("flight/flightTax", flights.service((request, reply) -> flights.tax("domestic", "TaxInput", "TaxOutput", request, reply)));
        backend.on("flightINT/flightTaxFSC", flights.service((request, reply) -> flights.tax("fsc", "FSCTaxInput", "FSCTaxOutput", request, reply)));
        backend.on("flightINT/flightTaxLCC", flights.service((request, reply) -> flights.tax("lcc", "LCCTaxInput", "LCCTaxOutput", request, reply)));
        backend.on("flight/flight_farerule", flights.service((request, reply) -> flights.fareRules(true, request, reply)));
        backend.on("flightINT/flight_farerule_int", flights.service((request, reply) -> flights.fareRules(false, request, reply)));
        backend.on("flight/flightBook", flights.service((request, reply) -> flights.book("domestic", "BookInput", "BookOutput", request, reply)));
        backend.on("flightINT/flightBookFSC", flights.service((request, reply) -> flights.book("fsc", "FSCBookInput", "FSCBookOutput", request, reply)));
        backend.on("flightINT/flightBookLCC", flights.service((request, reply) -> flights.book("lcc", "LCCBookInput", "LCCBookOutput", request, reply)));
    }

    private Map<String, Object> airports(List<Map<String, String>> airports) {
        Map<String, Object> reply = Replies.success(airports.size() + " airports");
        reply.put("airport_list", airports);
        return reply;
    }

    private Map<String, Object> airlines() {
        List<Map<String, String>> details = new ArrayList<>();
        for (Airline airline : seed.airlines) {
            Map<String, String> detail = new LinkedHashMap<>();
            detail.put("flight_code", airline.code);
            detail.put("flight_name", airline.name);
            detail.put("flight_image", Images.URL + "airline-" + airline.code + ".png");
            details.add(detail);
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("flight_details", details);
        return reply;
    }

    private Map<String, Object> coupon(String code) {
        Map<String, Object> reply = new LinkedHashMap<>();
        for (Coupon coupon : seed.coupons) {
            if (coupon.code.equalsIgnoreCase(code.trim())) {
                boolean valid = !LocalDate.now().isAfter(LocalDate.parse(coupon.validTill));
                reply.put("result", valid ? 1 : 0);
                reply.put("message", valid ? "Coupon " + coupon.code + " applied: Rs " + coupon.discount + " off your booking"
                        : "Coupon " + coupon.code + " expired on " + coupon.validTill);
                reply.put("status", valid ? "valid" : "expired");
                return reply;
            }
        }
        reply.put("result", 0);
        reply.put("message", "Invalid coupon code");
        reply.put("status", "invalid");
        return reply;
    }

    interface Work {
        void fill(Backend.Request request, Map<String, Object> reply);
    }

    /**
     * The envelope of the search, tax, fare-rule and booking replies: ResponseStatus 1 and empty
     * FailureRemarks, or ResponseStatus 0 and the reason the request was refused.
     */
    private Backend.Endpoint service(Work work) {
        return request -> {
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("ResponseStatus", 1);
            reply.put("UserTrackId", "");
            reply.put("FailureRemarks", "");
            try {
                work.fill(request, reply);
            } catch (Refusal refusal) {
                reply.put("ResponseStatus", 0);
                reply.put("FailureRemarks", refusal.getMessage());
            } catch (RuntimeException e) {
                reply.put("ResponseStatus", 0);
                reply.put("FailureRemarks", "Invalid request (" + e + ")");
            }
            return reply;
        };
    }

    private void search(String kind, Backend.Request request, Map<String, Object> reply) {
        JsonObject journey = new Gson().fromJson(request.get("journeyDetails"), JsonObject.class);
        List<Map<String, String>> airports = kind.equals("domestic") ? seed.airports : seed.internationalAirports;
        String from = journey.get("Origin").getAsString(), to = journey.get("Destination").getAsString();
        if (!known(airports, from) || !known(airports, to)) {
            throw new Refusal("Choose the origin and destination from the airport list");
        }
        if (from.equals(to)) {
            throw new Refusal("The origin and destination must differ");
        }
        LocalDate date = date(journey.get("TravelDate").getAsString());
        if (date.isBefore(LocalDate.now())) {
            throw new Refusal("The travel date has passed");
        }
        boolean roundTrip = request.get("bookingType").equals("R");
        LocalDate returnDate = roundTrip ? date(request.get("return_date")) : null;
        if (roundTrip && returnDate.isBefore(date)) {
            throw new Refusal("The return date is before the travel date");
        }
        int adults = Integer.parseInt(request.get("adultCount")), children = Integer.parseInt(request.get("childCount")),
                infants = Integer.parseInt(request.get("infantCount"));
        if (adults < 1 || children < 0 || adults + children > 9 || infants < 0 || infants > adults) {
            throw new Refusal("From 1 to 9 adults and children, and no more infants than adults");
        }
        String className = request.get("classType");
        if (!seed.classCodes.containsKey(className)) {
            throw new Refusal("Unknown class " + className);
        }

        Session session = new Session();
        session.kind = kind;
        session.passengers.put("Adult", adults);
        session.passengers.put("Child", children);
        session.passengers.put("Infant", infants);
        List<Map<String, Object>> onward = new ArrayList<>(), back = new ArrayList<>();
        for (Scheduled out : flying(kind, from, to, className)) {
            if (!kind.equals("domestic") && roundTrip) {
                // An international round trip is one flight: onward and return legs of one airline.
                for (Scheduled in : flying(kind, to, from, className)) {
                    if (in.airline.equals(out.airline)) {
                        onward.add(offer(session, className, out, date, in, returnDate));
                    }
                }
            } else {
                onward.add(offer(session, className, out, date, null, null));
            }
        }
        if (kind.equals("domestic") && roundTrip) {
            for (Scheduled in : flying(kind, to, from, className)) {
                back.add(offer(session, className, in, returnDate, null, null));
            }
        }
        // The app lists the full-service flights first and adds the low-cost ones, so a low-cost
        // search finds nothing only when neither kind flies.
        boolean none = kind.equals("domestic") ? onward.isEmpty() || (roundTrip && back.isEmpty())
                : onward.isEmpty() && (kind.equals("fsc") || flying("fsc", from, to, className).isEmpty());
        if (none) {
            throw new Refusal("No " + className + " flights from " + from + " to " + to + " on these dates");
        }
        String trackId = store.nextId("TRK");
        sessions.put(trackId, session);
        reply.put("UserTrackId", trackId);
        Map<String, Object> available = new LinkedHashMap<>();
        if (kind.equals("domestic")) {
            Map<String, Object> flights = new LinkedHashMap<>();
            flights.put("OngoingFlights", onward);
            flights.put("ReturnFlights", back);
            available.put("AvailableFlights", flights);
            reply.put("AvailabilityOutput", available);
        } else {
            available.put("AvailableFlights", onward);
            reply.put(kind.equals("fsc") ? "FSCAvailabilityOutput" : "LCCAvailabilityOutput", available);
        }
    }

    private static boolean known(List<Map<String, String>> airports, String code) {
        for (Map<String, String> airport : airports) {
            if (airport.get("airport_id").equals(code)) {
                return true;
            }
        }
        return false;
    }

    private static LocalDate date(String text) {
        try {
            return LocalDate.parse(text, REQUEST_DATE);
        } catch (DateTimeParseException e) {
            throw new Refusal("Invalid date " + text);
        }
    }

    private List<Scheduled> flying(String kind, String from, String to, String className) {
        List<Scheduled> flights = new ArrayList<>();
        for (Scheduled flight : seed.schedule) {
            if (flight.kind.equals(kind) && flight.from.equals(from) && flight.to.equals(to)
                    && flight.fares.containsKey(className)) {
                flights.add(flight);
            }
        }
        return flights;
    }

    /** Adds an offer of out (and in, for an international round trip) to the session. */
    private Map<String, Object> offer(Session session, String className, Scheduled out, LocalDate date,
                                      Scheduled in, LocalDate returnDate) {
        Offer offer = new Offer();
        offer.className = className;
        offer.classCode = seed.classCodes.get(className);
        offer.legs.add(out);
        offer.dates.add(date);
        offer.flightIds.add(store.nextId("O"));
        if (in != null) {
            offer.legs.add(in);
            offer.dates.add(returnDate);
            offer.flightIds.add(store.nextId("R"));
        }
        for (String paxType : PAX_TYPES) {
            int basic = 0;
            int tax = 0;
            for (int leg = 0; leg < offer.legs.size(); leg++) {
                int legBasic = fare(offer.legs.get(leg), className, offer.dates.get(leg)) * seed.paxPercent.get(paxType) / 100;
                basic += legBasic;
                tax += legBasic * seed.taxPercent / 100;
            }
            int fees = offer.legs.size() * seed.transactionFee, service = offer.legs.size() * seed.serviceCharge;
            Map<String, Object> fare = new LinkedHashMap<>();
            fare.put("BasicCurrencyCode", "INR");
            fare.put("CurrencyCode", "INR");
            fare.put("BasicAmount", basic);
            fare.put("EquivalentFare", basic);
            fare.put("TotalTaxAmount", tax);
            fare.put("TransactionFee", fees);
            fare.put("ServiceCharge", service);
            fare.put("GrossAmount", basic + tax + fees + service);
            offer.fares.put(paxType, fare);
        }
        session.offers.put(offer.flightIds.get(0), offer);

        Map<String, Object> adult = new LinkedHashMap<>();
        adult.put("GrossAmount", offer.gross("Adult"));
        adult.put("FareType", out.fareType);
        Map<String, Object> paxFare = new LinkedHashMap<>();
        paxFare.put("ClassCode", offer.classCode);
        paxFare.put("Adult", adult);
        List<Map<String, Object>> segments = new ArrayList<>();
        for (int leg = 0; leg < offer.legs.size(); leg++) {
            Scheduled flight = offer.legs.get(leg);
            LocalDateTime departs = LocalDateTime.of(offer.dates.get(leg), LocalTime.parse(flight.departs));
            Map<String, Object> segment = new LinkedHashMap<>();
            segment.put("FlightId", offer.flightIds.get(leg));
            segment.put("AirlineCode", flight.airline);
            segment.put("FlightNumber", flight.number);
            segment.put("Origin", flight.from);
            segment.put("Destination", flight.to);
            segment.put("DepartureDateTime", departs.format(SEGMENT_TIME));
            segment.put("ArrivalDateTime", departs.plusMinutes(flight.minutes).format(SEGMENT_TIME));
            segment.put("Duration", String.format("%02d Hrs %02d Mins", flight.minutes / 60, flight.minutes % 60));
            // Each segment quotes the fare of the whole flight.
            segment.put("AvailPaxFareDetails", List.of(paxFare));
            segments.add(segment);
        }
        Map<String, Object> flight = new LinkedHashMap<>();
        flight.put("AvailSegments", segments);
        return flight;
    }

    /** The adult fare of a flight's class on a date: weekend flights cost more. */
    private int fare(Scheduled flight, String className, LocalDate date) {
        int fare = flight.fares.get(className);
        boolean weekend = date.getDayOfWeek() == DayOfWeek.SATURDAY || date.getDayOfWeek() == DayOfWeek.SUNDAY;
        return weekend ? fare * (100 + seed.weekendPercent) / 100 : fare;
    }

    private Session session(JsonObject data, String... kinds) {
        Session session = sessions.get(data.get("UserTrackId").getAsString());
        if (session == null || !Arrays.asList(kinds).contains(session.kind)) {
            throw new Refusal("This search has expired; please search again");
        }
        return session;
    }

    /** The session's offer whose segments are exactly flightIds. */
    private static Offer offer(Session session, List<String> flightIds) {
        Offer offer = session.offers.get(flightIds.isEmpty() ? "" : flightIds.get(0));
        if (offer == null || !offer.flightIds.equals(flightIds)) {
            throw new Refusal("This flight is not one of the search's flights; please search again");
        }
        return offer;
    }

    private void tax(String kind, String inputKey, String outputKey, Backend.Request request, Map<String, Object> reply) {
        JsonObject data = new Gson().fromJson(request.get("data"), JsonObject.class);
        Session session = session(data, kind);
        reply.put("UserTrackId", data.get("UserTrackId").getAsString());
        List<String> flightIds = new ArrayList<>();
        JsonArray segments = data.getAsJsonObject(inputKey).getAsJsonArray("TaxReqFlightSegments");
        for (JsonElement segment : segments) {
            flightIds.add(segment.getAsJsonObject().get("FlightId").getAsString());
        }
        Offer offer = offer(session, flightIds);
        for (JsonElement element : segments) {
            JsonObject segment = element.getAsJsonObject();
            if (!segment.get("ClassCode").getAsString().equals(offer.classCode)
                    || segment.get("BasicAmount").getAsInt() != offer.gross("Adult")) {
                throw new Refusal("The fare has changed; please search again");
            }
        }
        Map<String, Object> taxes = new LinkedHashMap<>();
        taxes.put("FlightId", flightIds.get(0));
        for (String paxType : PAX_TYPES) {
            if (session.passengers.get(paxType) > 0) {
                taxes.put(paxType + "Tax", Map.of("FareBreakUpDetails", offer.fares.get(paxType)));
            }
        }
        reply.put(outputKey, Map.of("TaxResFlightSegments", List.of(taxes)));
    }

    private void fareRules(boolean domestic, Backend.Request request, Map<String, Object> reply) {
        // The app shows FareRules whatever the status, so a refusal is shown there too.
        reply.put("FareRuleOutput", new LinkedHashMap<>(Map.of("FareRules", "")));
        try {
            JsonObject data = new Gson().fromJson(request.get("data"), JsonObject.class);
            Session session = domestic ? session(data, "domestic") : session(data, "fsc", "lcc");
            reply.put("UserTrackId", data.get("UserTrackId").getAsString());
            JsonObject input = data.getAsJsonObject("FareRuleInput");
            Offer offer = session.offers.get(input.get("FlightId").getAsString());
            if (offer == null || !offer.legs.get(0).airline.equals(input.get("AirlineCode").getAsString())) {
                throw new Refusal("This flight is not one of the search's flights; please search again");
            }
            Scheduled flight = offer.legs.get(0);
            reply.put("FareRuleOutput", Map.of("FareRules", flight.airline + " " + flight.number + ", "
                    + offer.className + ", " + flight.fareType + ": " + seed.fareRules.get(flight.fareType)));
        } catch (Refusal refusal) {
            reply.put("FareRuleOutput", Map.of("FareRules", refusal.getMessage()));
            throw refusal;
        }
    }

    private void book(String kind, String inputKey, String outputKey, Backend.Request request, Map<String, Object> reply) {
        JsonObject data = new Gson().fromJson(request.get("data"), JsonObject.class);
        Session session = session(data, kind);
        reply.put("UserTrackId", data.get("UserTrackId").getAsString());
        JsonObject input = data.getAsJsonObject(inputKey);
        JsonObject customer = input.getAsJsonObject("CustomerDetails");
        Store.Agent agent = store.agentByEmail(customer.get("EmailId").getAsString());
        if (agent == null) {
            throw new Refusal("No agent account has the email " + customer.get("EmailId").getAsString());
        }
        Map<String, Integer> counts = new HashMap<>();
        for (String paxType : PAX_TYPES) {
            counts.put(paxType.toUpperCase(), input.get(paxType + "Count").getAsInt());
        }
        List<JsonObject> details = new ArrayList<>();
        if (kind.equals("domestic")) {
            for (JsonElement detail : input.getAsJsonArray("FlightBookingDetails")) {
                details.add(detail.getAsJsonObject());
            }
        } else {
            details.add(input.getAsJsonObject("BookingDetails"));
        }

        // Each booking detail is one flight, paid for every passenger at the search's fares.
        List<Offer> offers = new ArrayList<>();
        List<Integer> amounts = new ArrayList<>();
        int total = 0;
        for (JsonObject detail : details) {
            Map<String, Integer> seen = new HashMap<>();
            Offer offer = null;
            int amount = 0;
            for (JsonElement element : detail.getAsJsonArray("PassengerDetails")) {
                JsonObject passenger = element.getAsJsonObject();
                String paxType = passenger.get("PassengerType").getAsString();
                if (!counts.containsKey(paxType) || text(passenger, "FirstName").isEmpty() || text(passenger, "LastName").isEmpty()) {
                    throw new Refusal("Each passenger needs a type, a first name and a last name");
                }
                if (!kind.equals("domestic") && text(passenger, "PassportNumber").isEmpty()) {
                    throw new Refusal("Each passenger of an international flight needs a passport number");
                }
                List<String> flightIds = new ArrayList<>();
                for (JsonElement segment : passenger.getAsJsonArray("BookingSegments")) {
                    flightIds.add(segment.getAsJsonObject().get("FlightId").getAsString());
                }
                Offer passengerOffer = offer(session, flightIds);
                if (offer != null && offer != passengerOffer) {
                    throw new Refusal("All passengers must travel on the same flight");
                }
                offer = passengerOffer;
                seen.merge(paxType, 1, Integer::sum);
                amount += offer.gross(paxType.charAt(0) + paxType.substring(1).toLowerCase());
            }
            for (String paxType : counts.keySet()) {
                if (!counts.get(paxType).equals(seen.getOrDefault(paxType, 0))) {
                    throw new Refusal("The passengers don't match the adult, child and infant counts");
                }
            }
            if (offer == null) {
                throw new Refusal("The booking names no passengers");
            }
            offers.add(offer);
            amounts.add(amount);
            total += amount;
        }
        if (new BigDecimal(input.get("TotalAmount").getAsString()).compareTo(BigDecimal.valueOf(total)) != 0) {
            throw new Refusal("The fare has changed to Rs " + total + "; please search again");
        }

        Scheduled first = offers.get(0).legs.get(0);
        List<String> pnrs = new ArrayList<>();
        for (int i = 0; i < offers.size(); i++) {
            pnrs.add(pnr());
        }
        Store.Entry entry = store.debit(agent, BigDecimal.valueOf(total),
                "Flight booking " + first.from + "-" + first.to + " PNR " + String.join(", ", pnrs));
        if (entry == null) {
            throw new Refusal("Insufficient balance: the booking costs Rs " + total + " and the wallet holds Rs "
                    + Store.money(agent.balance));
        }
        boolean roundTrip = input.get("BookingType").getAsString().equals("R");
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("pnr", String.join(", ", pnrs));
        row.put("book_date", Store.now("dd-MM-yyyy HH:mm"));
        row.put("booking_id", store.nextId("FB"));
        row.put("book_email", agent.email);
        row.put("book_mobile", text(customer, "ContactNumber"));
        row.put("status", "Booked");
        row.put("from", first.from);
        row.put("to", first.to);
        row.put("depart", LocalDateTime.of(offers.get(0).dates.get(0), LocalTime.parse(first.departs)).format(SEGMENT_TIME));
        row.put("arrival", LocalDateTime.of(offers.get(0).dates.get(0), LocalTime.parse(first.departs))
                .plusMinutes(first.minutes).format(SEGMENT_TIME));
        row.put("book_type", roundTrip ? "Round Trip" : "One Way");
        row.put("booking_amount", Store.money(BigDecimal.valueOf(total)));
        store.report("flight", agent, row);

        List<Map<String, Object>> tickets = new ArrayList<>();
        for (int i = 0; i < offers.size(); i++) {
            Map<String, Object> ticket = new LinkedHashMap<>();
            ticket.put("TransactionId", entry.id);
            ticket.put("AirlineDetails", List.of(Map.of("AirlinePNR", pnrs.get(i))));
            ticket.put("TotalAmount", amounts.get(i));
            tickets.add(ticket);
        }
        reply.put(outputKey, kind.equals("domestic") ? Map.of("FlightTicketDetails", tickets)
                : Map.of("TicketDetails", tickets.get(0)));
    }

    private static String text(JsonObject object, String key) {
        return object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsString().trim() : "";
    }

    /** An airline PNR: six letters and digits. */
    private String pnr() {
        String characters = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder pnr = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            pnr.append(characters.charAt(random.nextInt(characters.length())));
        }
        return pnr.toString();
    }
}
