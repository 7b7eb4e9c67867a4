// Stand-in for a datatransport backend that decorates events before they are stored.
package app.delivery;

import app.backend.TransportBackend;
import app.events.Event;

public interface DeliveryBackend extends TransportBackend {
    Event decorate(Event event);
}
