/*
 * Serves the Domestic and International money-transfer calls from records loaded from the "money"
 * section of data.json. Senders and recipients are added to those records, and OTPs are issued and
 * checked through the Store. A transfer sends nothing to a bank: it only debits the agent's wallet
 * and adds a row to the money report.
 */
package backend;

import com.google.gson.Gson;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * money/* (the Domestic tab) and gatmoney/* (the International tab): transfers from the agent's
 * wallet to bank accounts. Each mode keeps its own senders, verified by an OTP, and their
 * recipients; an International recipient is confirmed by an OTP too. Banks and account holders
 * are shared. Seeded from the "money" section of data.json.
 *
 * OTP keys, as Store.lastOtp reads them: mode + "/" + the sender's mobile for a sender, and
 * "gatmoney/" + the Goalltrip_Refno for an International recipient.
 */
class Money {

    private static final String DOMESTIC = "money";
    private static final String INTERNATIONAL = "gatmoney";

    /**
     * A bank with its rules: isverificationavailable "1" when an account holder can be looked up,
     * ifsc_status 1 when no IFSC is needed.
     */
    static class Bank {
        String id;
        String sl;
        String bank_name;
        String bank_code;
        String isverificationavailable;
        Integer ifsc_status;
    }

    /** The name an account at a bank is held in. */
    static class Holder {
        String bank_code;
        String account;
        String name;
    }

    /** A customer who sends money, in one mode; refno is the Goalltrip reference. */
    static class Sender {
        String mode;
        String mobile;
        String name;
        String refno;
        boolean verified;
    }

    /** A bank account a sender sends to; until verified (International only) it is pending. */
    static class Recipient {
        String mode;
        String sender;
        String id;
        String name;
        String mobile;
        String bank_code;
        String account;
        String ifsc;
        String refno;
        boolean verified;
    }

    static class Records {
        List<Bank> banks;
        List<Holder> holders;
        List<Sender> senders;
        List<Recipient> recipients;
    }

    private final Store store;
    private Records records;

    private Money(Store store) {
        this.store = store;
    }

    static void register(Backend backend) {
        Money money = new Money(backend.store);
        backend.store.keep(data -> money.records = new Gson().fromJson(data.get("money"), Records.class));
        backend.on("money/get_bankcode", request -> money.records.banks);
        backend.on("money/get_bank", money::bankRules);
        backend.on("money/get_account_name", money::accountName);
        backend.on("money/add_rcp", request -> money.addRecipient(DOMESTIC, request,
                money.bank(request.get("bank_code"))));
        backend.on("gatmoney/add_rcp", request -> money.addRecipient(INTERNATIONAL, request,
                money.bankByName(request.get("bank_name"))));
        backend.on("gatmoney/verify_rcp", money::verifyRecipient);
        for (String mode : new String[]{DOMESTIC, INTERNATIONAL}) {
            backend.on(mode + "/get_cus", request -> money.customer(mode, request));
            backend.on(mode + "/add_cus", request -> money.addCustomer(mode, request));
            backend.on(mode + "/resend_otp", request -> money.resendOtp(mode, request));
            backend.on(mode + "/cus_verify", request -> money.verifyCustomer(mode, request));
            backend.on(mode + "/get_rcp", request -> money.recipients(mode, request));
            backend.on(mode + "/delete_rcp", request -> money.deleteRecipient(mode, request));
            backend.on(mode + "/transaction", request -> money.transfer(mode, request));
        }
    }

    private Map<String, Object> customer(String mode, Backend.Request request) {
        Sender sender = sender(mode, request.get("mobile_number"));
        if (sender == null) {
            return failure("Customer not found, please register");
        }
        Map<String, Object> reply = sender.verified ? success("Customer found")
                : reply(0, -1, "Customer not verified");
        reply.put("data", Collections.singletonMap("name", sender.name));
        return reply;
    }

    private Map<String, Object> addCustomer(String mode, Backend.Request request) {
        String mobile = request.get("mobile_number");
        String name = request.get("name").trim();
        Sender sender = sender(mode, mobile);
        if (!mobile.matches("\\d{10}") || name.isEmpty()) {
            return failure("Enter the customer's name and 10-digit mobile number");
        }
        if (sender != null && sender.verified) {
            return failure("Customer already registered");
        }
        if (sender == null) {
            sender = new Sender();
            sender.mode = mode;
            sender.mobile = mobile;
            sender.refno = store.nextId("GAT");
            records.senders.add(sender);
        }
        sender.name = name;
        store.issueOtp(mode + "/" + mobile);
        Map<String, Object> reply = success("OTP sent to " + mobile);
        reply.put("data", Collections.singletonMap("Goalltrip_Refno", sender.refno));
        return reply;
    }

