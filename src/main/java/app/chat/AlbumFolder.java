package app.chat;

/**
 * One album of the gallery: the folder's name, its full path and how many media items it holds.
 */
public final class AlbumFolder {
    public String name;
    public String path;
    public int count;
}
