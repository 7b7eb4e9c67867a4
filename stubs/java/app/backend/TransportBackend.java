// Stand-in for datatransport's TransportBackend.
package app.backend;

public interface TransportBackend {
}
