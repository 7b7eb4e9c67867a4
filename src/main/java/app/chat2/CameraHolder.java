/*
 * Holds the gallery's camera tile and keeps no child views beyond itemView.
 */
package app.chat2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** The gallery's camera tile (layout_gallery_camera). */
public final class CameraHolder extends RecyclerView.ViewHolder {
    public CameraHolder(View itemView) {
        super(itemView);
    }
}
