// Stand-in for AndroidX TextViewCompat's break-strategy / hyphenation getters under the name the app's files use.
package app.text;

import android.widget.TextView;

public final class TextMetrics {
    public static int getBreakStrategy(TextView textView) {
        return textView.getBreakStrategy();
    }

    public static int getHyphenationFrequency(TextView textView) {
        return textView.getHyphenationFrequency();
    }
}
