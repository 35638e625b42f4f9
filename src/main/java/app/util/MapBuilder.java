/*
 * Fluent builder over a HashMap of String to Object. put and clear return the same builder so
 * calls chain. getParams returns the live map, so later puts show through it.
 */
package app.util;

import java.util.HashMap;
import java.util.Map;

public class MapBuilder {

    public Map<String, Object> params;

    public MapBuilder() {
        // Starts with an initial capacity of 2.
        this(2);
    }

    public MapBuilder(int capacity) {
        params = new HashMap<String, Object>(capacity);
    }

    public static MapBuilder create() {
        return new MapBuilder();
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public MapBuilder clear() {
        params.clear();
        return this;
    }

    public MapBuilder put(String key, Object value) {
        params.put(key, value);
        return this;
    }
}
