package backend;

import java.util.HashMap;
import java.util.Map;

/**
 * Makes services of the backend stand-in answer 404, as a server in trouble would, so that a test
 * can see how a screen takes an HTTP error status. TestSupport.startBackend() restores them.
 */
public class ServerErrors {

    private static final Map<String, Backend.Endpoint> removed = new HashMap<>();

    /** The service at path (relative to /siteapp/, as the app names it) answers 404 from now on. */
    public static synchronized void fail(String path) {
        Backend.Endpoint endpoint = Backend.running().endpoints.remove("/siteapp/" + path);
        if (endpoint == null) {
            throw new IllegalArgumentException("no service " + path);
        }
        removed.put("/siteapp/" + path, endpoint);
    }

    /** Every service that fail() took away answers again. */
    public static synchronized void restore() {
        Backend.running().endpoints.putAll(removed);
        removed.clear();
    }

    /**
     * The service at path answers HTTP 200 with result "0" and message from now on, as a server
     * that has nothing to give would. TestSupport.startBackend() restores it.
     */
    public static synchronized void refuse(String path, String message) {
        fail(path);
        Backend.running().endpoints.put("/siteapp/" + path, request -> Replies.failure(message));
    }

    /**
     * The service at path answers the next answers requests as before, then 404, as a server that
     * falls over mid-way would. TestSupport.startBackend() restores it.
     */
    public static synchronized void failAfter(String path, int answers) {
        fail(path);
        Backend.Endpoint endpoint = removed.get("/siteapp/" + path);
        Backend.running().endpoints.put("/siteapp/" + path, new Backend.Endpoint() {
            int left = answers;

            @Override
            public Object answer(Backend.Request request) {
                synchronized (ServerErrors.class) {
                    if (--left == 0) {
                        Backend.running().endpoints.remove("/siteapp/" + path, this);
                    }
                }
                return endpoint.answer(request);
            }
        });
    }
}
