/*
 * An immutable holder for a numeric kind, a name and a path string.
 */
package app.chat3;

public final class FileInfo {
    public final int kind;
    public final String name;
    public final String path;

    public FileInfo(int kind, String name, String path) {
        this.name = name;
        this.kind = kind;
        this.path = path;
    }
}
