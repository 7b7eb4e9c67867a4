// Stand-in for AndroidX core ViewCompat's static view map under the name the app's files use (also compat.ViewHelper, app.view.ViewRegistry, app.view.ViewCompat).
package views;

import java.util.WeakHashMap;

public final class ViewHelper {
    public static final WeakHashMap viewMap = new WeakHashMap();
}
