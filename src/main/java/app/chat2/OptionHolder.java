package app.chat2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** One option of the attachment sheet's strip (layout_media_item). */
public final class OptionHolder extends RecyclerView.ViewHolder {
    public ImageView iconView;
    public TextView labelView;

    public OptionHolder(View itemView) {
        super(itemView);
    }
}
