package app.chat;

import android.view.View;
import android.widget.ExpandableListView;

public final class ExpandableChildClickListener implements ExpandableListView.OnChildClickListener {
  public final GalleryFragment settings;
  @Override
  public final boolean onChildClick(ExpandableListView expandableListView, View view, int group, int child, long id) {
      // The child index is looked up in the list stored under the group's title, so that list must
      // match the adapter's child order.
      AlbumFolder holder = settings.folderMap.get(settings.folders.get(group).title).get(child);
      String folderPath = holder.path;
      settings.headerText.setText(holder.name);
      settings.displayedItems.clear();

      // This "back" entry is added before any folder items.
      MediaItem back = new MediaItem();
      back.type = "back";
      settings.displayedItems.add(back);

      for (MediaItem item : settings.mediaItems) {
        // The trailing "/" limits matches to the folder's own contents. For example, folder "/a/b"
        // does not match "/a/bc/x.jpg". Items with a null path are skipped.
        if (item.path != null && item.path.startsWith(folderPath + "/")) {
          settings.displayedItems.add(item);
        }
      }
      settings.sortItems();
      settings.updateAdapter();
      settings.collapsePanel();
      return true;
  }

  public ExpandableChildClickListener(GalleryFragment settings) {
    this.settings = settings;

  }
}
