package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;

import java.lang.reflect.Field;
import java.util.Locale;
import java.util.Map;

/**
 * Makes one API path of the backend replacement answer success with a given info, as another
 * backend might, until the returned handle is closed.
 */
public final class FixedAnswer {

    private FixedAnswer() {
    }

    @SuppressWarnings("unchecked")
    public static AutoCloseable answer(String path, JsonElement info) {
        BackendServer s = BackendServer.startDefault();
        try {
            Field field = BackendServer.class.getDeclaredField("routes");
            field.setAccessible(true);
            Map<String, Object> routes = (Map<String, Object>) field.get(s);
            String key = path.toLowerCase(Locale.ROOT);
            Object old = routes.get(key);
            s.api(path, JsonNull.INSTANCE, r -> info);
            return () -> routes.put(key, old);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
