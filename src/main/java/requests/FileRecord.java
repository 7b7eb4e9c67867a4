package requests;

/**
 * A stored file's record in FileDatabase: its type folder, the random name on disk, the name it
 * came with, its mime type and its path.
 */
public final class FileRecord {
    public String type;
    public String randomName;
    public String originalName;
    public String mimeType;
    public String path;

    public FileRecord(int kind) {
    }
}
