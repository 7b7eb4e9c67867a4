// Stand-in for AndroidX TextViewCompat's getDecimalFormatSymbols helper under the name the app's files use.
package app.text;

import android.icu.text.DecimalFormatSymbols;

import java.util.Locale;

public final class LocaleCompat {
    public static DecimalFormatSymbols getDecimalFormatSymbols(Locale locale) {
        return DecimalFormatSymbols.getInstance(locale);
    }
}
