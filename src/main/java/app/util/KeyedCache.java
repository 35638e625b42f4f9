/*
 * Pairs a name and a MapLoader with a HashMap of entries; MapLoader.load takes one key plus a list
 * of element keys and returns a map, and getData hands out the map itself rather than a copy.
 */
package app.util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A named cache whose entries its loader produces for a key and the keys of that key's elements.
 */
public class KeyedCache<K, V> {
    public final String name;
    public final MapLoader<K, V> loader;
    private final Map<K, V> data = new HashMap<>();

    public KeyedCache(String name, MapLoader<K, V> loader) {
        this.name = name;
        this.loader = loader;
    }

    public synchronized Map<K, V> getData() {
        return data;
    }

    public interface MapLoader<K, V> {
        Map<K, V> load(K key, List<String> elementKeys);
    }
}
