// Stand-in for Glide's GlideContext under the name the app's files use; read only by AppUtils.createGlideRegistry.
package com.bumptech.glide;

import android.content.Context;
import android.content.ContextWrapper;

import androidx.fragment.app.V_2;

public class f extends ContextWrapper {
    public V_2 h;

    public f(Context base) {
        super(base);
    }
}
