// Stand-in for the emoji library's recents page cell holder under its obfuscated name.
package s0;

import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

public final class c_2 extends RecyclerView.ViewHolder {

    public c_2(FrameLayout view) {
        super(view);
    }
}
