/*
 * Answers the recharge, bill and insurance calls from provider, prefix, plan and bill lists loaded
 * from the "recharges" section of data.json. No operator or biller is contacted. A bill lookup
 * finds only the seeded bills, and a payment is only a wallet debit plus a report row.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * utility/provider, get_operator, get_plan, verify, recharge and insurance: the providers of each
 * kind of recharge and bill, operator and circle detection from a mobile number's prefix, the
 * plans of each operator and circle, bill lookup for providers that can verify a number, and the
 * payments, which are taken from the agent's wallet and listed in the recharge report.
 */
class Recharges {

    static class Provider {
        String type;
        String provider_name;
        String provider_code;
        /** "Y" when the provider's bills can be looked up with utility/verify. */
        String verify;
    }

    /** The numbers starting with prefix belong to this provider, plan operator and circle. */
    static class Prefix {
        String prefix;
        String provider_code;
        String operator_code;
        String circle_code;
    }

    static class Plan {
        String operator_code;
        String circle_code;
        String plan_type;
        String amount;
        String detail;
        String validity;
    }

    /** An unpaid bill of a verify-enabled provider. */
    static class Bill {
        String provider_code;
        String number;
        String payee_name;
        String bill_amount;
    }

    private final List<Provider> providers = new ArrayList<>();
    private final List<Prefix> prefixes = new ArrayList<>();
    private final List<Plan> plans = new ArrayList<>();
    private final List<Bill> bills = new ArrayList<>();

    static void register(Backend backend) {
        Recharges recharges = new Recharges();
        Store store = backend.store;
        store.keep(recharges::seed);
        backend.on("utility/provider", request -> recharges.providers(request.get("type")));
        backend.on("utility/get_operator", request -> recharges.operator(request.get("mobile")));
        backend.on("utility/get_plan", request -> recharges.plans(request.get("operator_code"),
                request.get("circle_code"), request.get("plan_type")));
        backend.on("utility/verify", request -> recharges.verify(request.get("provider_code"), request.get("number")));
        backend.on("utility/recharge", request -> {
            Provider provider = recharges.provider(request.get("provider_code"));
            if (provider != null && provider.type.equals("INSURANCE")) {
                provider = null;
            }
            return pay(store, provider, request);
        });
        backend.on("utility/insurance", request -> {
            Provider provider = recharges.provider(request.get("provider_code"));
            if (provider != null && !provider.type.equals("INSURANCE")) {
                provider = null;
            }
            if (!isPastDate(request.get("dob"))) {
                return Replies.failure("Enter a valid date of birth");
            }
            return pay(store, provider, request);
        });
    }

    private void seed(JsonObject data) {
        JsonObject section = data.getAsJsonObject("recharges");
        Gson gson = new Gson();
        providers.clear();
        prefixes.clear();
        plans.clear();
        bills.clear();
        providers.addAll(List.of(gson.fromJson(section.get("providers"), Provider[].class)));
        prefixes.addAll(List.of(gson.fromJson(section.get("prefixes"), Prefix[].class)));
        plans.addAll(List.of(gson.fromJson(section.get("plans"), Plan[].class)));
        bills.addAll(List.of(gson.fromJson(section.get("bills"), Bill[].class)));
    }

    private Provider provider(String code) {
        for (Provider provider : providers) {
            if (provider.provider_code.equalsIgnoreCase(code)) {
                return provider;
            }
        }
        return null;
    }

