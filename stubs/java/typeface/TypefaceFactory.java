// Stand-in for TypefaceCompat's createFromFontInfo: builds the typeface from the first font file the provider returned.
package typeface;

import android.content.Context;
import android.graphics.Typeface;
import android.os.ParcelFileDescriptor;

import support.FontResult;

import java.io.IOException;

public class TypefaceFactory {
    public static final TypefaceFactory impl = new TypefaceFactory();

    public Typeface createFromFontInfo(Context context, FontResult[] fonts, int style) {
        try (ParcelFileDescriptor fd = context.getContentResolver().openFileDescriptor(fonts[0].uri, "r")) {
            return fd == null ? null : Typeface.create(new Typeface.Builder(fd.getFileDescriptor()).build(), style);
        } catch (IOException e) {
            return null;
        }
    }
}
