// Stand-in for Glide's DataRewinder factories under the name the app's files use; only AppUtils.createGlideRegistry (never called) builds it.
package app.parser;

public class ImageHeaderParserProvider {
    public ImageHeaderParserProvider(int kind) {
    }
}
