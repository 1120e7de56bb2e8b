package backend;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * utility/add_money, get_agents, wallet_otp, wallet_confirm: topping up an agent's wallet after a
 * gateway payment, and moving money from one agent's wallet to another's. wallet_otp makes the
 * transfer's OTP, texts it to the sending agent (prints it under the agent's mobile) and keeps the
 * amount the sender asked to move; wallet_confirm checks the OTP and moves it.
 */
class Wallet {

    /** The gateway's response code for a paid payment. */
    private static final String PAID = "0";

    static void register(Backend backend) {
        Store store = backend.store;
        Set<String> creditedPayments = new HashSet<>();
        // The amount each sender (by agent id) asked to move, until it is confirmed.
        Map<String, BigDecimal> pendingTransfers = new HashMap<>();
        store.keep(data -> {
            creditedPayments.clear();
            pendingTransfers.clear();
        });

        backend.on("utility/add_money", request -> {
            Store.Agent agent = sender(store, request.get("mobile"), request.get("email"));
            BigDecimal amount = Store.amount(request.get("amount"));
            Map<String, Object> reply;
            if (agent == null) {
                return Replies.failure("Agent not found");
            } else if (amount == null) {
                reply = Replies.failure("Enter a valid amount");
            } else if (!PAID.equals(request.get("response_code"))) {
                reply = Replies.failure("Payment not completed: your wallet is not credited");
            } else if (!creditedPayments.add(request.get("tid"))) {
                reply = Replies.failure("This payment was added to the wallet already");
            } else {
                store.credit(agent, amount, "Money added, gateway transaction " + request.get("tid"));
                reply = Replies.success("Rs " + Store.money(amount) + " added to your wallet");
            }
            reply.put("balance", Store.money(agent.balance));
            return reply;
        });

        backend.on("utility/get_agents", request -> {
            Store.Agent agent = store.agentByMobile(request.get("sender_mobile"));
            if (agent == null || !agent.active) {
                return Replies.failure("Number is not registered");
            }
            Map<String, Object> reply = Replies.success("");
            reply.put("name", agent.firstname + " " + agent.lastname);
            reply.put("email", agent.email);
            return reply;
        });

        backend.on("utility/wallet_otp", request -> {
            Store.Agent sender = sender(store, request.get("sender_mobile"), request.get("email"));
            BigDecimal amount = Store.amount(request.get("amount"));
            if (sender == null) {
                return Replies.failure("Agent not found");
            } else if (amount == null) {
                return Replies.failure("Enter a valid amount");
            } else if (sender.balance.compareTo(amount) < 0) {
                return Replies.failure("Insufficient balance");
            }
            pendingTransfers.put(sender.userid, amount);
            store.issueOtp(sender.mobile);
            return Replies.success("OTP sent");
        });

        backend.on("utility/wallet_confirm", request -> {
            Store.Agent sender = store.agentByEmail(request.get("email"));
            Store.Agent receiver = store.agentByMobile(request.get("sender_mobile"));
            BigDecimal amount = Store.amount(request.get("amount"));
            if (sender == null || receiver == null || !receiver.active) {
                return Replies.failure("Agent not found");
            } else if (amount == null || amount.compareTo(pendingTransfers.getOrDefault(sender.userid, BigDecimal.ZERO)) != 0) {
                return Replies.failure("No transfer of this amount is waiting for confirmation");
            } else if (!store.checkOtp(sender.mobile, request.get("otp"))) {
                return Replies.failure("Invalid OTP");
            } else if (store.debit(sender, amount, "Wallet transfer to " + receiver.mobile) == null) {
                return Replies.failure("Insufficient balance");
            }
            pendingTransfers.remove(sender.userid);
            store.credit(receiver, amount, "Wallet transfer from " + sender.mobile);
            Map<String, Object> reply = Replies.success("Transfer completed");
            reply.put("balance", Store.money(sender.balance));
            return reply;
        });
    }

    /** The agent with this email whose mobile is the one sent, or null. */
    private static Store.Agent sender(Store store, String mobile, String email) {
        Store.Agent agent = store.agentByEmail(email);
        return agent != null && agent.mobile.equals(mobile) ? agent : null;
    }
}
