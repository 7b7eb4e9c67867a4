// Stand-in for AndroidX PrecomputedTextCompat.Params under the name the app's files use; wraps the real one.
package app.layout;

import android.text.PrecomputedText;
import android.text.TextDirectionHeuristic;
import android.text.TextPaint;

import androidx.core.text.PrecomputedTextCompat;

/**
 * Holds a PrecomputedTextCompat.Params, wrapped from platform Params or built from paint and
 * layout settings.
 */
public final class TextLayoutParams {
    public final PrecomputedTextCompat.Params params;

    public TextLayoutParams(PrecomputedText.Params wrapped) {
        params = new PrecomputedTextCompat.Params(wrapped);
    }

    public TextLayoutParams(TextPaint paint, TextDirectionHeuristic heuristic, int breakStrategy, int hyphenationFrequency) {
        params = new PrecomputedTextCompat.Params.Builder(paint).setTextDirection(heuristic)
                .setBreakStrategy(breakStrategy).setHyphenationFrequency(hyphenationFrequency).build();
    }
}
