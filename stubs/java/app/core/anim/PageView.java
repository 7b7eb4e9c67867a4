// Stand-in for the emoji library's page of the keyboard pager: a grid of emoji cells.
package app.core.anim;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import y0.DisplayUtils;

public final class PageView extends RecyclerView {

    public PageView(Context context) {
        super(context);
        int columns = getResources().getDisplayMetrics().widthPixels / DisplayUtils.dp(context, 48F);
        setLayoutManager(new GridLayoutManager(context, Math.max(columns, 1)));
    }
}
