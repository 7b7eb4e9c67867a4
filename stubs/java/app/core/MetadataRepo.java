// Stand-in for emoji2 MetadataRepo under the name the app's files use; builds the real one from the font and its metadata.
package app.core;

import android.graphics.Typeface;

import java.io.IOException;
import java.nio.ByteBuffer;

public final class MetadataRepo {
    public final androidx.emoji2.text.MetadataRepo repo;

    public MetadataRepo(Typeface typeface, ByteBuffer metadata) {
        try {
            repo = androidx.emoji2.text.MetadataRepo.create(typeface, metadata);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
