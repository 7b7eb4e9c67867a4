// Stand-in for Glide's merged loader factories (StreamEncoder, ResourceLoader, DataUrlLoader, AssetUriLoader, UriLoader) under the name the app's files use; only AppUtils.createGlideRegistry (never called) builds it.
package app.core.anim;

public class LoaderFactory {
    public LoaderFactory(int kind) {
    }

    public LoaderFactory(int kind, Object arg) {
    }
}
