// Stand-in for Glide's RequestManager under the name the app's files use; hands the work on to com.bumptech.glide.
package com.bumptech.glide;

import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;

public class m_2 {
    public final RequestManager manager;

    // Glide's own RequestManager adds itself to its lifecycle.
    public final Lifecycle i = new Lifecycle();

    public m_2(RequestManager manager) {
        this.manager = manager;
    }

    public k_2 l(Class<?> resourceClass) {
        return new k_2(manager.as(resourceClass));
    }

    public k_2 n(Bitmap bitmap) {
        return new k_2(manager.load(bitmap));
    }

    public k_2 o(Uri uri) {
        return new k_2(manager.load(uri));
    }

    public k_2 p(File file) {
        return new k_2(manager.load(file));
    }

    public static final class Lifecycle {
        public void b(m_2 listener) {
        }
    }
}
