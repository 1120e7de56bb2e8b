package backend;

import java.util.Map;


/**
 * account/*: the agents' login.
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
    }
}
