/*
 * Holds the icon, title, detail and checkbox views of one file row;
 * SelectableAdapter.onCreateViewHolder fills the fields after construction.
 */
package app.chat2;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class CheckableViewHolder extends RecyclerView.ViewHolder {
    public ImageView icon;
    public TextView titleText;
    public TextView detailText;
    public CheckBox checkBox;

    public CheckableViewHolder(View itemView) {
        super(itemView);
    }
}
