package backend;

import java.util.LinkedHashMap;
import java.util.Map;

/** The replies that the utility and account services share: result "1" or "0" and a message. */
class Replies {

    static Map<String, Object> success(String message) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("result", "1");
        reply.put("message", message);
        return reply;
    }

    static Map<String, Object> failure(String message) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("result", "0");
        reply.put("message", message);
        return reply;
    }
}
