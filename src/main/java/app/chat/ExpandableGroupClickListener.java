/*
 * Decides what a tap on a folder-list group does from its selectable flag and its title, compared
 * with localized strings. Selectable gallery or recent sections rebuild the shown items and close
 * the panel, and the albums group toggles open or shut. Anything else is left to the list's
 * default handling.
 */
package app.chat;

import android.view.View;
import android.widget.ExpandableListView;
import ir.belnerex.resal.R;

public final class ExpandableGroupClickListener implements android.widget.ExpandableListView.OnGroupClickListener {
  public final GalleryFragment fragment;

  @Override
  public final boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long id) {
    SectionItem section = fragment.folders.get(groupPosition);
    if (section.selectable) {

      if (section.title.equals(
              fragment.getString(R.string.gallery_section))) {
        fragment.refreshList();
      } else if (section.title.equals(fragment.getString(R.string.recent_image))) {
        fragment.headerText.setText(fragment.getString(R.string.recent_image));
        fragment.displayedItems.clear();
        // Rebuilds the list from the full media set, keeping only items whose type is "video".
        for (MediaItem item : fragment.mediaItems) if (item.type.equals("video")) fragment.displayedItems.add(item);
        fragment.sortItems();
        fragment.updateAdapter();
      }
      fragment.collapsePanel();
      return true;
    }
    if (section.title.equals(fragment.getString(R.string.albums))) {
      if (fragment.expandableList.isGroupExpanded(groupPosition)) {
        fragment.expandableList.collapseGroup(groupPosition);
      } else {
        fragment.expandableList.expandGroup(groupPosition);
      }
      return true;
    }
    // Returning false lets ExpandableListView apply its own expand or collapse for this group.
    return false;
  }

  public ExpandableGroupClickListener(GalleryFragment fragment) {
    this.fragment = fragment;
  }
}
