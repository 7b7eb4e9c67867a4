/*
 * Plain holder for one document row read from the media store.
 */
package app.chat;

public final class MediaFileEntry {
    public long dateAdded;
    public long id;
    public String displayName;
    public String mimeType;
    public long size;
}
