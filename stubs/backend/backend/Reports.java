package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * utility/get_*_report: the logged-in agent's records, found by email. The wallet ledger gives
 * the balance and full reports; the other reports list the rows that each area adds with
 * Store.report(kind, agent, row), under the keys that the app's report rows read:
 * <ul>
 * <li>"recharges": recharges_number, amount, payid, provider, transaction_id, date, recharges_status</li>
 * <li>"money": tid, payid, bank, account, account_name, status, bank_ref_num, amount</li>
 * <li>"bus": pnr, book_time, booking_id, seat_no, status, from, to, fare</li>
 * <li>"flight": pnr, book_date, booking_id, book_email, book_mobile, status, from, to, arrival,
 * depart, book_type, booking_amount</li>
 * </ul>
 */
class Reports {

    static void register(Backend backend) {
        Store store = backend.store;
        backend.on("utility/get_recharges_report", request -> rows("recharges_report",
                store.reportOf("recharges", store.agentByEmail(request.get("email")))));
        backend.on("utility/get_money_report", request -> rows("money_report",
                store.reportOf("money", store.agentByEmail(request.get("email")))));
        backend.on("utility/get_bus_report", request -> rows("bus_report",
                store.reportOf("bus", store.agentByEmail(request.get("email")))));
        backend.on("utility/get_flight_report", request -> rows("flight_report",
                store.reportOf("flight", store.agentByEmail(request.get("email")))));
        backend.on("utility/get_balance_report", request -> rows("balance_report",
                ledger(store, request.get("email"), false)));
        // The full report comes under the balance report's key, as the app reads it.
        backend.on("utility/get_full_report", request -> rows("balance_report",
                ledger(store, request.get("email"), true)));
    }

    private static Map<String, Object> rows(String key, List<Map<String, Object>> rows) {
        Map<String, Object> reply = Replies.success("");
        reply.put(key, rows);
        return reply;
    }

    private static List<Map<String, Object>> ledger(Store store, String email, boolean withBalance) {
        List<Map<String, Object>> rows = new ArrayList<>();
        Store.Agent agent = store.agentByEmail(email);
        if (agent == null) {
            return rows;
        }
        for (Store.Entry entry : store.entriesOf(agent)) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("naration", entry.naration);
            row.put("date", entry.date);
            row.put("gatid", entry.id);
            row.put("amount", Store.money(entry.amount));
            row.put("payment_type", entry.type);
            if (withBalance) {
                row.put("balance", Store.money(entry.balance));
            }
            rows.add(row);
        }
        return rows;
    }
}
