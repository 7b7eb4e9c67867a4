/*
 * Holds the icon, title and detail views of a document row; DocumentAdapter assigns them after
 * inflation.
 */
package app.chat2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class FileViewHolder extends RecyclerView.ViewHolder {
    public ImageView icon;
    public TextView titleText;
    public TextView detailText;

    public FileViewHolder(View itemView) {
        super(itemView);
    }
}
