// OkHttp file RequestBody under the name the app's files use: writes the file and reports the
// percentage sent to its ProgressCallback.
package app.http;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;
import progress.ProgressCallback;

/**
 * Streams the file into the sink in reads of up to 8192 bytes, reporting whole percent sent;
 * contentType gives null.
 */
public final class FileBody extends RequestBody {
    final File file;
    final ProgressCallback progress;

    public FileBody(File file, ProgressCallback progress) {
        this.file = file;
        this.progress = progress;
    }

    @Override
    public MediaType contentType() {
        return null;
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
