// Stand-in for emoji2 MetadataListReader under the name the app's files use: hands the font file on to app.core.MetadataRepo, which reads its metadata.
package metadata;

import java.nio.ByteBuffer;
import java.nio.MappedByteBuffer;

public final class MetadataReader {
    public static ByteBuffer read(MappedByteBuffer buffer) {
        return buffer;
    }
}
