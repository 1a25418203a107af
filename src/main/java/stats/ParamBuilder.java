package stats;

import java.util.HashMap;
import java.util.Map;

/** Builds the parameter map of an event; null values are sent as empty strings. */
public class ParamBuilder {
    private final Map<String, String> params = new HashMap<>();

    public ParamBuilder put(String key, String value) {
        params.put(key, value == null ? "" : value);
        return this;
    }

    public Map<String, String> build() {
        return new HashMap<>(params);
    }
}
