package backend;

import java.math.BigDecimal;
import java.util.Map;


/**
 * account/*: the agents' login, and sign-up: a new agent is kept inactive until it is confirmed
 * with the OTP sent to its mobile number.
 */
class Accounts {

    static void register(Backend backend) {
        Store store = backend.store;
        backend.on("account/login", request -> {
            Store.Agent agent = store.agentByMobile(request.get("mobile"));
            if (agent == null || !agent.active || !agent.password.equals(request.get("password"))) {
                return Replies.failure("Invalid mobile number or password");
            }
            Map<String, Object> reply = Replies.success("Login successful");
            reply.put("userid", agent.userid);
            reply.put("mobile", agent.mobile);
            reply.put("balance", Store.money(agent.balance));
            reply.put("email", agent.email);
            reply.put("firstname", agent.firstname);
            reply.put("lastname", agent.lastname);
            reply.put("agentLogo", agent.logo);
            return reply;
        });
        backend.on("account/register", request -> {
            if (request.get("firstname").isEmpty() || request.get("lastname").isEmpty()
                    || request.get("password").isEmpty() || !request.get("mobile").matches("\\d{10}")
                    || !request.get("email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                return Replies.failure("Enter your name, a valid email, a 10-digit mobile and a password");
            }
            Store.Agent existing = store.agentByMobile(request.get("mobile"));
            if (existing != null && existing.active) {
                return Replies.failure("This mobile number is already registered");
            }
            if (store.agentByEmail(request.get("email")) != null) {
                return Replies.failure("This email is already registered");
            }
            // Registering again before confirming replaces the earlier request and its OTP.
            store.agents.remove(existing);
            Store.Agent agent = new Store.Agent();
            agent.userid = store.nextId("");
            agent.mobile = request.get("mobile");
            agent.password = request.get("password");
            agent.email = request.get("email");
            agent.firstname = request.get("firstname");
            agent.lastname = request.get("lastname");
            agent.logo = Images.URL + "agent" + agent.userid + ".png";
            agent.balance = BigDecimal.ZERO;
            agent.active = false;
            store.agents.add(agent);
            store.issueOtp(agent.mobile);
            return Replies.success("An OTP has been sent to " + agent.mobile);
        });
        backend.on("account/confirm_register", request -> {
            Store.Agent agent = store.agentByMobile(request.get("mobile"));
            if (agent == null || agent.active || !store.checkOtp(agent.mobile, request.get("otp"))) {
                return Replies.failure("Invalid OTP");
            }
            agent.active = true;
            return Replies.success("Registration successful, please login");
        });
    }
}
