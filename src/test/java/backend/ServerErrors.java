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
}
