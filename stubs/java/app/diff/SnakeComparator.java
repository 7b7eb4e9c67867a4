// Stand-in for DiffUtil's snake comparator under the name the app's files use: by x, then y.
package app.diff;

import java.util.Comparator;

public final class SnakeComparator implements Comparator<DiffSnake> {
    public static final SnakeComparator INSTANCE = new SnakeComparator();

    @Override
    public int compare(DiffSnake a, DiffSnake b) {
        int byX = a.x - b.x;
        return byX == 0 ? a.y - b.y : byX;
    }
}
