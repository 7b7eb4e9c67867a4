// Stand-in for Glide's context-based resource/MediaStore loaders under the name the app's files use; only AppUtils.createGlideRegistry (never called) builds it.
package app.support;

public class ContextStreamFactory {
    public ContextStreamFactory(Object context, int kind) {
    }
}
