// Stand-in for Glide's Registry under the name the app's files use; only AppUtils.createGlideRegistry (never called) builds it.
package com.bumptech.glide;

import java.util.ArrayList;

import app.registry.RegistryList;

public class i_2 {
    public final RegistryList g = new RegistryList(0);

    public void a(Class<?> dataClass, Object encoder) {
    }

    public void b(Class<?> resourceClass, Object encoder) {
    }

    public void c(Class<?> modelClass, Class<?> dataClass, Object factory) {
    }

    public void d(String bucket, Class<?> dataClass, Class<?> resourceClass, Object decoder) {
    }

    public ArrayList<Object> e() {
        synchronized (g) {
            return new ArrayList<>(g.items);
        }
    }

    public void h(Object rewinderFactory) {
    }

    public void i(Class<?> resourceClass, Class<?> transcodeClass, Object transcoder) {
    }
}
