// Stand-in for the analytics service (statistics SDK) that the statistics layer reports to: it
// records the start and each event (name, parameters, target channels) so a run can read them.
package stub.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnalyticsService {
    private static final List<Event> events = Collections.synchronizedList(new ArrayList<>());
    private static String channel;
    private static int initCount;

    public static class Event {
        public final String name;
        public final Map<String, Object> params;
        public final int[] targets;

        Event(String name, Map<String, ?> params, int[] targets) {
            this.name = name;
            this.params = params == null ? new HashMap<>() : new HashMap<>(params);
            this.targets = targets == null ? new int[0] : targets.clone();
        }

        @Override
        public String toString() {
            return name + params + Arrays.toString(targets);
        }
    }

    public static synchronized void init(Context context, String appChannel) {
        channel = appChannel;
        initCount++;
    }

    public static synchronized boolean isInitialized() {
        return initCount > 0;
    }

    public static synchronized String getChannel() {
        return channel;
    }

    public static void track(String name, Map<String, ?> params, int[] targets) {
        events.add(new Event(name, params, targets));
    }

    public static List<Event> getEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }
}
