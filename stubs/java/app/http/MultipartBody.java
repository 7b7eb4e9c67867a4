// Stand-in for OkHttp's MultipartBody under the name the app's files use; builds an
// okhttp3.MultipartBody from the boundary, type and parts and writes it.
package app.http;

import app.bytes.ByteString;

import java.io.IOException;
import java.util.List;

import okhttp3.RequestBody;
import okio.BufferedSink;

public final class MultipartBody extends RequestBody {
    public static final MediaType FORM = new MediaType(okhttp3.MultipartBody.FORM);
    final okhttp3.MultipartBody body;

    public MultipartBody(ByteString boundary, MediaType type, List<MultipartPart> parts) {
        okhttp3.MultipartBody.Builder builder = new okhttp3.MultipartBody.Builder(boundary.utf8).setType(type.type);
        for (MultipartPart part : parts) {
            builder.addPart(part.part);
        }
        body = builder.build();
    }

    @Override
    public okhttp3.MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return body.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        body.writeTo(sink);
    }
}
