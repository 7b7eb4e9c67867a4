// Stand-in for the emoji library's category page cell holder under its obfuscated name.
package s0;

import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

public final class a_2 extends RecyclerView.ViewHolder {

    public a_2(FrameLayout view) {
        super(view);
    }
}
