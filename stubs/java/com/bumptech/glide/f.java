// Stand-in for Glide's GlideContext under the name the app's files use; read only by AppUtils.createGlideRegistry.
package com.bumptech.glide;

import android.content.Context;
import android.content.ContextWrapper;

import androidx.fragment.app.MultiModeInsetsCallback;

public class f extends ContextWrapper {
    public MultiModeInsetsCallback h;

    public f(Context base) {
        super(base);
    }
}
