// Stand-in for OkHttp's MultipartBody.Part under the name the app's files use.
package app.http;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public final class MultipartPart {
    final MultipartBody.Part part;

    MultipartPart(MultipartBody.Part part) {
        this.part = part;
    }

    public static MultipartPart formData(String name, String filename, RequestBody body) {
        return new MultipartPart(MultipartBody.Part.createFormData(name, filename, body));
    }
}
