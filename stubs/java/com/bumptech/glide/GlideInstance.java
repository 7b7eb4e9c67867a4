// Stand-in for Glide's Glide entry point under the name the app's files use; hands the work on to com.bumptech.glide.
package com.bumptech.glide;

import android.content.Context;

import app.cache.BitmapPool;
import app.cache.MemoryCache;
import com.bumptech.glide.manager.RequestManagers;

public class GlideInstance {
    private static GlideInstance instance;

    // Read only by AppUtils.createGlideRegistry; Glide builds its own registry.
    public BitmapPool bitmapPool;
    public GlideContextWrapper glideContext;
    public MemoryCache arrayPool;

    public final Glide glide;
    private final RequestManagers retriever = new RequestManagers();

    private GlideInstance(Glide glide) {
        this.glide = glide;
    }

    public static synchronized GlideInstance get(Context context) {
        Glide glide = Glide.get(context);
        if (instance == null || instance.glide != glide) {
            instance = new GlideInstance(glide);
        }
        return instance;
    }

    public static RequestManagers getRetriever(Context context) {
        return get(context).retriever;
    }
}
