// Stand-in for Google Play services' GoogleApiClient connection callbacks.
package app.tasks;

import app.api.ApiClient;

public abstract class ClientConnection {
    public ApiClient client;

    public abstract void onConnected();

    public abstract void onSuspended(int cause);
}
