// Stand-in for Glide's Glide entry point under the name the app's files use; hands the work on to com.bumptech.glide.
package com.bumptech.glide;

import android.content.Context;

import app.cache.BitmapPool;
import app.cache.MemoryCache;
import com.bumptech.glide.manager.n_2;

public class b_2 {
    private static b_2 instance;

    // Read only by AppUtils.createGlideRegistry; Glide builds its own registry.
    public BitmapPool g;
    public f i;
    public MemoryCache j;

    public final Glide glide;
    private final n_2 retriever = new n_2();

    private b_2(Glide glide) {
        this.glide = glide;
    }

    public static synchronized b_2 a(Context context) {
        Glide glide = Glide.get(context);
        if (instance == null || instance.glide != glide) {
            instance = new b_2(glide);
        }
        return instance;
    }

    public static n_2 b(Context context) {
        return a(context).retriever;
    }
}