    private Map<String, Object> resendOtp(String mode, Backend.Request request) {
        Sender sender = sender(mode, request.get("mobile_number"));
        if (sender == null || sender.verified) {
            return failure(sender == null ? "Customer not found" : "Customer already verified");
        }
        store.issueOtp(mode + "/" + sender.mobile);
        return success("OTP sent again to " + sender.mobile);
    }

    /** The Goalltrip_Refno, when sent, must be the sender's. */
    private Map<String, Object> verifyCustomer(String mode, Backend.Request request) {
        Sender sender = sender(mode, request.get("mobile_number"));
        String refno = request.get("Goalltrip_Refno");
        if (sender == null || !(refno.isEmpty() || refno.equals(sender.refno))) {
            return failure("Customer not found");
        }
        if (!store.checkOtp(mode + "/" + sender.mobile, request.get("otp"))) {
            return failure("Invalid OTP");
        }
        sender.verified = true;
        return success("Customer verified");
    }

    private Map<String, Object> recipients(String mode, Backend.Request request) {
        Sender sender = verifiedSender(mode, request.get("mobile_number"));
        if (sender == null) {
            return failure("Customer not found or not verified");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Recipient recipient : records.recipients) {
            if (recipient.verified && recipient.mode.equals(mode) && recipient.sender.equals(sender.mobile)) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("recipient_id", recipient.id);
                row.put("recipient_name", recipient.name);
                row.put("recipient_mobile", recipient.mobile);
                row.put("bank", bank(recipient.bank_code).bank_name);
                row.put("account", recipient.account);
                row.put("ifsc", recipient.ifsc);
                list.add(row);
            }
        }
        Map<String, Object> reply = success(list.size() + " recipients");
        // The International service sends no data block when there is no recipient.
        boolean none = list.isEmpty() && mode.equals(INTERNATIONAL);
        reply.put("data", none ? null : Collections.singletonMap("recipient_list", list));
        return reply;
    }

    /** response_type_id 466 means the bank's details follow. */
    private Map<String, Object> bankRules(Backend.Request request) {
        Bank bank = bank(request.get("bank_code"));
        Map<String, Object> reply = bank == null ? failure("Bank not found") : success("Bank details found");
        reply.put("response_type_id", bank == null ? 0 : 466);
        reply.put("data", bank);
        return reply;
    }

    private Map<String, Object> accountName(Backend.Request request) {
        Bank bank = bank(request.get("bank_code"));
        if (store.agentByEmail(request.get("email")) == null) {
            return failure("Agent not found");
        }
        if (verifiedSender(DOMESTIC, request.get("mobile_number")) == null) {
            return failure("Customer not found or not verified");
        }
        if (bank == null || !"1".equals(bank.isverificationavailable)) {
            return failure("This bank offers no account verification");
        }
        for (Holder holder : records.holders) {
            if (holder.bank_code.equals(bank.bank_code) && holder.account.equals(request.get("account"))) {
                Map<String, Object> reply = success("Account holder: " + holder.name);
                reply.put("data", Collections.singletonMap("recipient_name", holder.name));
                return reply;
            }
        }
        return failure("No such account at " + bank.bank_name);
    }

    /** A Domestic recipient is added at once; an International one waits for its OTP. */
    private Map<String, Object> addRecipient(String mode, Backend.Request request, Bank bank) {
        Sender sender = verifiedSender(mode, request.get("mobile_number"));
        String account = request.get("account");
        if (sender == null) {
            return failure("Customer not found or not verified");
        }
        if (bank == null || !account.matches("\\d+") || request.get("recipient_name").trim().isEmpty()
                || !request.get("recipient_number").matches("\\d{10}")) {
            return failure("Enter the bank, account number, name and 10-digit mobile number");
        }
        for (Recipient recipient : records.recipients) {
            if (recipient.verified && recipient.mode.equals(mode) && recipient.sender.equals(sender.mobile)
                    && recipient.bank_code.equals(bank.bank_code) && recipient.account.equals(account)) {
                return failure("Recipient already added");
            }
        }
        Recipient recipient = new Recipient();
        recipient.mode = mode;
        recipient.sender = sender.mobile;
        recipient.id = store.nextId("RCP");
        recipient.name = request.get("recipient_name").trim();
        recipient.mobile = request.get("recipient_number");
        recipient.bank_code = bank.bank_code;
        recipient.account = account;
        recipient.ifsc = request.get("ifsc");
        recipient.verified = mode.equals(DOMESTIC);
        records.recipients.add(recipient);
        if (recipient.verified) {
            return success("Recipient added");
        }
        recipient.refno = store.nextId("GAT");
        store.issueOtp(INTERNATIONAL + "/" + recipient.refno);
        Map<String, Object> reply = success("OTP sent to " + recipient.mobile);
        reply.put("Goalltrip_Refno", recipient.refno);
        return reply;
    }

    private Map<String, Object> verifyRecipient(Backend.Request request) {
        for (Recipient recipient : records.recipients) {
            if (!recipient.verified && request.get("Goalltrip_Refno").equals(recipient.refno)
                    && recipient.mobile.equals(request.get("mobile_number"))) {
                if (!store.checkOtp(INTERNATIONAL + "/" + recipient.refno, request.get("otp"))) {
                    return failure("Invalid OTP");
                }
                recipient.verified = true;
                return success("Recipient verified");
            }
        }
        return failure("Recipient not found");
    }

    private Map<String, Object> deleteRecipient(String mode, Backend.Request request) {
        Recipient recipient = recipient(mode, request.get("mobile_number"), request.get("recipient_id"));
        if (recipient == null) {
            return failure("Recipient not found");
        }
        records.recipients.remove(recipient);
        return success("Recipient deleted");
    }

    /** Channel 1 is IMPS, 2 NEFT. The agent's wallet pays; the money report gets a row. */
    private Map<String, Object> transfer(String mode, Backend.Request request) {
        Store.Agent agent = store.agentByEmail(request.get("email"));
        Recipient recipient = recipient(mode, request.get("mobile_number"), request.get("recipient_id"));
        BigDecimal amount = Store.amount(request.get("amount"));
        String channel = request.get("channel");
        channel = channel.equals("1") ? "IMPS" : channel.equals("2") ? "NEFT" : null;
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("status", "failure");
        if (agent == null) {
            reply.put("message", "Agent not found");
        } else if (verifiedSender(mode, request.get("mobile_number")) == null) {
            reply.put("message", "Customer not found or not verified");
        } else if (recipient == null || !recipient.account.equals(request.get("account"))
                || !recipient.bank_code.equals(request.get("bank_code"))) {
            reply.put("message", "Recipient not found");
        } else if (amount == null || channel == null) {
            reply.put("message", "Enter a valid amount and payment type");
        } else {
            // Unlike a real transfer, no bank is contacted. store.debit only takes the amount from
            // the agent's wallet, and a null entry ends the call as too little balance, with no
            // report row.
            Store.Entry entry = store.debit(agent, amount, "Money transfer to " + recipient.name
                    + ", A/c " + recipient.account + " (" + channel + ")");
            if (entry == null) {
                reply.put("message", "Insufficient balance");
                return reply;
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("tid", entry.id);
            // payid, and bank_ref_num below, are made by store.nextId here, not issued by a bank
            // or payment network.
            row.put("payid", store.nextId("PAY"));
            row.put("bank", bank(recipient.bank_code).bank_name);
            row.put("account", recipient.account);
            row.put("account_name", recipient.name);
            // Every transfer that passes the checks is reported as Success. This stub never gives
            // a pending or failed bank status.
            row.put("status", "Success");
            row.put("bank_ref_num", store.nextId("BRN"));
            row.put("amount", Store.money(amount));
            store.report("money", agent, row);
            reply.put("status", "success");
            reply.put("message", "Transferred " + Store.money(amount) + " by " + channel);
            reply.put("tid", entry.id);
        }
        return reply;
    }

    private Sender sender(String mode, String mobile) {
        for (Sender sender : records.senders) {
            if (sender.mode.equals(mode) && sender.mobile.equals(mobile)) {
                return sender;
            }
        }
        return null;
    }

    private Sender verifiedSender(String mode, String mobile) {
        Sender sender = sender(mode, mobile);
        return sender != null && sender.verified ? sender : null;
    }

    /** The sender's confirmed recipient with this id, or null. */
    private Recipient recipient(String mode, String senderMobile, String id) {
        for (Recipient recipient : records.recipients) {
            if (recipient.verified && recipient.mode.equals(mode) && recipient.id.equals(id)
                    && recipient.sender.equals(senderMobile)) {
                return recipient;
            }
        }
        return null;
    }

    private Bank bank(String code) {
        for (Bank bank : records.banks) {
            if (bank.bank_code.equals(code)) {
                return bank;
            }
        }
        return null;
    }

    /** The International app sends the bank's name with its spaces taken out. */
    private Bank bankByName(String name) {
        for (Bank bank : records.banks) {
            if (bank.bank_name.replace(" ", "").equalsIgnoreCase(name.replace(" ", ""))) {
                return bank;
            }
        }
        return null;
    }

    private static Map<String, Object> success(String message) {
        return reply(0, 0, message);
    }

    private static Map<String, Object> failure(String message) {
        return reply(1, 1, message);
    }

    /** The reply the money services share: status 0 on success, then response_status_id. */
    private static Map<String, Object> reply(int status, int responseStatusId, String message) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("status", status);
        reply.put("response_status_id", responseStatusId);
        reply.put("message", message);
        return reply;
    }
}
