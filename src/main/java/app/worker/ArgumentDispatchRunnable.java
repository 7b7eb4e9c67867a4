/*
 * Carries a numeric kind, a target and an argument, and on run() switches on the kind to perform
 * one small, self-contained action. The actions include handing results or errors to callbacks,
 * running a task under a thread priority and policy, and diffing a contact list into its adapter.
 * Others parse device JSON, handle an incoming socket message in the chat screen, build emoji
 * variants and complete a future from a Callable. Each case casts target and argument to fixed
 * types, so whoever constructs the object must pair the kind with matching objects or run() fails
 * with ClassCastException. Kinds 0 to 26 have their own cases, and every other value falls through
 * to the default Callable-and-future path.
 */
package app.worker;

import app.chat.MediaSendClickListener;
import app.chat.util.AppUtils;
import app.chat2.ContactsAdapter;
import app.chat3.DownloadListener;
import app.chat3.ErrorCallback;
import app.chat3.FileTransferListener;
import app.chat3.ResultListener;
import app.chat3.SocketManager;
import app.chat3.TransferListener;
import app.components.ResultProvider;
import app.components.ResultSink;
import app.compat.AsyncHandlers;
import app.concurrent.FutureState;
import app.concurrent.ThreadConfig;
import app.core.IntentHandler;
import app.core.LoadResult;
import A2.ViewBinder;
import app.diff.DiffRange;
import app.diff.DiffResult;
import app.diff.DiffSnake;
import app.diff.PostponedUpdate;
import app.diff.SnakeComparator;
import emojimodel.EmojiItem;
import app.exec.ExecutionGuard;
import app.exec.StartupTask;
import app.futures.FutureCore;
import app.inject.PendingResult;
import app.label.BaseLabel;
import app.menu.LabelledMenuItem;
import app.model.DeviceItem;
import model.MessageItem;
import app.tasks.Callback;
import app.text.StringUtils;
import common.AttributeReader;

import android.app.job.JobParameters;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.fragment.app.FutureCompleter;
import androidx.fragment.app.ItemDiffCallback;
import androidx.profileinstaller.ProfileInstallerInitializer;
import androidx.recyclerview.widget.BatchingListUpdateCallback;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.manager.MultiCallback;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;

