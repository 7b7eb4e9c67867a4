// Stand-in for Google Play services' GoogleApiClient (no Play services here).
package app.api;

public interface ApiClient {
    void disconnect(String reason);
}