    private Map<String, Object> providers(String type) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Provider provider : providers) {
            if (provider.type.equalsIgnoreCase(type)) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("provider_name", provider.provider_name);
                row.put("provider_code", provider.provider_code);
                row.put("verify", provider.verify);
                rows.add(row);
            }
        }
        if (rows.isEmpty()) {
            return Replies.failure("No providers for " + type);
        }
        Map<String, Object> reply = Replies.success("");
        reply.put("providers", rows);
        return reply;
    }

    /** The provider and plan codes of the longest prefix that the mobile number starts with. */
    private Map<String, Object> operator(String mobile) {
        Prefix found = null;
        for (Prefix prefix : prefixes) {
            if (mobile.matches("\\d{10}") && mobile.startsWith(prefix.prefix)
                    && (found == null || prefix.prefix.length() > found.prefix.length())) {
                found = prefix;
            }
        }
        if (found == null) {
            return Replies.failure("Operator not found for " + mobile);
        }
        Map<String, Object> rechargeDetails = new LinkedHashMap<>();
        rechargeDetails.put("provider_name", provider(found.provider_code).provider_name);
        rechargeDetails.put("provider_code", found.provider_code);
        Map<String, Object> planDetails = new LinkedHashMap<>();
        planDetails.put("operator_code", found.operator_code);
        planDetails.put("circle_code", found.circle_code);
        Map<String, Object> reply = Replies.success("");
        reply.put("recharge_details", rechargeDetails);
        reply.put("plan_details", planDetails);
        return reply;
    }

    private Map<String, Object> plans(String operatorCode, String circleCode, String planType) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Plan plan : plans) {
            if (plan.operator_code.equals(operatorCode) && plan.circle_code.equals(circleCode)
                    && plan.plan_type.equals(planType)) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("amount", plan.amount);
                row.put("detail", plan.detail);
                row.put("validity", plan.validity);
                rows.add(row);
            }
        }
        Map<String, Object> reply = Replies.success("");
        reply.put("plans", rows);
        return reply;
    }

    private Map<String, Object> verify(String providerCode, String number) {
        Provider provider = provider(providerCode);
        Map<String, Object> reply;
        if (provider == null || !provider.verify.equalsIgnoreCase("Y")) {
            reply = Replies.failure("Verification failed");
            reply.put("error_msg", "This provider does not verify numbers");
            return reply;
        }
        for (Bill bill : bills) {
            if (bill.provider_code.equals(provider.provider_code) && bill.number.equals(number)) {
                reply = Replies.success("Bill found");
                reply.put("payee_name", bill.payee_name);
                reply.put("bill_amount", bill.bill_amount);
                return reply;
            }
        }
        reply = Replies.failure("Verification failed");
        reply.put("error_msg", "No bill found for " + number + " with " + provider.provider_name);
        return reply;
    }

    /** Takes the payment from the wallet of the agent with the request's email, and records it. */
    private static Map<String, Object> pay(Store store, Provider provider, Backend.Request request) {
        Store.Agent agent = store.agentByEmail(request.get("email"));
        BigDecimal amount = Store.amount(request.get("amount"));
        String number = request.get("number").trim();
        if (agent == null) {
            return Replies.failure("Please login again");
        }
        if (provider == null) {
            return Replies.failure("Unknown provider");
        }
        if (number.isEmpty()) {
            return Replies.failure("Enter the number to pay for");
        }
        if (amount == null) {
            return Replies.failure("Enter a valid amount");
        }
        boolean isRecharge = List.of("MOBILE", "DTH", "DATACARD").contains(provider.type);
        String kind = isRecharge ? "Recharge" : "Payment";
        Store.Entry entry = store.debit(agent, amount, kind + " " + provider.provider_name + " " + number);
        if (entry == null) {
            return Replies.failure("Insufficient wallet balance");
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("recharges_number", number);
        row.put("amount", Store.money(amount));
        row.put("payid", entry.id);
        row.put("provider", provider.provider_name);
        // The transaction id is made by store.nextId in this stub, not returned by an operator or
        // biller.
        row.put("transaction_id", store.nextId("RCH"));
        row.put("date", entry.date);
        // Every payment that the wallet covers is recorded as SUCCESS, because no operator
        // confirms or rejects it here.
        row.put("recharges_status", "SUCCESS");
        store.report("recharges", agent, row);
        Map<String, Object> reply = Replies.success(kind + " of Rs " + Store.money(amount) + " for " + number
                + " with " + provider.provider_name + " is successful. Transaction ID " + row.get("transaction_id"));
        reply.put("balance", Store.money(agent.balance));
        return reply;
    }

    /** True when text is a dd/MM/yyyy date before today. */
    private static boolean isPastDate(String text) {
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
        format.setLenient(false);
        try {
            return format.parse(text).before(new Date());
        } catch (ParseException e) {
            return false;
        }
    }
}
