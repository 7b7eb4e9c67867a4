// Stand-in for DiffUtil.DiffResult under the name the app's files use: marks each old and new item as unchanged (1),
// changed (2), moved and changed (4), moved (8) or ignored (16), with its partner's position above the low 5 bits.
package app.diff;

import androidx.fragment.app.ItemDiffCallback;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public final class DiffResult {
    public final List snakes;
    public final int[] oldItemStatuses;
    public final int[] newItemStatuses;
    public final ItemDiffCallback callback;
    public final int oldListSize;
    public final int newListSize;
    /**
     * Always true in this stub, so move matching always runs; in DiffUtil this value comes from
     * calculateDiff's detectMoves argument, and when it is false, items outside the snakes are not
     * searched for moves.
     */
    public final boolean detectMoves = true;

    public DiffResult(ItemDiffCallback callback, List snakes, int[] oldItemStatuses, int[] newItemStatuses) {
        this.snakes = snakes;
        this.oldItemStatuses = oldItemStatuses;
        this.newItemStatuses = newItemStatuses;
        Arrays.fill(oldItemStatuses, 0);
        Arrays.fill(newItemStatuses, 0);
        this.callback = callback;
        oldListSize = callback.getOldListSize();
        newListSize = callback.getNewListSize();
        DiffSnake first = snakes.isEmpty() ? null : (DiffSnake) snakes.get(0);
        if (first == null || first.x != 0 || first.y != 0) {
            snakes.add(0, new DiffSnake());
        }
        findMatchingItems();
    }

    private void findMatchingItems() {
        int posOld = oldListSize;
        int posNew = newListSize;
        for (int i = snakes.size() - 1; i >= 0; i--) {
            DiffSnake snake = (DiffSnake) snakes.get(i);
            int endX = snake.x + snake.size;
            int endY = snake.y + snake.size;
            for (; posOld > endX; posOld--) {
                if (oldItemStatuses[posOld - 1] == 0) {
                    findMatchingItem(posOld, posNew, i, false);
                }
            }
            for (; posNew > endY; posNew--) {
                if (newItemStatuses[posNew - 1] == 0) {
                    findMatchingItem(posOld, posNew, i, true);
                }
            }
            for (int j = 0; j < snake.size; j++) {
                int oldPos = snake.x + j;
                int newPos = snake.y + j;
                int flag = callback.areContentsTheSame(oldPos, newPos) ? 1 : 2;
                oldItemStatuses[oldPos] = (newPos << 5) | flag;
                newItemStatuses[newPos] = (oldPos << 5) | flag;
            }
            posOld = snake.x;
            posNew = snake.y;
        }
    }

    private void findMatchingItem(int x, int y, int snakeIndex, boolean removal) {
        int myPos = removal ? y - 1 : x - 1;
        int curX = removal ? x : x - 1;
        int curY = removal ? y - 1 : y;
        for (int i = snakeIndex; i >= 0; i--) {
            DiffSnake snake = (DiffSnake) snakes.get(i);
            if (removal) {
                for (int pos = curX - 1; pos >= snake.x + snake.size; pos--) {
                    if (callback.areItemsTheSame(pos, myPos)) {
                        int flag = callback.areContentsTheSame(pos, myPos) ? 8 : 4;
                        newItemStatuses[myPos] = (pos << 5) | 16;
                        oldItemStatuses[pos] = (myPos << 5) | flag;
                        return;
                    }
                }
            } else {
                for (int pos = curY - 1; pos >= snake.y + snake.size; pos--) {
                    if (callback.areItemsTheSame(myPos, pos)) {
                        int flag = callback.areContentsTheSame(myPos, pos) ? 8 : 4;
                        oldItemStatuses[myPos] = (pos << 5) | 16;
                        newItemStatuses[pos] = (myPos << 5) | flag;
                        return;
                    }
                }
            }
            curX = snake.x;
            curY = snake.y;
        }
    }

    /** Takes the postponed update of pos out of updates and shifts the ones after it. */
    public static PostponedUpdate getPostponedUpdate(int pos, List updates, boolean removal) {
        PostponedUpdate found = null;
        Iterator it = updates.iterator();
        while (it.hasNext()) {
            PostponedUpdate update = (PostponedUpdate) it.next();
            if (update.posInOwnerList == pos && update.removal == removal) {
                found = update;
                it.remove();
                break;
            }
        }
        while (it.hasNext()) {
            PostponedUpdate update = (PostponedUpdate) it.next();
            update.currentPos += removal ? -1 : 1;
        }
        return found;
    }
}
