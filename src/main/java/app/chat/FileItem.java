/*
 * Holds one row of the file browser, either a file or the parent link, and turns its size,
 * timestamp and extension into display text and an icon.
 */
package app.chat;

import ir.belnerex.resal.R;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class FileItem {
    public String name;
    public File file;
    public boolean directory;
    public long size;
    public long lastModified;
    public String extension;
    public boolean selected = false;
    public boolean parentEntry;

    public final String formattedSize() {
        // Directories and zero-byte files show no size. From 1024 bytes up, the exponent is the
        // floor of log base 1024 of the size, and it picks the unit letter. For example, 1536
        // gives exp 1, letter K and 1536/1024, so the text is "1.5 KB". Locale.US keeps a dot as
        // the decimal separator.
        if (this.directory || this.size == 0) return "";

        if (this.size < 1024) return this.size + " B";
        int exp = (int) (Math.log(this.size) / Math.log(1024));
        String pre = "" + ("KMGTPE").charAt(exp-1);
        return String.format(Locale.US, "%.1f %sB", this.size / Math.pow(1024, exp), pre);
    }

    public final String formattedDate() {
        // Builds a new formatter on every call, in the device locale, and formats the millisecond
        // timestamp.
        return new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault()).format(new Date(this.lastModified));
    }

    public final int iconResource() {
        if (this.directory) {
            return this.parentEntry ? R.drawable.folder_up : R.drawable.folder;
        }
        // Extensions are compared exactly as stored, and listDirectory lowercases them. An empty
        // extension falls through to file_default, while a null one on a non-directory reaches the
        // folder icon.
        if (this.extension != null) {
            switch (this.extension) {
                case "jpg":
                case "png":
                case "jpeg":
                case "gif":
                case "bmp":
                    return R.drawable.image;
                case "mp3":
                case "wav":
                case "ogg":
                case "flac":
                    return R.drawable.file_music;
                case "pdf":
                    return R.drawable.file_pdf;
                case "doc":
                case "docx":
                    return R.drawable.file_doc;
                case "mp4":
                case "avi":
                case "mkv":
                case "3gp":
                    return R.drawable.file_video;
                default:
                    return R.drawable.file_default;
            }
        }
        return R.drawable.folder;
    }
}
