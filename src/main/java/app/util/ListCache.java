/*
 * Caches lists of values keyed by string, building each list from string sections through a loader
 * handed to KeyedCache. Either mapper style produces a one-entry map that holds the list under the
 * cache key, and getList reads it back.
 */
package app.util;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 列表缓存
 * 
 * @param <V>
 */
public class ListCache<V> extends KeyedCache<String, List<V>> {

	public static interface ItemMapper<V> {
		V map(String key);
	}

	public static interface ListMapper<V> {
		List<V> mapList(List<String> list);

	}

	/**
	 * Maps each section on its own and keeps section order, so three sections give a three-element
	 * list.
	 */
	public ListCache(String prefKeyName, final ItemMapper<V> mapper) {
		super(prefKeyName, new MapLoader<String, List<V>>() {

			@Override
			public Map<String, List<V>> load(String cacheKey, List<String> dataSections) {
				HashMap<String, List<V>> map = new HashMap<String, List<V>>();
				List<V> list = new LinkedList<V>();
				for (String element : dataSections) {
					list.add(mapper.map(element));
				}
				map.put(cacheKey, list);
				return map;
			}
		});
	}

	public ListCache(String prefKeyName, final ListMapper<V> mapper) {
		super(prefKeyName, new MapLoader<String, List<V>>() {

			@Override
			public Map<String, List<V>> load(String cacheKey, List<String> dataSections) {
				HashMap<String, List<V>> map = new HashMap<String, List<V>>();
				map.put(cacheKey, mapper.mapList(dataSections));
				return map;
			}
		});
	}

	/**
	 * Returns null when the key is absent from the loaded map.
	 */
	public List<V> getList(String key) {
		Map<String, List<V>> map = getData();
		if (map.containsKey(key)) {
			return map.get(key);
		}
		return null;
	}
}
