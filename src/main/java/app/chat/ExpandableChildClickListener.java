/*
 * Opens one album from the folder list. The tapped child's folder name becomes the header, and the
 * displayed list is rebuilt as a back entry plus that folder's media, then sorted and shown before
 * the panel closes.
 */
package app.chat;

import android.view.View;
import android.widget.ExpandableListView;

public final class ExpandableChildClickListener implements ExpandableListView.OnChildClickListener {
  public final GalleryFragment fragment;
  @Override
  public final boolean onChildClick(ExpandableListView expandableListView, View view, int group, int child, long id) {
      AlbumFolder folder = fragment.folderMap.get(fragment.folders.get(group).title).get(child);
      String folderPath = folder.path;
      fragment.headerText.setText(folder.name);
      fragment.displayedItems.clear();

      MediaItem back = new MediaItem();
      back.type = "back";
      fragment.displayedItems.add(back);

      for (MediaItem item : fragment.mediaItems) {
        // The trailing slash keeps sibling folders that share a prefix out, such as /a/Pics2 for
        // /a/Pics; items in subfolders still match.
        if (item.path != null && item.path.startsWith(folderPath + "/")) {
          fragment.displayedItems.add(item);
        }
      }
      fragment.sortItems();
      fragment.updateAdapter();
      fragment.collapsePanel();
      return true;
  }

  public ExpandableChildClickListener(GalleryFragment fragment) {
    this.fragment = fragment;

  }
}
