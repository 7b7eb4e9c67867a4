// Stand-in for Glide's InputStreamRewinder.Factory under the name the app's files use; only AppUtils.createGlideRegistry (never called) builds it.
package com.bumptech.glide.load.data;

public class InputStreamRewinderFactory {
    public InputStreamRewinderFactory(Object arrayPool) {
    }
}
