/*
 * Media picker grid. It reads every image and video row from MediaStore into mediaItems, with a
 * camera entry fixed at index 0 and the rest newest first. A chosen subset is shown through
 * displayedItems in a three-column AttachmentAdapter grid. A header button opens a panel whose
 * expandable list has three groups: the whole list, the first 100 entries, and albums grouped by
 * parent folder. Choosing a child rebuilds displayedItems, re-sorts it by type and refreshes the
 * adapter. onCreateView binds the views before loadMedia runs, and loadMedia runs only once read
 * permission is held, either at once or from onRequestPermissionsResult.
 */
package app.chat;

import android.Manifest;
import android.content.ContentUris;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.chat2.AlbumListAdapter;
import app.chat2.AttachmentAdapter;
import ir.belnerex.resal.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class GalleryFragment extends Fragment {
    public RecyclerView recyclerView;
    public AttachmentAdapter adapter;
    public TextView emptyView, headerText;
    public ImageView toggleIcon;
    public View expandPanel;
    public ExpandableListView expandableList;
    public View buttonView;

    /**
     * Every loaded item, camera entry first. Only loadMedia rebuilds it; the group handlers read
     * it.
     */
    public final ArrayList<MediaItem> mediaItems = new ArrayList<>();
    /**
     * What the grid shows. The adapter holds this same list, so it is cleared and refilled in
     * place and never replaced.
     */
    public final ArrayList<MediaItem> displayedItems = new ArrayList<>();
    /**
     * Group headers in a fixed order: index 0, 1, 2. The child click handler depends on these
     * positions.
     */
    public final ArrayList<SectionItem> folders = new ArrayList<>();
    /**
     * Album lists keyed by group title. loadMedia stores one entry under the albums string, the
     * same text as folders.get(2).title.
     */
    public final HashMap<String, ArrayList<AlbumFolder>> folderMap = new HashMap<>();
    /**
     * Tracks whether expandPanel is open; collapsePanel resets it.
     */
    public boolean expanded = false;
    public MessageActivityHolder dialogRef;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_gallery, container, false);

        recyclerView = v.findViewById(R.id.recycler_view);
        emptyView = v.findViewById(R.id.emptyText);
        headerText = v.findViewById(R.id.headername);
        toggleIcon = v.findViewById(R.id.toggleExpand);
        expandPanel = v.findViewById(R.id.expandPanel);
        expandableList = v.findViewById(R.id.expandable_list_view);
        buttonView = v.findViewById(R.id.root_layout);

        // Three columns per row.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(layoutManager);

        // Toggles the panel. Opening rotates toggleIcon from 0 to 180 degrees about its centre,
        // and setFillAfter keeps it turned after the 300 ms animation until collapsePanel turns it
        // back.
        buttonView.setOnClickListener(view -> {
            expanded = !expanded;
            if (expanded) {
                expandPanel.setVisibility(View.VISIBLE);
                Animation anim = new RotateAnimation(
                        0, 180,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f
                );
                anim.setDuration(300);
                anim.setFillAfter(true);
                toggleIcon.startAnimation(anim);
            } else {
                collapsePanel();
            }
        });
        // A tap on the panel itself closes it while it is open.
        expandPanel.setOnClickListener(view -> {
            if (expanded)
                collapsePanel();
        });

        // Groups are toggled by hand and true is returned to consume the click, so the list's
        // default handling does not toggle the same group a second time.
        expandableList.setOnGroupClickListener((parent, view, groupPosition, id) -> {
            boolean expandedGroup = parent.isGroupExpanded(groupPosition);
            if (expandedGroup) {
                parent.collapseGroup(groupPosition);
            } else {
                parent.expandGroup(groupPosition);
            }
            return true;
        });
        expandableList.setOnChildClickListener((parent, view, groupPosition, childPosition, id) -> {
            // Position 2 is the albums group. Each child is one AlbumFolder.
            if (groupPosition == 2) {
                // folders.get(2).title is the albums string, the same key loadMedia used, so this
                // finds the sorted album list. The size check guards against a stale
                // childPosition.
                String key = folders.get(groupPosition).title;
                ArrayList<AlbumFolder> children = folderMap.get(key);
                if (children != null && childPosition < children.size()) {
                    // The album is listed straight from disk, not from MediaStore. listFiles gives
                    // null when the path is not a readable directory, which leaves the grid empty.
                    File folder = new File(children.get(childPosition).path);
                    File[] files = folder.listFiles();
                    ArrayList<MediaItem> newDisplay = new ArrayList<>();
                    if (files != null) {
                        for (File file : files) {
                            String path = file.getAbsolutePath();
                            String type = "";
                            // Only lowercase .jpg, .png, .jpeg, .mp4 and .3gp names match, and
                            // subfolders become back entries. A file named IMG.JPG or notes.txt
                            // gets no type and is dropped. Entries built here carry only path and
                            // type, with no id, uri or date.
                            if (path.endsWith(".jpg") || path.endsWith(".png") || path.endsWith(".jpeg"))
                                type = "image";
                            else if (path.endsWith(".mp4") || path.endsWith(".3gp"))
                                type = "video";
                            else if (file.isDirectory())
                                type = "back";
                            if (!type.isEmpty()) {
                                MediaItem item = new MediaItem();
                                item.path = path;
                                item.type = type;
                                newDisplay.add(item);
                            }
                        }
                    }
                    displayedItems.clear();
                    displayedItems.addAll(newDisplay);
                    sortItems();
                    updateAdapter();
                    headerText.setText(folder.getName());
                    collapsePanel();
                }
            } else if (groupPosition == 0) {
                // Whole list: a fresh camera entry, then every non-camera item of mediaItems in
                // date order, before sortItems groups them by type.
                String all = getString(R.string.gallery);
                headerText.setText(all);
                displayedItems.clear();
                MediaItem m = new MediaItem();
                m.type = "camera";
                displayedItems.add(m);
                for (MediaItem item : mediaItems) {
                    if (!item.type.equals("camera"))
                        displayedItems.add(item);
                }
                sortItems();
                updateAdapter();
                collapsePanel();
            } else if (groupPosition == 1) {
                String recent = getString(R.string.recent_image);
                headerText.setText(recent);
                displayedItems.clear();
                MediaItem m = new MediaItem();
                m.type = "camera";
                displayedItems.add(m);
                if (!mediaItems.isEmpty()) {
                    // محدودیت نمایش ۱۰۰ آیتم آخر
                    int limit = Math.min(mediaItems.size(), 100);
                    // mediaItems[0] is the camera entry, so it takes one of the 100 slots. With
                    // 250 items loaded, i runs 0..99, index 0 is skipped, and the 99 newest real
                    // items are shown.
                    for (int i = 0; i < limit; i++) {
                        MediaItem item = mediaItems.get(i);
                        if (!item.type.equals("camera"))
                            displayedItems.add(item);
                    }
                }
                sortItems();
                updateAdapter();
                collapsePanel();
            }
            return true;
        });

        // Both paths need storage permission before querying. Request code 100 is matched in
        // onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Only READ_MEDIA_IMAGES is checked before loading here, although both image and video
            // permissions are requested.
            if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_MEDIA_IMAGES)
                    == PackageManager.PERMISSION_GRANTED) {
                loadMedia();
            } else {
                // Only grantResults[0] is checked in onRequestPermissionsResult. If images are granted, media loads even
                // when video is denied.
                requestPermissions(new String[]{Manifest.permission.READ_MEDIA_IMAGES,
                        Manifest.permission.READ_MEDIA_VIDEO}, 100);
            }
        } else {
            // Before Android 13, one storage permission covers both images and videos.
            if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                loadMedia();
            } else {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 100);
            }
        }
        return v;
    }

    /**
     * Hides the panel and turns the icon from 180 back to 0. It also runs when the panel is
     * already shut, which restarts the rotation from 180.
     */
    public final void collapsePanel() {
        expandPanel.setVisibility(View.GONE);
        expanded = false;
        Animation anim = new RotateAnimation(
                180, 0,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
        );
        anim.setDuration(300);
        anim.setFillAfter(true);
        toggleIcon.startAnimation(anim);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The length check covers an interrupted request, which reports empty results. A denial
        // leaves the grid unloaded until the view is created again.
        if (requestCode == 100 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadMedia();
        }
    }

    public final void loadMedia() {
        // Cleared first so a second call does not duplicate items. The camera placeholder is
        // re-added at index 0 and has no path, id or uri.
        mediaItems.clear();
        MediaItem camera = new MediaItem();
        camera.type = "camera";
        mediaItems.add(camera);

        // تصاویر
        ArrayList<MediaItem> images = new ArrayList<>();
        // From Android 10 (Q) the query uses the VOLUME_EXTERNAL content URI; earlier versions use
        // EXTERNAL_CONTENT_URI.
        Uri externalImages = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                ? MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL)
                : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        String[] imageProjection = {
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DATE_ADDED,
                MediaStore.Images.Media.MIME_TYPE,
                MediaStore.Images.Media.SIZE,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME
        };

        Cursor cursor = null;
        try {
            // No selection is given, so every row is returned, newest DATE_ADDED first.
            cursor = requireContext().getContentResolver().query(
                    externalImages,
                    imageProjection,
                    null, null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC"
            );
            // A null cursor adds no images, and the method still goes on to videos.
            if (cursor != null) {
                // getColumnIndexOrThrow throws if a column is missing. The catch below logs it and
                // keeps any rows already added to images.
                int idCol = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
                int dataCol = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                int dateCol = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED);
                int mimeCol = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.MIME_TYPE);
                int sizeCol = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE);

                while (cursor.moveToNext()) {
                    MediaItem item = new MediaItem();
                    item.id = cursor.getLong(idCol);
                    // A null path keeps the item out of the album grouping below.
                    item.path = cursor.getString(dataCol);
                    // DATE_ADDED is seconds since the epoch; only its order matters here.
                    item.dateAdded = cursor.getLong(dateCol);
                    cursor.getString(mimeCol);
                    cursor.getLong(sizeCol);
                    item.type = "image";
                    // The item's content Uri is built from its _ID on EXTERNAL_CONTENT_URI.
                    item.uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, item.id);
                    images.add(item);
                }
            }
        } catch (Exception e) {
            Log.e("GalleryFragment", "Error loading images: " + e.getMessage());
        } finally {
            // The cursor is closed whether the read succeeded or threw.
            if (cursor != null)
                cursor.close();
        }

        // ویدیوها
        ArrayList<MediaItem> videos = new ArrayList<>();
        Uri externalVideos = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                ? MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL)
                : MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

        String[] videoProjection = {
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DATE_ADDED,
                MediaStore.Video.Media.MIME_TYPE,
                MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media.BUCKET_DISPLAY_NAME
        };

        // Reset so that, if the video query throws, finally does not close the image cursor a
        // second time.
        cursor = null;
        try {
            cursor = requireContext().getContentResolver().query(
                    externalVideos,
                    videoProjection,
                    null, null,
                    MediaStore.Video.Media.DATE_ADDED + " DESC"
            );
            if (cursor != null) {
                int idCol = cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID);
                int dataCol = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
                int dateCol = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_ADDED);
                int mimeCol = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.MIME_TYPE);
                int sizeCol = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE);

                while (cursor.moveToNext()) {
                    MediaItem item = new MediaItem();
                    item.id = cursor.getLong(idCol);
                    item.path = cursor.getString(dataCol);
                    item.dateAdded = cursor.getLong(dateCol);
                    cursor.getString(mimeCol);
                    cursor.getLong(sizeCol);
                    // Same steps as for images, with type video and a video content Uri.
                    item.type = "video";
                    item.uri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, item.id);
                    videos.add(item);
                }
            }
        } catch (Exception e) {
            Log.e("GalleryFragment", "Error loading videos: " + e.getMessage());
        } finally {
            if (cursor != null)
                cursor.close();
        }

        // ترکیب لیست‌ها
        mediaItems.addAll(images);
        // Videos follow images. The sort below covers only subList(1, size), which writes through
        // to mediaItems and leaves the camera at index 0. For example, images dated 300 and 100
        // and a video dated 200 end as camera, 300, 200, 100.
        mediaItems.addAll(videos);
        // Newest first across both kinds after the camera entry, so the recent group's first
        // items are the latest images and videos.
        Collections.sort(mediaItems.subList(1, mediaItems.size()), (a, b) -> Long.compare(b.dateAdded, a.dateAdded));

        // بخش ساخت داده‌ها برای expandableListView
        folders.clear();
        // Both are rebuilt from scratch so a repeated load does not stack old groups or albums.
        folderMap.clear();
        String gallery = getString(R.string.gallery_section);
        SectionItem galleryItem = new SectionItem(gallery, true);
        String recent = getString(R.string.recent_image);
        SectionItem recentItem = new SectionItem(recent, true);
        String albums = getString(R.string.albums);
        // Only the third header is created with selectable false.
        SectionItem albumsItem = new SectionItem(albums, false);
        // This add order sets group positions 0, 1 and 2, which the child click handler tests for.
        folders.add(galleryItem);
        folders.add(recentItem);
        folders.add(albumsItem);
        HashMap<String, AlbumFolder> map = new HashMap<>();
        for (MediaItem item : mediaItems) {
            // The camera entry and items without a path have no folder to count.
            if (item.path == null || item.type.equals("camera"))
                continue;
            File f = new File(item.path);
            // Albums are keyed by full parent path, so two folders both named "Camera" in
            // different places stay separate. count counts items per folder.
            String key = f.getParent();
            // With /x/Camera/a.jpg and /x/Camera/b.mp4, the key /x/Camera gets one album named
            // Camera with count 2.
            String name = f.getParentFile().getName();
            if (!map.containsKey(key)) {
                AlbumFolder album = new AlbumFolder();
                album.name = name;
                album.path = key;
                album.count = 1;
                map.put(key, album);
            } else {
                map.get(key).count++;
            }
        }
        // Albums are ordered by name, with case ignored.
        ArrayList<AlbumFolder> list = new ArrayList<>(map.values());
        Collections.sort(list, (a, b) -> a.name.compareToIgnoreCase(b.name));
        folderMap.put(getString(R.string.albums), list);
        // A new adapter is built on each load and given the live folders and folderMap objects.
        AlbumListAdapter folderAdapter = new AlbumListAdapter();
        folderAdapter.context = getContext();
        folderAdapter.groups = folders;
        folderAdapter.children = folderMap;
        expandableList.setAdapter(folderAdapter);

        // به‌روزرسانی نهایی UI و لیست نمایش داده‌شونده
        refreshList();
    }

    /**
     * Shows the whole list, as group 0 does, without touching the panel. loadMedia calls it to
     * fill the grid after each load.
     */
    public final void refreshList() {
        String all = getString(R.string.gallery);
        headerText.setText(all);
        displayedItems.clear();
        MediaItem m = new MediaItem();
        m.type = "camera";
        displayedItems.add(m);
        for (MediaItem item : mediaItems)
            if (!item.type.equals("camera"))
                displayedItems.add(item);
        sortItems();
        updateAdapter();
    }

    /**
     * Keeps a leading camera or back entry at index 0 and orders the rest by type, reversed and
     * case-ignored, so videos come before images and back entries fall last. Collections.sort is
     * stable, so items of one type keep their date order: [camera, img 300, vid 200] becomes
     * [camera, vid 200, img 300].
     */
    public final void sortItems() {
        MediaItem firstDummy = null;
        if (!displayedItems.isEmpty() &&
                (displayedItems.get(0).type.equals("camera") || displayedItems.get(0).type.equals("back")))
            firstDummy = displayedItems.remove(0);
        Collections.sort(displayedItems, (a, b) -> b.type.compareToIgnoreCase(a.type));
        if (firstDummy != null)
            displayedItems.add(0, firstDummy);
    }

    /**
     * The adapter is created once with displayedItems itself. Later calls reassign the same list
     * and call notifyDataSetChanged().
     */
    public final void updateAdapter() {
        // The first call needs the fragment attached, since requireContext throws otherwise.
        if (adapter == null) {
            Context context = requireContext();
            com.bumptech.glide.manager.MultiModeCallback listener = new com.bumptech.glide.manager.MultiModeCallback(3, this);
            AttachmentAdapter newAdapter = new AttachmentAdapter(1);
            newAdapter.extra = context;
            newAdapter.items = displayedItems;
            newAdapter.fragment = listener;
            adapter = newAdapter;
            recyclerView.setAdapter(newAdapter);
        } else {
            adapter.items = displayedItems;
            adapter.notifyDataSetChanged();
        }
        // Every caller except the album listing puts the camera entry in, so the empty view shows
        // only for an album folder with no matching files.
        if (displayedItems.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        // Drops the reference to the holder when the fragment is detached.
        dialogRef = null;
    }

}
