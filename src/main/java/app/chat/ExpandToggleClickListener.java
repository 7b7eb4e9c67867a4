/*
 * Handles taps that open or close the gallery fragment's folder panel. It reads and sets the
 * fragment's shared expanded flag, so a second tap on the same toggle closes what the first
 * opened.
 */
package app.chat;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import ir.belnerex.resal.R;

/**
 * Index 0 opens the panel, or collapses it if it is already open. Any other index only collapses it.
 */
public final class ExpandToggleClickListener implements View.OnClickListener {
  public final GalleryFragment fragment;
  public final int index;
  @Override
  public final void onClick(View view) {
    switch (this.index) {
      case 0:
        if (!fragment.expanded) {
          fragment.expandPanel.setVisibility(View.VISIBLE);
          fragment.expanded = true;
          // Rotates the icon half a turn about its own centre over 300 ms; fill-after keeps it at
          // 180 degrees once the animation ends.
          RotateAnimation anim = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
          anim.setDuration(300);
          anim.setFillAfter(true);
          fragment.toggleIcon.startAnimation(anim);
          // Expands only the first group whose title matches the albums string; if none matches,
          // no group is expanded.
          for (int i = 0; i < fragment.folders.size(); i++) if (fragment.folders.get(i).title.equals(fragment.getString(R.string.albums))) {
            fragment.expandableList.expandGroup(i);
            break;
          }
        } else fragment.collapsePanel();
        break;
      default:
        this.fragment.collapsePanel();
    }
  }

  public ExpandToggleClickListener(GalleryFragment fragment, int index) {
    this.index = index;
    this.fragment = fragment;
  }
}
