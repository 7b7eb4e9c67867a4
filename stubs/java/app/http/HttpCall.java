// Stand-in for OkHttp's RealCall under the name the app's files use; hands on to okhttp3.Call.
package app.http;

import M3.G_2;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;

public final class HttpCall {
    final Call call;

    HttpCall(Call call) {
        this.call = call;
    }

    public static HttpCall newCall(HttpClient client, Request request, boolean forWebSocket) {
        return new HttpCall(client.newCall(request));
    }

    public G_2 execute() throws IOException {
        return new G_2(call.execute());
    }
}
