// Stand-in for FontsContractCompat.FontInfo: the provider's result code (0 = OK) and the font file's uri.
package support;

import android.net.Uri;

public final class FontResult {
    public int resultCode;
    public Uri uri;
}
