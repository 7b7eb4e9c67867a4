// Stand-in for Glide's image header parser list and loader factories under the name the app's files use; only AppUtils.createGlideRegistry (never called) builds it.
package app.registry;

import java.util.ArrayList;

public class RegistryList {
    public final ArrayList<Object> items = new ArrayList<>();

    public RegistryList(int kind) {
    }

    public RegistryList(int kind, Object arg) {
    }
}
