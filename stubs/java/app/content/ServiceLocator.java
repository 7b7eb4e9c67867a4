// Stand-in for ContextCompat's getColor / getSystemService under the name the app's files use (also compat.ServiceLocator, services.ServiceLocator).
package app.content;

import android.content.Context;

import androidx.core.content.ContextCompat;

public final class ServiceLocator {
    public static int resolveColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    public static <T> T getService(Context context, Class<T> serviceClass) {
        return ContextCompat.getSystemService(context, serviceClass);
    }
}
