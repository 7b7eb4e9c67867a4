package app.chat;

import android.view.View;
import android.widget.ExpandableListView;
import ir.belnerex.resal.R;

/**
 * Handles taps on gallery section headers. Returning true consumes the tap; returning false lets
 * the list apply its default expand or collapse.
 */
public final class ExpandableGroupClickListener implements android.widget.ExpandableListView.OnGroupClickListener {
  public final GalleryFragment settings;

  @Override
  public final boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long id) {
    // The group position indexes folders directly, so folders must stay in the same order as the
    // adapter's groups.
    SectionItem section = settings.folders.get(groupPosition);
    // Selectable sections act as filters and always consume the tap, so the list never expands or
    // collapses them.
    if (section.selectable) {

      if (section.title.equals(
              settings.getString(R.string.gallery_section))) {
        settings.refreshList();
      } else if (section.title.equals(settings.getString(R.string.recent_image))) {
        settings.headerText.setText(settings.getString(R.string.recent_image));
        settings.displayedItems.clear();
        // Only items whose type is exactly "video" are kept. They are sorted before the adapter
        // update so it receives the final order.
        for (MediaItem item : settings.mediaItems) if (item.type.equals("video")) settings.displayedItems.add(item);
        settings.sortItems();
        settings.updateAdapter();
      }
      settings.collapsePanel();
      return true;
    }
    // This section toggles itself by hand, and returning true stops the list from toggling it a
    // second time.
    if (section.title.equals(settings.getString(R.string.albums))) {
      if (settings.expandableList.isGroupExpanded(groupPosition)) {
        settings.expandableList.collapseGroup(groupPosition);
      } else {
        settings.expandableList.expandGroup(groupPosition);
      }
      return true;
    }
    return false;
  }

  public ExpandableGroupClickListener(GalleryFragment settings) {
    this.settings = settings;
  }
}
