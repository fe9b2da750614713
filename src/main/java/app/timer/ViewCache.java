/*
 * Keeps a config and a resolver next to a map of TimerEntry by string key, which starts empty.
 */
package app.timer;

import K1.H_2;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ViewCache {
    public final Map<String, TimerEntry> cache;
    public final K8.j_2 config;
    public final H_2 resolver;

    public ViewCache(K8.j_2 config, H_2 resolver) {
        this.config = config;
        this.resolver = resolver;
        // synchronizedMap locks each single call on the wrapper, but iterating still needs a
        // synchronized block on cache. LinkedHashMap keeps insertion order.
        Map<String, TimerEntry> map = Collections.synchronizedMap(new LinkedHashMap());
        this.cache = map;
    }
}
