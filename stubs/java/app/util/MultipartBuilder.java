// Stand-in for OkHttp's MultipartBody.Builder under the names the app's files use (addFormField,
// addField); app.http.MultipartBody is built from its boundary, type and parts.
package app.util;

import app.bytes.ByteString;
import app.http.MediaType;
import app.http.MultipartPart;

import java.util.ArrayList;
import java.util.UUID;

import okhttp3.RequestBody;

public final class MultipartBuilder {
    public final ArrayList<MultipartPart> parts = new ArrayList<>();
    public final ByteString boundary = new ByteString(UUID.randomUUID().toString());
    public MediaType type;

    public MultipartBuilder(int kind) {
    }

    public void setType(MediaType type) {
        this.type = type;
    }

    public void addFormField(String name, String value) {
        parts.add(MultipartPart.formData(name, null, RequestBody.create(null, value)));
    }

    public void addField(String name, String value) {
        addFormField(name, value);
    }
}
