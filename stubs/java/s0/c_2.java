// Stand-in for the emoji library's recents page cell holder under its obfuscated name.
package s0;

import android.widget.FrameLayout;

import recycler.BaseViewHolder;

public final class c_2 extends BaseViewHolder {

    public c_2(FrameLayout view) {
        super(view);
    }
}