import ir.belnerex.resal.ContactsActivity;
import ir.belnerex.resal.DevicesActivity;
import ir.belnerex.resal.MessageActivity;
import ir.belnerex.resal.R;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.Random;
import java.util.concurrent.Callable;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ArgumentDispatchRunnable implements Runnable {
    /**
     * Selects the switch branch in run(). It is fixed at construction, and each value implies the
     * concrete types that target and argument must have.
     */
    public final int kind;
    /**
     * Object the action is applied to. Its expected type depends entirely on kind.
     */
    public final Object target;
    /**
     * Input for the action: a value, a task, a connection, an exception or a future completer,
     * depending on kind.
     */
    public final Object argument;

    /**
     * Always produces kind 23, the emoji variant branch, so the target and argument types are
     * enforced by the parameter list rather than by the caller.
     */
    public ArgumentDispatchRunnable(LabelledMenuItem target, String argument) {
        this.kind = 23;
        this.target = target;
        this.argument = argument;
    }

    /**
     * General constructor. Nothing checks that kind matches the runtime types of target and
     * argument; a mismatch only surfaces as a cast failure inside run().
     */
    public ArgumentDispatchRunnable(Object target, int kind, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Reached only from kind 25. Under the sink's monitor, a null results list means results are
     * not yet being collected, so the pending item is queued; otherwise it is resolved immediately
     * with get() and its value appended. Doing the null check and the add inside one synchronized
     * block keeps them atomic with respect to other code that locks the same sink.
     */
    private final void deliverResult() {
        ResultSink sink = (ResultSink) this.target;
        PendingResult pending = (PendingResult) this.argument;
        synchronized (sink) {
            if (sink.results == null) {
                sink.pending.add(pending);
            } else {
                // get() runs while the sink lock is still held, so anything else synchronizing on
                // the sink waits until it returns.
                sink.results.add(pending.get());
            }
        }
    }

    /**
     * Reached only from kind 26. The priority, and the policy when one is given, are applied to
     * the calling thread before the wrapped runnable runs, and nothing here restores them
     * afterwards, so they stay in force on that thread.
     */
    private final void runWithPolicy() {
        ThreadConfig config = (ThreadConfig) this.target;
        android.os.Process.setThreadPriority(config.priority);
        StrictMode.ThreadPolicy policy = config.policy;
        // A null policy leaves the thread's current StrictMode policy unchanged; only the priority
        // is applied.
        if (policy != null) {
            StrictMode.setThreadPolicy(policy);
        }
        ((Runnable) this.argument).run();
    }

    @Override
    public final void run() {
        Handler mainHandler;
        // Every case returns, throws or, for kind 6, loops until it returns, so no case falls
        // through into the next.
        switch (this.kind) {
            case 0:
                ((FontCallback) this.target).onFontLoaded((Typeface) this.argument);
                return;
            case 1:
                ((IntentHandler) this.target).handleIntent((Intent) this.argument);
                return;
            case 2:
                // Kind 2 pulls the result from the LoadResult and hands it to the callback.
                Callback callback = (Callback) this.argument;
                LoadResult loadResult = (LoadResult) this.target;
                // An exception from getResult(), or one thrown by onResult itself, is routed to
                // the callback's errorSink instead of escaping run().
                try {
                    callback.onResult(loadResult.getResult());
                    return;
                } catch (Exception error) {
                    callback.errorSink.handleError(error);
                    return;
                }
            case 3:
                Runnable task = (Runnable) this.argument;
                ExecutionGuard guard = (ExecutionGuard) this.target;
                // The getClass() call acts only as a null check, so a null guard fails before the
                // task runs rather than inside the finally block.
                guard.getClass();
                try {
                    task.run();
                    return;
                } finally {
                    guard.release();
                }
            case 4:
                ((ProfileInstallerInitializer) this.target).getClass();
                // From API 28 the main-thread handler comes from the AsyncHandlers factory, and
                // below it a plain Handler is used. Both post to the main looper.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    mainHandler = AsyncHandlers.create(Looper.getMainLooper());
                } else {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
                // Math.max(1000, 1) is 1000, so nextInt is between 0 and 999 and the StartupTask
                // is posted 5000 to 5999 ms later, spreading the start over a one-second window.
                int nextInt = new Random().nextInt(Math.max(1000, 1));
                Context context = (Context) this.argument;
                mainHandler.postDelayed(new StartupTask(context, 1), nextInt + 5000);
                return;
            case 5: {
                // Diffs the old and new contact lists and dispatches the changes to the adapter.
                ContactsAdapter adapter = ((ContactsActivity) this.target).adapter;
                // With no adapter yet there is nothing to update, and the new list is dropped.
                if (adapter != null) {
                    ArrayList oldList = adapter.allContacts;
                    ArrayList newList = (ArrayList) this.argument;
                    ItemDiffCallback diffCallback = new ItemDiffCallback(oldList, 10, newList);
                    int oldListSize = oldList.size();
                    int newListSize = newList.size();
                    ArrayList snakes = new ArrayList<>();
                    ArrayList stack = new ArrayList<>();
                    DiffRange range = new DiffRange();
                    range.oldListStart = 0;
                    range.oldListEnd = oldListSize;
                    range.newListStart = 0;
                    range.newListEnd = newListSize;
                    stack.add(range);
                    // max bounds how far any diagonal can reach. Both arrays are indexed as max +
                    // k, so diagonals from -max up to max - 1 fit. For 3 old and 5 new items, max
                    // = 2 + 8 = 10 and each array has 20 slots.
                    int max = Math.abs(oldListSize - newListSize) + (oldListSize + newListSize);
                    int arraySize = max * 2;
                    int[] forward = new int[arraySize];
                    int[] backward = new int[arraySize];
                    ArrayList rangePool = new ArrayList<>();
                    // Ranges are taken from the end of the stack. Each one either yields a snake
                    // and is split into a left and a right range, or holds no work and goes back
                    // to rangePool for reuse.
                    while (!stack.isEmpty()) {
                        DiffRange current = (DiffRange) stack.remove(stack.size() - 1);
                        int startOld = current.oldListStart;
                        int endOld = current.oldListEnd;
                        int startNew = current.newListStart;
                        int endNew = current.newListEnd;
                        int oldSize = endOld - startOld;
                        int newSize = endNew - startNew;
                        DiffSnake snake;
                        findSnake: {
                            // When either side of the range is empty, no snake exists and the
                            // range is discarded through the snake = null path below.
                            if (oldSize >= 1 && newSize >= 1) {
                                int delta = oldSize - newSize;
                                // Half of the maximum edit distance, rounded up. For oldSize 3 and
                                // newSize 5 it is (3 + 5 + 1) / 2 = 4, so depth runs 0 to 4.
                                int midpoint = (oldSize + newSize + 1) / 2;
                                int fillStart = max - midpoint - 1;
                                int fillEnd = max + midpoint + 1;
                                // Only the slice of the shared arrays that this range can touch is
                                // reset. Backward values are shifted by delta and start at oldSize
                                // because the backward search begins at the bottom-right corner.
                                Arrays.fill(forward, fillStart, fillEnd, 0);
                                Arrays.fill(backward, fillStart + delta, fillEnd + delta, oldSize);
                                // With an odd size difference the two searches can only meet after
                                // a forward step, so overlap is tested in the forward pass; with
                                // an even difference it is tested in the backward pass.
                                boolean checkInForward = delta % 2 != 0;
                                for (int depth = 0; depth <= midpoint; depth++) {
                                    int minDiagonal = -depth;
                                    // Forward pass over the diagonals
                                    for (int k = minDiagonal; k <= depth; k += 2) {
                                        int x;
                                        boolean removal;
                                        // At k = -depth the path can only come down from diagonal
                                        // k + 1, and at k = depth only across from k - 1. In
                                        // between, the neighbour with the larger x is extended.
                                        // Coming from k + 1 keeps x, which counts as an insertion;
                                        // coming from k - 1 adds 1 to x, which counts as a
                                        // removal.
                                        if (k != minDiagonal) {
                                            if (k != depth) {
                                                int center = max + k;
                                                if (forward[center - 1] < forward[center + 1]) {
                                                    x = forward[max + k + 1];
                                                    removal = false;
                                                } else {
                                                    x = forward[max + k - 1] + 1;
                                                    removal = true;
                                                }
                                            } else {
                                                x = forward[max + k - 1] + 1;
                                                removal = true;
                                            }
                                        } else {
                                            x = forward[max + k + 1];
                                            removal = false;
                                        }
                                        int y = x - k;
                                        // Slides along the diagonal while items match, so
                                        // forward[max + k] ends at the furthest x reached on
                                        // diagonal k at this depth.
                                        for (; x < oldSize && y < newSize && diffCallback.areItemsTheSame(startOld + x, startNew + y); x++, y++) {}
                                        int index = max + k;
                                        forward[index] = x;
                                        // Overlap is checked only on diagonals the backward search
                                        // could have reached at the previous depth.
                                        if (checkInForward && k >= delta - depth + 1 && k <= delta + depth - 1) {
                                            int backwardX = backward[index];
                                            // Reaching or passing the backward x on the same
                                            // diagonal means the paths meet. The matching run
                                            // between backwardX and x becomes the snake, in
                                            // range-local coordinates.
                                            if (x >= backwardX) {
                                                snake = new DiffSnake();
                                                snake.x = backwardX;
                                                snake.y = backwardX - k;
                                                snake.size = x - backwardX;
                                                snake.removal = removal;
                                                snake.reverse = false;
                                                break findSnake;
                                            }
                                        }
                                    }
                                    // Backward pass over the diagonals
                                    for (int k = minDiagonal; k <= depth; k += 2) {
                                        // Backward diagonals are offset by delta so that diagonal
                                        // 0 of the backward search passes through the end corner
                                        // of the range.
                                        int backwardK = k + delta;
                                        int x;
                                        boolean removal;
                                        // Mirrors the forward rule. At the top diagonal the path
                                        // comes from backwardK - 1, keeping x, and at the bottom
                                        // from backwardK + 1, moving x one left; in between, the
                                        // neighbour with the smaller x is used.
                                        if (backwardK != depth + delta) {
                                            if (backwardK != minDiagonal + delta) {
                                                int center = max + backwardK;
                                                if (backward[center - 1] < backward[center + 1]) {
                                                    x = backward[max + backwardK - 1];
                                                    removal = false;
                                                } else {
                                                    x = backward[max + backwardK + 1] - 1;
                                                    removal = true;
                                                }
                                            } else {
                                                x = backward[max + backwardK + 1] - 1;
                                                removal = true;
                                            }
                                        } else {
                                            x = backward[max + backwardK - 1];
                                            removal = false;
                                        }
                                        int y = x - backwardK;
                                        // Slides back along the diagonal while the preceding items
                                        // match, comparing positions x - 1 and y - 1.
                                        for (; x > 0 && y > 0 && diffCallback.areItemsTheSame(startOld + x - 1, startNew + y - 1); x--, y--) {}
                                        int index = max + backwardK;
                                        backward[index] = x;
                                        if (!checkInForward && backwardK >= minDiagonal && backwardK <= depth) {
                                            int forwardX = forward[index];
                                            // The backward x at or before the forward x on this
                                            // diagonal means the searches overlap, and the snake
                                            // runs from x to forwardX.
                                            if (forwardX >= x) {
                                                snake = new DiffSnake();
                                                snake.x = x;
                                                snake.y = x - backwardK;
                                                snake.size = forwardX - x;
                                                snake.removal = removal;
                                                snake.reverse = true;
                                                break findSnake;
                                            }
                                        }
                                    }
                                }
                                // Reached only when no depth up to midpoint produced an overlap,
                                // which the search does not allow for consistent item comparisons.
                                throw new IllegalStateException("DiffUtil hit an unexpected case while trying to calculate the optimal path. Please make sure your data is not changing during the diff calculation.");
                            }
                            snake = null;
                        }
                        if (snake != null) {
                            // Zero-length snakes are not recorded but are still used to split the
                            // range.
                            if (snake.size > 0) {
                                snakes.add(snake);
                            }
                            // Converts the snake from range-local to absolute list coordinates
                            // before the split ranges are built from it.
                            snake.x += current.oldListStart;
                            snake.y += current.newListStart;
                            DiffRange left;
                            // Reuses a discarded range object when one is available instead of
                            // allocating a new one.
                            if (rangePool.isEmpty()) {
                                left = new DiffRange();
                            } else {
                                left = (DiffRange) rangePool.remove(rangePool.size() - 1);
                            }
                            left.oldListStart = current.oldListStart;
                            left.newListStart = current.newListStart;
                            // The left range ends where the snake starts. For a forward snake, the
                            // single removal or insertion step that led onto the diagonal belongs
                            // to the snake, so one old or new item is excluded from the left part.
                            if (snake.reverse) {
                                left.oldListEnd = snake.x;
                                left.newListEnd = snake.y;
                            } else if (snake.removal) {
                                left.oldListEnd = snake.x - 1;
                                left.newListEnd = snake.y;
                            } else {
                                left.oldListEnd = snake.x;
                                left.newListEnd = snake.y - 1;
                            }
                            stack.add(left);
                            // The right range starts after the snake. For a reverse snake, the
                            // removal or insertion step that leaves the diagonal is skipped by one
                            // extra position on the old or new side.
                            if (snake.reverse) {
                                if (snake.removal) {
                                    current.oldListStart = snake.x + snake.size + 1;
                                    current.newListStart = snake.y + snake.size;
                                } else {
                                    current.oldListStart = snake.x + snake.size;
                                    current.newListStart = snake.y + snake.size + 1;
                                }
                            } else {
                                current.oldListStart = snake.x + snake.size;
                                current.newListStart = snake.y + snake.size;
                            }
                            // current is reused as the right range and pushed after left, so it is
                            // popped and processed next.
                            stack.add(current);
                        } else {
                            // A range that produced no snake is kept for reuse in later splits.
                            rangePool.add(current);
                        }
                    }
                    // The dispatch loop below walks this sorted list from its last element to its
                    // first, treating each snake's start as the end of the next gap.
                    Collections.sort(snakes, SnakeComparator.INSTANCE);
                    DiffResult diffResult = new DiffResult(diffCallback, snakes, forward, backward);
                    // The adapter's two lists are replaced with separate copies of the new list
                    // before any change event is dispatched, so callbacks see the new data.
                    adapter.allContacts = new ArrayList<>(newList);
                    adapter.contacts = new ArrayList<>(newList);
                    MultiCallback dispatcher = new MultiCallback(16, adapter);
                    // Consecutive compatible events are merged by the batching callback before
                    // they reach the adapter dispatcher, which is why dispatchLastEvent() must run
                    // at the end.
                    BatchingListUpdateCallback batchingCallback = new BatchingListUpdateCallback(dispatcher);
                    ArrayList postponedUpdates = new ArrayList<>();
                    // Gaps are handled from the end of the lists backwards, so positions before
                    // the current gap are unaffected by the removals and insertions already
                    // dispatched.
                    int currentOldEnd = diffResult.oldListSize;
                    int currentNewEnd = diffResult.newListSize;
                    for (int i = snakes.size() - 1; i >= 0; i--) {
                        DiffSnake snake = (DiffSnake) snakes.get(i);
                        int size = snake.size;
                        int oldEnd = snake.x + size;
                        int newEnd = snake.y + size;
                        int[] oldStatuses = diffResult.oldItemStatuses;
                        boolean detectMoves = diffResult.detectMoves;
                        ItemDiffCallback resultCallback = diffResult.callback;
                        // Removals and moves out of the old list
                        if (oldEnd < currentOldEnd) {
                            int count = currentOldEnd - oldEnd;
                            if (!detectMoves) {
                                // Without move detection, the whole gap is reported as one range
                                // removal.
                                batchingCallback.onRemoved(oldEnd, count);
                            } else {
                                // With move detection, each position is handled on its own, from
                                // the last position down to oldEnd.
                                count--;
                                for (; count >= 0; count--) {
                                    int position = oldEnd + count;
                                    int status = oldStatuses[position];
                                    // The low five bits hold a flag and the bits above hold the
                                    // position used to look up the partner update. Flag 0 is a
                                    // plain removal, 4 and 8 are moves with 4 also reported as
                                    // changed, 16 postpones the item, and anything else throws.
                                    int flag = status & 0x1f;
                                    if (flag != 0) {
                                        if (flag != 4 && flag != 8) {
                                            if (flag != 16) {
                                                String message = "unknown flag for pos " + position + " "
                                                        + Long.toBinaryString(flag);
                                                throw new IllegalStateException(message);
                                            }
                                            // The item's partner has not been dispatched yet, so
                                            // its position is recorded as a removal-side
                                            // PostponedUpdate for the insertion loop to resolve.
                                            postponedUpdates.add(new PostponedUpdate(position, position, true));
                                        } else {
                                            // The partner was recorded earlier, and currentPos - 1
                                            // is where it now sits in the partially updated list.
                                            PostponedUpdate update = DiffResult.getPostponedUpdate(status >> 5, postponedUpdates, false);
                                            batchingCallback.onMoved(position, update.currentPos - 1);
                                            if (flag == 4) {
                                                int changedPosition = update.currentPos - 1;
                                                resultCallback.getClass();
                                                batchingCallback.onChanged(changedPosition, 1, null);
                                            }
                                        }
                                    } else {
                                        // Each plain removal shifts every postponed item after it
                                        // one place left, so all recorded positions are
                                        // decremented.
                                        batchingCallback.onRemoved(position, 1);
                                        Iterator iterator = postponedUpdates.iterator();
                                        while (iterator.hasNext()) {
                                            ((PostponedUpdate) iterator.next()).currentPos--;
                                        }
                                    }
                                }
                            }
                        }
                        // Insertions and moves into the new list
                        if (newEnd < currentNewEnd) {
                            int count = currentNewEnd - newEnd;
                            if (!detectMoves) {
                                // Insertions are placed at oldEnd because everything before oldEnd
                                // in the old list is still in its original position at this point.
                                batchingCallback.onInserted(oldEnd, count);
                            } else {
                                count--;
                                for (; count >= 0; count--) {
                                    int position = newEnd + count;
                                    int status = diffResult.newItemStatuses[position];
                                    int flag = status & 0x1f;
                                    if (flag != 0) {
                                        if (flag != 4 && flag != 8) {
                                            if (flag != 16) {
                                                String message = "unknown flag for pos " + position + " "
                                                        + Long.toBinaryString(flag);
                                                throw new IllegalStateException(message);
                                            }
                                            // Records the inserted item at oldEnd so that a later
                                            // removal can be turned into a move to it.
                                            postponedUpdates.add(new PostponedUpdate(position, oldEnd, false));
                                        } else {
                                            // Moves the earlier postponed old item into place at
                                            // oldEnd.
                                            batchingCallback.onMoved(DiffResult.getPostponedUpdate(status >> 5, postponedUpdates, true).currentPos, oldEnd);
                                            if (flag == 4) {
                                                resultCallback.getClass();
                                                batchingCallback.onChanged(oldEnd, 1, null);
                                            }
                                        }
                                    } else {
                                        // Each plain insertion shifts postponed items one place
                                        // right, so all recorded positions are incremented.
                                        batchingCallback.onInserted(oldEnd, 1);
                                        Iterator iterator = postponedUpdates.iterator();
                                        while (iterator.hasNext()) {
                                            ((PostponedUpdate) iterator.next()).currentPos++;
                                        }
                                    }
                                }
                            }
                        }
                        // Changed items inside the matching run
                        for (int k = size - 1; k >= 0; k--) {
                            int position = snake.x + k;
                            if ((oldStatuses[position] & 0x1f) == 2) {
                                resultCallback.getClass();
                                batchingCallback.onChanged(position, 1, null);
                            }
                        }
                        // The next, earlier snake's gaps end where this snake begins.
                        currentOldEnd = snake.x;
                        currentNewEnd = snake.y;
                    }
                    // Flushes the final merged event; without this call the last batch never
                    // reaches the adapter.
                    batchingCallback.dispatchLastEvent();
                }
                return;
            }
            case 6:
                // The list is cleared before parsing, so after this case it holds only the entries
                // parsed from this array.
                ArrayList devices = ((DevicesActivity) this.target).deviceList;
                devices.clear();
                int deviceIndex = 0;
                while (true) {
                    JSONArray deviceArray = (JSONArray) this.argument;
                    if (deviceIndex < deviceArray.length()) {
                        try {
                            JSONObject device = deviceArray.getJSONObject(deviceIndex);
                            // id, last_active and created_at are read and discarded. A missing or
                            // mistyped key still throws JSONException, which skips that device.
                            device.getInt("id");
                            String sessionToken = device.getString("session_token");
                            String deviceName = device.getString("device_name");
                            String deviceType = device.getString("device_type");
                            String deviceId = device.getString("device_id");
                            String ipAddress = device.getString("ip_address");
                            device.getString("last_active");
                            device.getString("created_at");
                            DeviceItem item = new DeviceItem();
                            item.sessionToken = sessionToken;
                            item.deviceName = deviceName;
                            item.deviceId = deviceId;
                            item.deviceType = deviceType;
                            item.ipAddress = ipAddress;
                            devices.add(item);
                        } catch (JSONException error) {
                            error.printStackTrace();
                        }
                        deviceIndex++;
                    } else {
                        return;
                    }
                }
            case 7: {
                AppUtils.dismissProgressDialog();
                // The target is the callback whose owner is the media-send listener, and that
                // listener's target is the chat screen.
                MediaSendClickListener mediaListener = (MediaSendClickListener) ((com.bumptech.glide.manager.MultiModeCallback) this.target).owner;
                MessageActivity messageActivity = (MessageActivity) mediaListener.target;
                // Stops the pending progress runnable and the preview video before the size check,
                // so both stop even when the file is rejected.
                messageActivity.uiHandler.removeCallbacks(messageActivity.progressRunnable);
                VideoView videoView = messageActivity.previewVideo;
                if (videoView != null) {
                    videoView.stopPlayback();
                }
                File file = (File) this.argument;
                // 10485760 is 10 × 1024 × 1024 bytes. Larger files show a message and return,
                // leaving the send dialog and attach sheet open.
                if (AppUtils.getFileSize(messageActivity, AppUtils.getFileUri(messageActivity, file)) > 10485760L) {
                    AttributeReader.showMessage(messageActivity, messageActivity.getString(R.string.file_too_large));
                    return;
                }
                try {
                    File copiedFile = AppUtils.copyUriToCache(messageActivity, AppUtils.getFileUri(messageActivity, file));
                    String path = file.getPath();
                    String fileName;
                    // Falls back to a fixed name when the file has no path.
                    if (path == null) {
                        fileName = "image.jpg";
                    } else {
                        fileName = new File(path).getName();
                    }
                    messageActivity.sendVideoMessage(copiedFile, fileName, messageActivity.previewEditText);
                } catch (Exception error) {
                    // Any failure while copying or sending becomes an unchecked exception, and the
                    // dialog and sheet are not dismissed.
                    throw new RuntimeException(error);
                }
                // Reached only after a successful send.
                mediaListener.dialog.dismiss();
                messageActivity.attachSheet.hide();
                return;
            }
            case 8: {
                // The progress dialog is closed first, so it disappears even if the following
                // calls throw on a null argument or target.
                AppUtils.dismissProgressDialog();
                ((Exception) this.argument).getMessage();
                ((com.bumptech.glide.manager.MultiModeCallback) this.target).getClass();
                return;
            }
            case 9:
                ((MessageActivity) this.target).trimRangeSeekBar.setThumbnails((ArrayList) this.argument);
                return;
            case 10: {
                MessageActivity messageActivity = (MessageActivity) this.target;
                Object[] args = (Object[]) this.argument;
                boolean atBottom = false;
                // A null array, an empty array or a null first element ends the handler without
                // doing anything.
                if (args == null) {
                    return;
                }
                try {
                    if (args.length != 0) {
                        if (args[0] == null) {
                            return;
                        }
                        // Only the first socket argument is used, parsed from its string form.
                        JSONObject payload = new JSONObject(args[0].toString());
                        String senderId = payload.optString("sender_id", "");
                        String guidId = payload.optString("guid_id", "");
                        String messageId = payload.optString("id", "");
                        // Proceeds when the message belongs to the open conversation, or when the
                        // NotificationNewMessage preference is anything but "no", with "ok" as the
                        // default. Otherwise the message is dropped.
                        if (guidId.trim().equals(messageActivity.guidId) || !messageActivity.loginPrefs.getString("NotificationNewMessage", "ok").equals("no")) {
                            // "ho" messages for the open conversation are appended here, and "me"
                            // messages for it take the sent-message branch. Everything else goes
                            // to handleGuid.
                            if (senderId.equals("ho") && guidId.trim().equals(messageActivity.guidId)) {
                                // While a reload is pending, a newer message is only noted, not
                                // appended. With lastMessageId "40" and an incoming id "41",
                                // canLoadNewer is set and lastMessageId becomes "41". An older or
                                // equal id, or one that does not parse as a number, falls through
                                // to the append path.
                                if (messageActivity.reloadPending && messageActivity.lastMessageId != null && !messageActivity.lastMessageId.isEmpty()) {
                                    try {
                                        if (Long.parseLong(messageId) > Long.parseLong(messageActivity.lastMessageId)) {
                                            messageActivity.canLoadNewer = true;
                                            messageActivity.lastMessageId = messageId;
                                            messageActivity.playSoundThrottled(messageActivity);
                                            return;
                                        }
                                    } catch (NumberFormatException error) {
                                        error.printStackTrace();
                                    }
                                }
                                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) messageActivity.messageList.getLayoutManager();
                                if (linearLayoutManager != null) {
                                    int lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
                                    int itemCount = linearLayoutManager.getItemCount();
                                    // The screen counts as at the bottom when the last item is
                                    // visible. For example, 20 items with position 19 visible
                                    // gives true.
                                    if (itemCount > 0 && lastVisiblePosition >= itemCount - 1) {
                                        atBottom = true;
                                    }
                                }
                                messageActivity.playSoundThrottled(messageActivity);
                                String id = payload.optString("id");
                                String text = payload.optString("text");
                                String sender = payload.optString("sender_id");
                                String time = payload.optString("time");
                                String seen = payload.optString("seen");
                                // The reply field is read and discarded; reply_message is what the
                                // new item receives.
                                payload.optString("reply");
                                messageActivity.messageAdapter.addMessage(new MessageItem(id, text, sender, time, seen, payload.optString("more"), payload.optString("model"), payload.optJSONObject("reply_message")));
                                messageActivity.lastMessageId = messageId;
                                // Only follows the new message when the user was already at the
                                // bottom before it was added.
                                if (atBottom) {
                                    messageActivity.messageList.smoothScrollToPosition(messageActivity.messageAdapter.messages.size() - 1);
                                }
                                // Tells the server that this message has been seen, sending the
                                // conversation id, the message id and the login tokens.
                                JSONObject seenRequest = new JSONObject();
                                seenRequest.put("guid_id", messageActivity.guidId);
                                seenRequest.put("id", messageId);
                                AppUtils.putLoginTokens(messageActivity, seenRequest);
                                SocketManager.getInstance(messageActivity).socket.emit("set seen", new Object[]{seenRequest});
                                // Switches from the empty and loading views to the list, in case
                                // this is the first message shown.
                                messageActivity.emptyLayout.setVisibility(View.GONE);
                                messageActivity.messageList.setVisibility(View.VISIBLE);
                                messageActivity.loadingShimmer.setVisibility(View.GONE);
                                return;
                            } else if (senderId.equals("me") && guidId.trim().equals(messageActivity.guidId)) {
                                long currentTimeMillis = System.currentTimeMillis();
                                // Sounds are throttled to one per 500 ms and also skipped while
                                // soundPlaying is set. With lastSoundTime 1000 and now 1400, 400 <
                                // 500, so no sound plays.
                                if (currentTimeMillis - messageActivity.lastSoundTime >= 500) {
                                    messageActivity.lastSoundTime = currentTimeMillis;
                                    if (!messageActivity.soundPlaying) {
                                        messageActivity.soundPlaying = true;
                                        messageActivity.playSound(messageActivity, R.raw.message_sent);
                                    }
                                }
                                String sentId = payload.optString("id");
                                String sentTime = payload.optString("time");
                                // With a reload pending, the paging state is reset and the
                                // conversation reloaded from the start, instead of confirming the
                                // one sent message.
                                if (messageActivity.reloadPending) {
                                    messageActivity.reloadPending = false;
                                    messageActivity.scrollToBottom = true;
                                    messageActivity.topLoadDone = false;
                                    messageActivity.pendingMessageId = null;
                                    messageActivity.lastMessageId = null;
                                    messageActivity.canLoadOlder = true;
                                    messageActivity.canLoadNewer = false;
                                    messageActivity.loadMessages(null, false);
                                    return;
                                }
                                // Marks the locally shown message as sent using the server's id
                                // and time, then jumps to the end without animation.
                                messageActivity.messageAdapter.confirmSentMessage(sentId, sentTime, payload.optString("more"), payload.optString("model"), payload.optJSONObject("reply_message"));
                                messageActivity.lastMessageId = sentId;
                                messageActivity.messageList.scrollToPosition(messageActivity.messageAdapter.messages.size() - 1);
                                messageActivity.emptyLayout.setVisibility(View.GONE);
                                messageActivity.messageList.setVisibility(View.VISIBLE);
                                messageActivity.loadingShimmer.setVisibility(View.GONE);
                                return;
                            } else {
                                // Messages for other conversations, and any sender other than "ho"
                                // or "me", are passed to handleGuid.
                                AttributeReader.handleGuid(messageActivity, guidId);
                                return;
                            }
                        }
                        // Reached when the conversation check and the notification preference both
                        // reject the message.
                        return;
                    }
                    return;
                } catch (JSONException error) {
                    error.printStackTrace();
                    return;
                }
            }
            case 11:
                // Kind 11 always ends in onFailure. The response code is read and its value
                // ignored, and if reading it throws, onFailure is still called from the catch
                // block.
                TransferListener transferListener = (TransferListener) this.target;
                HttpURLConnection transferConnection = (HttpURLConnection) this.argument;
                try {
                    transferConnection.getResponseCode();
                    transferListener.onFailure();
                    return;
                } catch (Exception error) {
                    error.getMessage();
                    transferListener.onFailure();
                    return;
                }
            case 12:
                ((Exception) this.argument).getMessage();
                ((TransferListener) this.target).onFailure();
                return;
            case 13:
                FileTransferListener failureCallback = (FileTransferListener) this.target;
                HttpURLConnection responseConnection = (HttpURLConnection) this.argument;
                try {
                    // The listener receives the status line as text, for example "HTTP 404".
                    failureCallback.onError("HTTP " + responseConnection.getResponseCode());
                    return;
                } catch (IOException error) {
                    throw new RuntimeException(error);
                }
            case 14:
                // The message passed on may be null for exceptions created without one.
                String message = ((Exception) this.argument).getMessage();
                ((FileTransferListener) this.target).onError(message);
                return;
            case 15:
                ((ImageView) this.target).setImageBitmap((Bitmap) this.argument);
                return;
            case 16:
                TransferListener failureHandler = (TransferListener) this.target;
                // Like kind 11, except that an IOException while reading the code is rethrown
                // unchecked instead of reaching onFailure.
                HttpURLConnection checkConnection = (HttpURLConnection) this.argument;
                try {
                    checkConnection.getResponseCode();
                    failureHandler.onFailure();
                    return;
                } catch (IOException error) {
                    throw new RuntimeException(error);
                }
            case 17:
                ((Exception) this.argument).getMessage();
                ((TransferListener) this.target).onFailure();
                return;
            case 18:
                ResultListener resultListener = (ResultListener) this.target;
                String body = (String) this.argument;
                // Any exception, whether from parsing the body or thrown by onSuccess itself, ends
                // in onFailure. A listener that throws in onSuccess therefore sees both calls.
                try {
                    resultListener.onSuccess(new JSONObject(body));
                    return;
                } catch (Exception error) {
                    resultListener.onFailure();
                    return;
                }
            case 19:
                // Only onFailure reaches the listener; the response message is not passed on.
                new Exception("Upload failed: " + ((Response) this.argument).message());
                ((ResultListener) this.target).onFailure();
                return;
            case 20:
                String errorMessage = ((Exception) this.argument).getMessage();
                ((ErrorCallback) this.target).onError(errorMessage);
                return;
            case 21:
                ((Exception) this.argument).getMessage();
                ((DownloadListener) this.target).onDownloadFailed();
                return;
            case 22:
                ((JobInfoSchedulerService) this.target).jobFinished((JobParameters) this.argument, false);
                return;
            case 23:
                // Builds the five skin-tone variants of the emoji and attaches them as labels.
                LabelledMenuItem labelledMenuItem = (LabelledMenuItem) this.target;
                // One variant for each of the five modifiers, in the order given by j.
                String[] variants = new String[5];
                for (int j = 0; j < 5; j++) {
                    // j from 0 to 4 selects the modifier appended for that slot.
                    String modifier = j != 0
                            ? j != 1
                            ? j != 2 ? j != 3 ? j != 4 ? "" : "\ud83c\udfff" : "\ud83c\udffe" : "\ud83c\udffd"
                            : "\ud83c\udffc" : "\ud83c\udffb";
                    // Strips any of the five modifiers already in the input, so a toned emoji is
                    // rebuilt from its untoned form. The base is recomputed on every iteration.
                    String baseEmoji = ((String) this.argument).replace("\ud83c\udffb", "").replace("\ud83c\udffc", "")
                            .replace("\ud83c\udffd", "").replace("\ud83c\udffe", "").replace("\ud83c\udfff", "");
                    int length = baseEmoji.length();
                    String joinerSuffix;
                    // When a zero-width joiner sits two or three chars from the end, that tail is
                    // split off so the modifier goes before the joiner, and the tail is appended
                    // again. Two chars cover a joiner plus one BMP char; three cover a joiner plus
                    // a surrogate pair.
                    if (length > 2 && baseEmoji.charAt(baseEmoji.length() - 2) == '\u200d') {
                        joinerSuffix = baseEmoji.substring(baseEmoji.length() - 2);
                        baseEmoji = baseEmoji.substring(0, baseEmoji.length() - 2);
                    } else if (length > 3 && baseEmoji.charAt(baseEmoji.length() - 3) == '\u200d') {
                        joinerSuffix = baseEmoji.substring(baseEmoji.length() - 3);
                        baseEmoji = baseEmoji.substring(0, baseEmoji.length() - 3);
                    } else {
                        joinerSuffix = null;
                    }
                    String variant = StringUtils.concat(baseEmoji, modifier);
                    if (joinerSuffix != null) {
                        variant = StringUtils.concat(variant, joinerSuffix);
                    }
                    variants[j] = variant;
                }
                BaseLabel[] baseLabels = new BaseLabel[5];
                for (int j = 0; j < 5; j++) {
                    // Each variant label starts with no EmojiItem children.
                    baseLabels[j] = new BaseLabel(variants[j], new EmojiItem[0]);
                }
                // Arrays.asList gives a fixed-size list backed by baseLabels, so the parent links
                // set below are visible through it.
                labelledMenuItem.labels = Arrays.asList(baseLabels);
                for (int j = 0; j < 5; j++) {
                    // Back-references are set after the list is installed, so every label points
                    // at the item that owns it.
                    baseLabels[j].parent = labelledMenuItem;
                }
                return;
            case 24:
                ResultProvider resultProvider = (ResultProvider) this.target;
                PendingResult pendingResult = (PendingResult) this.argument;
                ViewBinder binder;
                // The result can be provided only once. Under the provider's lock, the waiting
                // binder is taken and cleared and the result stored; a second call throws.
                if (resultProvider.result == ResultProvider.UNSET) {
                    synchronized (resultProvider) {
                        binder = resultProvider.binder;
                        resultProvider.binder = null;
                        resultProvider.result = pendingResult;
                    }
                    // Fails with NullPointerException when no binder was registered.
                    binder.getClass();
                    return;
                }
                throw new IllegalStateException("provide() can be called only once.");
            case 25:
                deliverResult();
                return;
            case 26:
                runWithPolicy();
                return;
            default:
                // Covers every kind not listed above and runs the Callable on the current thread.
                Callable worker = (Callable) this.target;
                FutureCompleter resolvable = (FutureCompleter) this.argument;
                try {
                    Object completed = worker.call();
                    FutureState state = resolvable.future;
                    state.getClass();
                    // A null result is replaced by FutureCore.NULL because the compare-and-set
                    // below uses null to mean not yet completed.
                    if (completed == null) {
                        completed = FutureCore.NULL;
                    }
                    // Completion listeners run only when this call sets the value first; if the
                    // future already holds a value, the computed result is discarded.
                    if (FutureCore.helper.casValue(state, null, completed)) {
                        FutureCore.complete(state);
                        return;
                    }
                    return;
                } catch (Exception error) {
                    // An exception from call() completes the future exceptionally instead of
                    // propagating out of run().
                    resolvable.setException(error);
                    return;
                }
        }
    }
}
