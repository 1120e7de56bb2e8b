package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The backend's records, in memory: the agents with their wallets, the ledger of every debit and
 * credit, and the OTPs issued. Seeded from data.json; each area keeps its own records and seeds
 * them again from its section of data.json when the store is reset.
 */
public class Store {

    /** An agent: a user of the app, with a wallet. */
    public static class Agent {
        String userid;
        String mobile;
        String password;
        String email;
        String firstname;
        String lastname;
        String logo;
        BigDecimal balance;
        /** False until a sign-up is confirmed with its OTP. */
        boolean active = true;
    }

    /** One debit or credit of an agent's wallet. */
    public static class Entry {
        String agentId;
        String id;
        String date;
        String naration;
        BigDecimal amount;
        /** "Cr" for a credit, "Dr" for a debit. */
        String type;
        BigDecimal balance;
    }

    /** Something a store reset must seed again from data.json. */
    interface Seeded {
        void seed(JsonObject data);
    }

    private final List<Seeded> seeded = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    final List<Agent> agents = new ArrayList<>();
    final List<Entry> ledger = new ArrayList<>();
    private final Map<String, String> otps = new HashMap<>();
    /** Report rows by kind ("recharges", "money", "bus", "flight"), each with its agent's id. */
    private final Map<String, List<Map<String, Object>>> reports = new HashMap<>();
    private int nextId;

    Store() {
        reset();
    }

    /** Registers records that an area keeps, and seeds them now. */
    void keep(Seeded records) {
        seeded.add(records);
        records.seed(load());
    }

    void reset() {
        JsonObject data = load();
        agents.clear();
        ledger.clear();
        otps.clear();
        reports.clear();
        nextId = 1000;
        for (Agent agent : new Gson().fromJson(data.get("agents"), Agent[].class)) {
            agent.active = true;
            agents.add(agent);
        }
        for (Seeded records : seeded) {
            records.seed(data);
        }
    }

    private JsonObject load() {
        try (Reader in = new InputStreamReader(Store.class.getResourceAsStream("data.json"), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(in, JsonObject.class);
        } catch (Exception e) {
            throw new IllegalStateException("stubs/backend/backend/data.json can't be read", e);
        }
    }

    /** A new id, unique in this run, such as "TXN1001". */
    String nextId(String prefix) {
        return prefix + (++nextId);
    }

    Agent agentByMobile(String mobile) {
        for (Agent agent : agents) {
            if (agent.mobile.equals(mobile)) {
                return agent;
            }
        }
        return null;
    }

    /** The active agent with this email, or null. */
    Agent agentByEmail(String email) {
        for (Agent agent : agents) {
            if (agent.active && agent.email.equalsIgnoreCase(email)) {
                return agent;
            }
        }
        return null;
    }

    /**
     * Takes amount from the agent's wallet and records it, or returns null, recording nothing,
     * when the wallet holds less.
     */
    Entry debit(Agent agent, BigDecimal amount, String naration) {
        if (agent.balance.compareTo(amount) < 0) {
            return null;
        }
        agent.balance = agent.balance.subtract(amount);
        return record(agent, amount, naration, "Dr");
    }

    Entry credit(Agent agent, BigDecimal amount, String naration) {
        agent.balance = agent.balance.add(amount);
        return record(agent, amount, naration, "Cr");
    }

    private Entry record(Agent agent, BigDecimal amount, String naration, String type) {
        Entry entry = new Entry();
        entry.agentId = agent.userid;
        entry.id = nextId("TXN");
        entry.date = now("dd-MM-yyyy HH:mm");
        entry.naration = naration;
        entry.amount = amount;
        entry.type = type;
        entry.balance = agent.balance;
        ledger.add(entry);
        return entry;
    }

    /** The ledger entries of one agent, newest first. */
    List<Entry> entriesOf(Agent agent) {
        List<Entry> entries = new ArrayList<>();
        for (Entry entry : ledger) {
            if (entry.agentId.equals(agent.userid)) {
                entries.add(0, entry);
            }
        }
        return entries;
    }

    /**
     * Adds a row to an agent's report of this kind; its keys are those of the report's rows in
     * the app (see Reports).
     */
    void report(String kind, Agent agent, Map<String, Object> row) {
        row.put("agent", agent.userid);
        reports.computeIfAbsent(kind, k -> new ArrayList<>()).add(0, row);
    }

    /** The agent's rows of this kind, newest first. */
    List<Map<String, Object>> reportOf(String kind, Agent agent) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> row : reports.getOrDefault(kind, new ArrayList<>())) {
            if (agent != null && agent.userid.equals(row.get("agent"))) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** Issues a new OTP for key and prints it, as it would be sent by SMS. */
    String issueOtp(String key) {
        String otp = String.valueOf(100000 + random.nextInt(900000));
        otps.put(key, otp);
        sendOtp(key, otp);
        return otp;
    }

    /** Prints otp for key, as an SMS would bring it. */
    static void sendOtp(String key, String otp) {
        System.out.println("[backend] OTP for " + key + ": " + otp);
    }

    /** True when otp is the one last issued for key; a matched OTP is used up. */
    boolean checkOtp(String key, String otp) {
        if (otp.equals(otps.get(key))) {
            otps.remove(key);
            return true;
        }
        return false;
    }

    /** The OTP last issued for key and not used yet, as a tester reads it from the output. */
    public static synchronized String lastOtp(String key) {
        return Backend.running().store.otps.get(key);
    }

    static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    /** An amount as the app shows it: "250", "99.50". */
    static String money(BigDecimal amount) {
        return amount.setScale(amount.stripTrailingZeros().scale() > 0 ? 2 : 0, RoundingMode.HALF_UP).toPlainString();
    }

    /** A positive amount parsed from text, or null when the text is not one. */
    static BigDecimal amount(String text) {
        try {
            BigDecimal amount = new BigDecimal(text.trim());
            return amount.signum() > 0 ? amount : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
