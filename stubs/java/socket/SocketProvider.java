// Stand-in for the socket factory under the name the app's files use: IO.socket on the server
// address of the server_url string resource, read through the running application.
package socket;

import android.app.ActivityThread;

import io.socket.client.IO;

import ir.belnerex.resal.R;

import java.net.URISyntaxException;

public final class SocketProvider {
    public static String url() {
        return ActivityThread.currentApplication().getString(R.string.server_url);
    }

    public static SocketClient create(IO.Options options) throws URISyntaxException {
        if (options == null) {
            options = new IO.Options();
        }
        // Each caller gets its own connection, so closing one client leaves the other open.
        options.forceNew = true;
        return new SocketClient(IO.socket(url(), options));
    }
}
