// Stand-in for Glide's FileLoader.Factory under the name the app's files use; only AppUtils.createGlideRegistry (never called) builds it.
package app.load.model;

public class ModelLoaderWrapper {
    public ModelLoaderWrapper(Object opener) {
    }
}
