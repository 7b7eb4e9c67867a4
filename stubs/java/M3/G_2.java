// Stand-in for OkHttp's Response under the names the app's files use (i = code, m and body = body,
// detail = status message).
package M3;

import app.http.ResponseBody;

import okhttp3.Response;

public final class G_2 {
    public final int i;
    public final ResponseBody m;
    public final ResponseBody body;
    public final String detail;

    public G_2(Response response) {
        i = response.code();
        m = body = new ResponseBody(response.body());
        detail = response.message();
    }
}
