/*
 * Mutable grid entry; GalleryFragment sets type to camera, image, video or back.
 */
package app.chat;

import android.net.Uri;

public final class MediaItem {
    public long id;
    public String path;
    public String type;
    public long dateAdded;

    public Uri uri;
}
