package cn.peltarex.sdk.core.monitor;

import java.util.HashMap;
import java.util.Map;

/**
 * Counts the SDK's public calls by name; the counts go with each upload.
 */
public class MonitorStats {

    private static final MonitorStats instance = new MonitorStats();
    private final Map counts = new HashMap();

    public static MonitorStats getInstance() {
        return instance;
    }

    public static void record(String name) {
        // The same lock as getCounts, which is synchronized on this instance.
        synchronized (instance) {
            Integer count = (Integer) instance.counts.get(name);
            instance.counts.put(name, count == null ? 1 : count + 1);
        }
    }

    public synchronized Map getCounts() {
        // A copy, so an upload can read it while calls go on counting.
        return new HashMap(counts);
    }
}
