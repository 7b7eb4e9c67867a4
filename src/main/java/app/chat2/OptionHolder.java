package app.chat2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import recycler.BaseViewHolder;

/** One option of the attachment sheet's strip (layout_media_item). */
public final class OptionHolder extends BaseViewHolder {
    public ImageView iconView;
    public TextView labelView;

    public OptionHolder(View itemView) {
        super(itemView);
    }
}
