// Stand-in for Glide's Registry under the name the app's files use; only AppUtils.createGlideRegistry (never called) builds it.
package com.bumptech.glide;

import java.util.ArrayList;

import app.registry.RegistryList;

/**
 * The append, appendEncoder, appendResourceEncoder and register methods store nothing here, unlike
 * Glide's Registry, which keeps each component for its loads.
 */
public class GlideRegistry {
    public final RegistryList imageHeaderParsers = new RegistryList(0);

    public void appendEncoder(Class<?> dataClass, Object encoder) {
    }

    public void appendResourceEncoder(Class<?> resourceClass, Object encoder) {
    }

    public void append(Class<?> modelClass, Class<?> dataClass, Object factory) {
    }

    public void append(String bucket, Class<?> dataClass, Class<?> resourceClass, Object decoder) {
    }

    public ArrayList<Object> getImageHeaderParsers() {
        synchronized (imageHeaderParsers) {
            return new ArrayList<>(imageHeaderParsers.items);
        }
    }

    public void register(Object rewinderFactory) {
    }

    public void register(Class<?> resourceClass, Class<?> transcodeClass, Object transcoder) {
    }
}
