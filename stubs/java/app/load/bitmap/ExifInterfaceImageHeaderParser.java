// Stand-in for Glide's ExifInterfaceImageHeaderParser under the name the app's files use; only AppUtils.createGlideRegistry (never called) names it.
package app.load.bitmap;

public class ExifInterfaceImageHeaderParser {
}
