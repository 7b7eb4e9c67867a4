// Stand-in for OkHttp's file RequestBody under the name the app's files use: writes the file and,
// when given a ProgressCallback, reports the percentage sent.
package app.http;

import java.io.File;
import java.io.IOException;

import okhttp3.RequestBody;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;
import progress.ProgressCallback;

public final class FileBody extends RequestBody {
    final MediaType type;
    final File file;
    final ProgressCallback progress;

    public FileBody(MediaType type, File file) {
        this.type = type;
        this.file = file;
        this.progress = null;
    }

    public FileBody(File file, ProgressCallback progress) {
        this.type = null;
        this.file = file;
        this.progress = progress;
    }

    @Override
    public okhttp3.MediaType contentType() {
        return type == null ? null : type.type;
    }

    @Override
    public long contentLength() {
        return file.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        long sent = 0;
        try (Source source = Okio.source(file)) {
            for (long n; (n = source.read(sink.buffer(), 8192)) != -1; ) {
                sink.emit();
                sent += n;
                if (progress != null) {
                    progress.onProgress((int) (sent * 100 / file.length()));
                }
            }
        }
    }
}
