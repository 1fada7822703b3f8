// Stand-in for the feedback/survey SDK's targeting properties (app.chat.feedback.PropertyStore; the vendor's SDK
// is not served): values set by the app, read back by the targeting conditions as text, number or epoch seconds.
package app.chat.feedback;

import java.util.HashMap;
import java.util.Map;

public class PropertyStore {
    private final Map<String, String> values = new HashMap<>();

    public void setString(String key, String value) {
        values.put(key, value);
    }

    public String getString(String key) {
        return values.get(key);
    }

    public Double getNumber(String key) {
        try {
            String value = values.get(key);
            return value == null ? null : Double.valueOf(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public Long getDateTime(String key) {
        try {
            String value = values.get(key);
            return value == null ? null : Long.valueOf(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
