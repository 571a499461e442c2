package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * What the backend replacement recorded for a user where no API path reads it back: its
 * certification requests and feedback.
 */
public final class BackendProbe {

    private BackendProbe() {
    }

    public static List<JsonObject> certifications(int userId) {
        BackendServer s = BackendServer.startDefault();
        synchronized (s) {
            return new ArrayList<>(s.accounts.user(userId).certifications);
        }
    }

    public static List<JsonObject> feedback(int userId) {
        BackendServer s = BackendServer.startDefault();
        synchronized (s) {
            return new ArrayList<>(s.accounts.user(userId).feedback);
        }
    }
}
