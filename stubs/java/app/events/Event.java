// Stand-in for datatransport's EventInternal.
package app.events;

public final class Event {
}
