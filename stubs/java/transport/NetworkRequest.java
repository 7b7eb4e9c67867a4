// Stand-in for datatransport's TransportContext: the backend an event goes to.
package transport;

public final class NetworkRequest {
    public final String backendName;

    public NetworkRequest(String backendName) {
        this.backendName = backendName;
    }
}
