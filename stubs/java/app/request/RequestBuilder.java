// Stand-in for OkHttp's Request.Builder under the name the app's files use.
package app.request;

import okhttp3.Request;

public class RequestBuilder extends Request.Builder {
    public RequestBuilder(int kind) {
    }
}
