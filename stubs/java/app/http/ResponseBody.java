// Stand-in for OkHttp's ResponseBody under the names the app's files use (string, k).
package app.http;

import java.io.IOException;

public final class ResponseBody {
    final okhttp3.ResponseBody body;

    public ResponseBody(okhttp3.ResponseBody body) {
        this.body = body;
    }

    public String string() throws IOException {
        return body.string();
    }

    public String k() throws IOException {
        return string();
    }
}
