// Stand-in for socket.io's Emitter under the name the app's files use: the listeners of each event,
// kept in listenerMap and called with the event's args.
package events;

import io.socket.emitter.Emitter.Listener;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

public class Emitter {
    public final ConcurrentHashMap<String, ConcurrentLinkedQueue<Listener>> listenerMap = new ConcurrentHashMap<>();

    public void on(String event, Listener listener) {
        listenerMap.computeIfAbsent(event, e -> new ConcurrentLinkedQueue<>()).add(listener);
    }

    public void fire(String event, Object... args) {
        ConcurrentLinkedQueue<Listener> listeners = listenerMap.get(event);
        if (listeners != null) {
            for (Listener listener : listeners) {
                listener.call(args);
            }
        }
    }
}
