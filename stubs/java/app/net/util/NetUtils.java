// Stand-in for OkHttp's Util under the name the app's files use; hands on to okhttp3.internal.Util.
package app.net.util;

import java.net.Socket;

import okhttp3.internal.Util;

public final class NetUtils {
    public static void closeQuietly(Socket socket) {
        Util.closeQuietly(socket);
    }
}
