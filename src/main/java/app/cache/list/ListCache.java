/*
 * Adapts a list-valued cache onto KeyedCache by wrapping either a per-element loader or a batch
 * loader in a MapLoader. For one cache key and its element keys, that MapLoader returns a
 * single-entry map holding the loaded list. getList reads the map from the inherited getData and
 * looks up one key.
 */
package app.cache.list;

import app.util.KeyedCache;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 列表缓存
 *
 * @param <V> 列表元素类型
 */
public class ListCache<V> extends KeyedCache<String, List<V>> {

    public ListCache(String name, final ValueLoader<V> loader) {
        super(name, new MapLoader<String, List<V>>() {

            @Override
            public Map<String, List<V>> load(String key, List<String> elementKeys) {
                Map<String, List<V>> map = new HashMap<String, List<V>>();
                // The LinkedList keeps the order of elementKeys, and each element key costs one
                // loader call, so three keys make three calls.
                List<V> value = new LinkedList<V>();
                for (String k : elementKeys) {
                    value.add(loader.load(k));
                }
                map.put(key, value);
                return map;
            }
        });
    }

    public ListCache(String name, final BatchLoader<V> loader) {
        super(name, new MapLoader<String, List<V>>() {

            @Override
            public Map<String, List<V>> load(String key, List<String> elementKeys) {
                Map<String, List<V>> map = new HashMap<String, List<V>>();
                // The batch loader is called once with every element key, and the list it returns
                // is stored as the value.
                map.put(key, loader.load(elementKeys));
                return map;
            }
        });
    }

    public List<V> getList(String key) {
        Map<String, List<V>> map = getData();
        // An absent key returns null, and so does a key mapped to null.
        if (map.containsKey(key)) {
            return map.get(key);
        }
        return null;
    }

    /**
     * 数据加载
     */
    public interface ValueLoader<V> {
        V load(String key);
    }

    /**
     * 数据加载
     */
    public interface BatchLoader<V> {
        List<V> load(List<String> keys);
    }

}
