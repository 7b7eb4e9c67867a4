// Stand-in for socket.io's Emitter under the name the app's files use: the listeners of each event,
// kept in listenerMap and called with the event's args.
package events;

import V2.a_2;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

public class Emitter {
    public final ConcurrentHashMap<String, ConcurrentLinkedQueue<a_2>> listenerMap = new ConcurrentHashMap<>();

    public void on(String event, a_2 listener) {
        listenerMap.computeIfAbsent(event, e -> new ConcurrentLinkedQueue<>()).add(listener);
    }

    public void fire(String event, Object... args) {
        ConcurrentLinkedQueue<a_2> listeners = listenerMap.get(event);
        if (listeners != null) {
            for (a_2 listener : listeners) {
                listener.a(args);
            }
        }
    }
}
