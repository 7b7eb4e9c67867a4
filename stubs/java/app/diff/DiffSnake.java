// Stand-in for DiffUtil's internal Snake under the name the app's files use: a run of size matching items from (x, y).
package app.diff;

public final class DiffSnake {
    public int x;
    public int y;
    public int size;
    public boolean removal;
    public boolean reverse;
}
