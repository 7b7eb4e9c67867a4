package app.chat2;

import android.view.View;

import recycler.BaseViewHolder;

/** The gallery's camera tile (layout_gallery_camera). */
public final class CameraHolder extends BaseViewHolder {
    public CameraHolder(View itemView) {
        super(itemView);
    }
}
