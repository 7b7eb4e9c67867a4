// Stand-in for OkHttpClient under the name the app's files use.
package app.http;

import okhttp3.OkHttpClient;

public class HttpClient extends OkHttpClient {
}
