/*
 * Resolves a colour resource through the activity and applies it as a text colour or as an image
 * tint.
 */
package app.ui;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.widget.ImageView;
import android.widget.TextView;

/** Colours the tab bar's labels and icons. */
public final class ViewColors {
    public static void applyTextColor(Activity activity, int colorRes, TextView view) {
        view.setTextColor(activity.getColor(colorRes));
    }

    public static void applyTint(Activity activity, int colorRes, ImageView view) {
        // The tint list holds one colour for every state, so pressed or disabled icons look the
        // same.
        view.setImageTintList(ColorStateList.valueOf(activity.getColor(colorRes)));
    }
}
