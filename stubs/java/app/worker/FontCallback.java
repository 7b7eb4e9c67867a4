// Stand-in for ResourcesCompat.FontCallback under the name the app's files use.
package app.worker;

import android.graphics.Typeface;

public interface FontCallback {
    void onFontLoaded(Typeface typeface);
}
