// Stand-in for Glide's GlideContext under the name the app's files use; read only by AppUtils.createGlideRegistry.
package com.bumptech.glide;

import android.content.Context;
import android.content.ContextWrapper;

import androidx.fragment.app.MultiModeInsetsCallback;

public class GlideContextWrapper extends ContextWrapper {
    public MultiModeInsetsCallback experiments;

    public GlideContextWrapper(Context base) {
        super(base);
    }
}
