/*
 * Runs one of many deferred actions, picked by an integer kind fixed at construction, against a
 * single target that run() casts to the type that kind expects. The actions include a
 * connection-pool cleanup loop, a reference-queue drain, auto-scroll animation frames, a forced
 * wake-lock release, socket connect timeouts, reconnects and transport upgrades, bottom-sheet
 * settling, fragment housekeeping and a periodic chat-socket check. Several kinds post this same
 * instance again, so one task can run many times. If a kind is paired with a target of the wrong
 * type, its cast fails with a ClassCastException.
 */
package app.tasks;

import app.core.anim.EventCallback;
import app.core.anim.DispatchRunnable;
import app.core.anim.DeferredCall;


import app.core.ConnectionError;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;

import androidx.customview.widget.ViewDragHelper;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import app.chat.ChatStateRunnable;
import app.chat.ChatListFragment;
import app.chat.MessageActivityRunnable;

import app.chat3.SocketManager;

import app.chat.util.AppUtils;

import app.api.ApiClient;
import animation.AnimationTask;
import app.io.client.ConnectionEmitter;
import app.io.client.IoManager;
import app.io.client.ReconnectTimer;
import app.io.client.TimeoutTask;
import app.io.engine.EngineCallback;
import app.io.engine.EngineSocket;
import app.io.engine.EngineTask;
import app.io.engine.UpgradeState;
import app.io.parser.EnginePacket;
import app.io.thread.EventLoop;
import app.io.transport.PollTransport;
import app.io.transport.StreamTransport;
import app.net.conn.PooledConnection;
import app.net.pool.ConnectionPool;
import app.net.util.NetUtils;
import app.power.WakeLockWrapper;
import app.refs.TrackedReference;
import app.scroll.AutoScroller;
import app.scroll.ScrollState;
import app.sheet.SheetSettler;
import app.tracking.ReferenceTracker;
import app.update.PendingUpdate;


import org.json.JSONException;
import org.json.JSONObject;

public final class DispatchTask implements Runnable {

    /**
     * Kinds outside 0 to 28 fall into the default branch.
     */
    public final int kind;
    public final Object target;

    public DispatchTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Only the payload is stored as the target, and the owner argument is not kept.
     */
    public DispatchTask(TaskOwner owner, TaskPayload payload) {
        this.kind = 2;
        this.target = payload;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                ((ClientConnection) target).onConnected();
                break;
            case 1:
                // Kind 1 reaches the client through the callback's target and disconnects it. The
                // reason given is the client's class name followed by a fixed suffix.
                EventCallback signOutCallback = (EventCallback) target;
                ApiClient apiClient = ((ClientConnection) signOutCallback.target).client;
                apiClient.disconnect(apiClient.getClass().getName().concat(" disconnecting because it was signed out."));
                break;
            case 2:
                throw null;
            case 3:
                ReferenceTracker tracker = (ReferenceTracker) target;
                while (true) {
                    try {
                        // ReferenceQueue.remove() blocks until the garbage collector enqueues a
                        // reference, and each one is handed to the tracker for release. Only an
                        // interrupt ends this loop.
                        TrackedReference reference = (TrackedReference) tracker.queue.remove();
                        tracker.release(reference);
                    } catch (InterruptedException e) {
                        // Setting the interrupt flag again lets code further up this thread still
                        // see the interrupt after the loop returns.
                        Thread.currentThread().interrupt();
                        return;
                    }
                }
            case 4:
                // Each pass of this loop does one of three things: it evicts one connection and
                // loops again at once, it waits for the computed delay, or it stops when the pool
                // is empty.
                boolean isIdleLoop = true;
                while (isIdleLoop) {
                    ConnectionPool pool = (ConnectionPool) target;
                    long now = System.nanoTime();
                    long nextCleanupAt = 0;
                    PooledConnection longestIdleConnection = null;
                    boolean evict = false;

                    // Clean up idle connections and get the next time to wait.
                    // Or break out of loop if no connections and no thread running.
                    synchronized (pool) {
                        // Starting below any real duration ensures that the first idle connection
                        // becomes the longest-idle candidate.
                        long longestIdleDurationNs = Long.MIN_VALUE;
                        int inUseCount = 0;
                        int idleCount = 0;

                        for (PooledConnection connection : pool.connections) {
                            // A positive allocation count marks the connection as in use, and only
                            // idle connections compete for eviction.
                            if (pool.pruneAndGetAllocationCount(connection, now) > 0) {
                                inUseCount++; // Connection is currently "in use".
                            } else {
                                idleCount++; // Connection is "idle".

                                // If the connection is the longest idle time so far, cache it.
                                long idleDurationNs = now - connection.idleAtNs;
                                if (idleDurationNs > longestIdleDurationNs) {
                                    longestIdleConnection = connection;
                                    longestIdleDurationNs = idleDurationNs;
                                }
                            }
                        }

                        // For example, with a five-minute keep-alive, a connection idle for six
                        // minutes is evicted. With maxIdleConnections at 5 and six idle
                        // connections, the longest-idle one is evicted even if it is under the
                        // keep-alive.
                        if (longestIdleDurationNs >= pool.keepAliveDurationNs || idleCount > pool.maxIdleConnections) {
                            // We've found a connection to evict. Remove it from the list, then close
                            // it below (outside of the synchronized block).
                            pool.connections.remove(longestIdleConnection);
                            evict = true;

                        } else if (idleCount > 0) {
                            // A connection will be ready to evict soon.
                            nextCleanupAt = pool.keepAliveDurationNs - longestIdleDurationNs;

                        } else if (inUseCount > 0) {
                            // All connections are in use. It'll be at least the keep alive duration
                            // 'til we run again.
                            nextCleanupAt = pool.keepAliveDurationNs;

                        } else {
                            // No connections, idle or in use.
                            pool.cleanupRunning = false;
                            // cleanupRunning is cleared while the pool's lock is still held,
                            // together with the -1 that ends the loop below.
                            nextCleanupAt = -1;
                        }
                    }

                    // If we found a connection to close, do that now. Then repeat our work right away.
                    if (evict) {
                        // The socket is closed after the lock is released, so other threads
                        // entering the pool's lock are not held up by the close.
                        NetUtils.closeQuietly(longestIdleConnection.socket);
                        continue;
                    }

                    // If we found nothing to do, decide what we do next.
                    if (nextCleanupAt == -1) {
                        isIdleLoop = false; // Stop the cleanup loop
                    } else if (nextCleanupAt > 0) {
                        // Wait for the next cleanup event without holding the lock.
                        long millis = nextCleanupAt / 1000000L;
                        // The remainder after whole milliseconds is at most 999,999, which is
                        // within the nanosecond range that wait accepts. For example,
                        // 2,500,000,123 ns gives millis 2500 and newNanos 123.
                        long newNanos = nextCleanupAt - (millis * 1000000L);

                        // The wait is on the pool object itself, so a notify on the pool ends the
                        // wait before the delay runs out.
                        synchronized (target) {
                            try {
                                target.wait(millis, (int) newNanos);
                            } catch (InterruptedException e) {
                                // Ignored
                            }
                        }
                        // Loop continues after waiting
                    }
                }
                break;
            case 5:
                AutoScroller autoScroller = (AutoScroller) this.target;
                // Each run of kind 5 is one animation frame. It posts itself again until
                // shouldAnimate() returns false or the ramp-down after stopTime has passed, and
                // then it clears animating.
                if (autoScroller.animating) {
                    if (autoScroller.needsReset) {
                        // A pending reset restarts the ramp from now. Start and delta times become
                        // the current time, and stopTime goes back to -1.
                        autoScroller.needsReset = false;

                        long startTime = AnimationUtils.currentAnimationTimeMillis();
                        ScrollState resetState = autoScroller.scroller;
                        resetState.startTime = startTime;
                        resetState.stopTime = -1L;
                        resetState.deltaTime = startTime;
                        resetState.stopValue = 0.5f;
                    }
                    ScrollState scrollState = autoScroller.scroller;
                    long stopTime = scrollState.stopTime;
                    // A stopTime of zero or less means no stop was requested, so the frame goes
                    // on. For example, stopTime 1000 with rampDownDuration 500 allows frames up to
                    // time 1500.
                    if (!(stopTime > 0)
                            || AnimationUtils.currentAnimationTimeMillis() <= stopTime + scrollState.rampDownDuration) {
                        if (autoScroller.shouldAnimate()) {
                            if (autoScroller.needsCancel) {
                                autoScroller.needsCancel = false;
                                long uptimeMillis = SystemClock.uptimeMillis();
                                // The cancel is sent once, because needsCancel is cleared above, so
                                // the target drops any gesture in progress before scrolling takes
                                // over.
                                MotionEvent cancelEvent = MotionEvent.obtain(uptimeMillis, uptimeMillis, MotionEvent.ACTION_CANCEL, 0.0f, 0.0f, 0);
                                autoScroller.target.onTouchEvent(cancelEvent);
                                cancelEvent.recycle();
                            }
                            // A deltaTime of zero means the state was never started, because the
                            // reset above always sets it to the current time.
                            if (scrollState.deltaTime == 0L) {
                                throw new RuntimeException("Cannot compute scroll delta before calling start()");
                            }
                            long currentAnimationTimeMillis = AnimationUtils.currentAnimationTimeMillis();
                            float value = scrollState.getValueAt(currentAnimationTimeMillis);
                            // elapsed is the time since the previous frame. deltaTime moves to
                            // now, so the next frame measures from here.
                            long elapsed = currentAnimationTimeMillis - scrollState.deltaTime;
                            scrollState.deltaTime = currentAnimationTimeMillis;
                            // The factor 4v minus 4v squared is 0 at v = 0 and at v = 1, and peaks
                            // at 1 when v = 0.5. For example, v = 0.5 with elapsed 16 ms and
                            // deltaY 10 scrolls by 160 pixels.
                            float falloff = -4.0f * value * value;
                            autoScroller.listView.scrollListBy((int) (elapsed * (value * 4.0f + falloff) * scrollState.deltaY));

                            // Posting this same task for the next frame keeps the scroll going.
                            // Returning here skips clearing animating.
                            autoScroller.target.postOnAnimation(this);
                            return;
                        }
                    }
                    autoScroller.animating = false;
                }
                break;
            case 6:
                // Kind 6 works under the wrapper's lock and acts only while the lock is held. It
                // logs the forced release, and if the lock is still held after clearPending(), it
                // sets heldCount to 1 and calls release() once.
                WakeLockWrapper wakeLock = (WakeLockWrapper) target;
                synchronized (wakeLock.lock) {
                    if (wakeLock.isHeld()) {
                        Log.e("WakeLock", String.valueOf(wakeLock.tag).concat(" ** IS FORCE-RELEASED ON TIMEOUT **"));
                        wakeLock.clearPending();
                        if (wakeLock.isHeld()) {
                            wakeLock.heldCount = 1;
                            wakeLock.release();
                        }
                    }
                }
                break;
            case 7:
                ViewDragHelper dragHelper = (ViewDragHelper) target;
                // setDragState is not public; abort() leaves the helper idle.
                dragHelper.abort();
                break;
            case 8:
                IoManager.logger.fine(String.format("connect attempt timed out after %d", ((TimeoutTask) target).timeout));
                // Kind 8 handles a connect timeout. It destroys the pending subscription, queues
                // engine task kind 3 for the emitter, and emits an error event that carries a
                // timeout ConnectionError.
                TimeoutTask timeoutTask = (TimeoutTask) target;
                timeoutTask.subscription.destroy();
                ConnectionEmitter emitter = timeoutTask.emitter;
                EventLoop.exec(new EngineTask(emitter, 3));
                emitter.emit("error", new ConnectionError("timeout"));
                break;
            case 9:
                IoManager manager = ((ReconnectTimer) target).manager;
                // skipReconnect is checked again after reconnect_attempt is emitted, because
                // listeners of that event run in between and can set it.
                if (!manager.skipReconnect) {
                    IoManager.logger.fine("attempting reconnect");
                    manager.emit("reconnect_attempt", manager.backoff.attempts);
                    if (!manager.skipReconnect) {
                        // This timer task is handed to the new callback together with kind 22, and
                        // the callback is passed to the manager through a DeferredCall of kind 12.
                        EventCallback reconnectCallback = new EventCallback(22, this);
                        EventLoop.exec(new DeferredCall(manager, 12, reconnectCallback));
                    }
                }
                break;
            case 10:
                EngineSocket engineSocket = ((EngineTask) target).socket;
                // The ping-timeout close is skipped when the socket's readyState is already 4.
                if (engineSocket.readyState != 4) {
                    engineSocket.onClose("ping timeout", null);
                }
                break;
            case 11:
                EngineCallback engineCallback = (EngineCallback) this.target;
                UpgradeState upgrade = (UpgradeState) engineCallback.target;
                // failed, cleanup and transport are one-element arrays, so several callbacks can
                // share and update the same slot. The upgrade goes ahead only if no failure was
                // flagged and readyState is not 4.
                if (!upgrade.failed[0] && 4 != upgrade.socket.readyState) {
                    EngineSocket.logger.fine("changing transport and sending upgrade packet");
                    // The order is: run the stored cleanup, switch the socket to the new
                    // transport, queue the upgrade packet on it, and emit upgrade. Only then is
                    // the slot cleared and upgrading turned off before flush().
                    upgrade.cleanup[0].run();
                    EngineSocket.setTransport(upgrade.socket, upgrade.transport[0]);
                    EnginePacket[] packets = {new EnginePacket("upgrade", null)};
                    EventLoop.exec(new DeferredCall(upgrade.transport[0], 18, packets));
                    upgrade.socket.emit("upgrade", new Object[]{upgrade.transport[0]});
                    upgrade.transport[0] = null;
                    upgrade.socket.upgrading = false;
                    upgrade.socket.flush();
                }
                break;
            case 12:
                StreamTransport streamTransport = (StreamTransport) target;
                // The stream transport is marked writable again, and drain is emitted, so
                // listeners can send again.
                streamTransport.writable = true;
                streamTransport.emit("drain");
                break;
            case 13:
                ((DispatchTask) ((EngineCallback) this.target).target).run();
                break;
            case 14:
                PollTransport pausedTransport = (PollTransport) ((EventCallback) target).target;
                pausedTransport.readyState = 3;
                pausedTransport.emit("close");
                break;
            case 15:
                PollTransport drainedTransport = (PollTransport) ((DispatchTask) target).target;
                drainedTransport.writable = true;
                drainedTransport.emit("drain");
                break;
            case 16:
                // The kind 15 task wraps this task and is deferred to the next event-loop tick.
                // Kind 15 then reads this task's target as the PollTransport that it marks
                // writable and drains.
                EventLoop.nextTick(new DispatchTask(15, this));
                break;
            case 17:
                SheetSettler settler = (SheetSettler) this.target;
                settler.pending = false;
                BottomSheetBehavior bottomSheetBehavior = settler.behavior;
                ViewDragHelper sheetDragHelper = settler.dragHelper;
                // While the drag helper still reports settling, control passes back to
                // continueSettling with the same target state. Otherwise the state is applied only
                // while the sheet settles.
                if (sheetDragHelper != null && sheetDragHelper.continueSettling(true)) {
                    settler.continueSettling(settler.targetState);
                } else if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_SETTLING) {
                    bottomSheetBehavior.setState(settler.targetState);
                }
                break;
            case 18:
                try {
                    ((androidx.activity.ComponentActivity) this.target).getOnBackPressedDispatcher().onBackPressed();
                } catch (IllegalStateException e) {
                    // Only an exception carrying one of these two exact messages is swallowed, and
                    // any other is rethrown. The first message comes from a back press that
                    // arrives after the activity's state is saved.
                    if (!TextUtils.equals(e.getMessage(), "Can not perform this action after onSaveInstanceState"))
                        throw e;
                } catch (NullPointerException e) {
                    if (!TextUtils.equals(e.getMessage(), "Attempt to invoke virtual method 'android.os.Handler android.app.FragmentHostCallback.getHandler()' on a null object reference"))
                        throw e;
                }
                break;
            case 19:
                androidx.fragment.app.ViewTransitionEnd viewTransition = (androidx.fragment.app.ViewTransitionEnd) this.target;
                // The view transition is ended on the container before done is completed.
                viewTransition.container.endViewTransition(viewTransition.view);
                viewTransition.done.complete();
                break;
            case 20:
                androidx.fragment.app.DialogFragment dialogFragment = (androidx.fragment.app.DialogFragment) this.target;
                // onDismiss gets the fragment's current dialog, as returned by getDialog() at this
                // moment.
                dialogFragment.onDismiss(dialogFragment.getDialog());
                break;
            case 21:
                ((FragmentManager) this.target).executePendingTransactions();
                break;
            case 22:
                androidx.viewpager2.adapter.GracePeriodFragmentAdapter fragmentAdapter = (androidx.viewpager2.adapter.GracePeriodFragmentAdapter) target;
                // isInGracePeriod is cleared before gcFragments() runs, so the collection sees the
                // grace period as over.
                fragmentAdapter.isInGracePeriod = false;
                fragmentAdapter.gcFragments();
                break;
            case 23:
                ((AnimationTask) this.target).invalidateSelf();
                break;
            case 24:
                // Glide's RequestManager adds itself to its lifecycle when it is made.
                break;
            case 25:
                PendingUpdate pendingUpdate = (PendingUpdate) this.target;
                pendingUpdate.apply();
                break;
            case 26:
                // Kind 26 checks the chat socket each time it runs. If disconnected, not already
                // reconnecting and tapCount is under 10, it starts a reconnect. If disconnected
                // and tapCount has reached 10, it posts DispatchRunnable kind 12 to the UI thread.
                // If reconnecting with tapCount under 10, it does nothing. If connected, it hides
                // suggestions and resets tapCount.
                if (!SocketManager.getInstance(((ChatListFragment) this.target).getContext()).isConnected()) {
                    if (!SocketManager.getInstance(((ChatListFragment) this.target).getContext()).reconnecting && ((ChatListFragment) this.target).tapCount < 10) {
                        // Force reconnection if not connected
                        SocketManager socketManager = SocketManager.getInstance(((ChatListFragment) this.target).getContext());
                        if (socketManager.socket!=null && !socketManager.socket.connected) {
                            // reconnecting is set before connect(), so later checks skip a second
                            // attempt while this one is still pending.
                            socketManager.reconnecting=true;
                            // Add reconnecting event if listener is set
                            com.bumptech.glide.manager.MultiModeCallback listener = socketManager.stateListener;
                            // When a state listener is set, its owning fragment gets
                            // ChatStateRunnable kind 0 on its activity's UI thread before the
                            // socket connects.
                            if (listener != null) {
                                ((ChatListFragment) listener.owner).getActivity().runOnUiThread(new ChatStateRunnable(listener,0));
                            }
                            socketManager.socket.connect();
                        }
                    }else {
                        if(((ChatListFragment) this.target).tapCount>=10) {
                            ((ChatListFragment) this.target).getActivity().runOnUiThread(new DispatchRunnable(12, this));
                        }
                    }
                } else {
                    // SocketManager is connected
                    if (((ChatListFragment) this.target).showingSuggestions) {
                        ((ChatListFragment) this.target).showingSuggestions = false;
                    }
                    ((ChatListFragment) this.target).tapCount = 0;
                }

                // Schedule the next check
                ((ChatListFragment)target).mainHandler.postDelayed(this, 5000); // Check every 5 seconds
                break;
            case 27:
                Handler handler = new Handler(Looper.getMainLooper());
                // A new main-looper Handler is created on each run. It posts DispatchRunnable kind
                // 13, wrapping this task, to run after 2000 ms.
                handler.postDelayed(new DispatchRunnable(13, this), 2000);
                break;
            case 28:
                MessageActivityRunnable fileRunnable = (MessageActivityRunnable) this.target;
                // The payload holds the activity's guid_id plus the login tokens that AppUtils
                // adds. It is emitted as a "sending file" event through the SocketManager instance
                // for the activity.
                JSONObject filePayload = new JSONObject();
                try {
                    filePayload.put("guid_id", fileRunnable.activity.guidId);
                    AppUtils.putLoginTokens(fileRunnable.activity, filePayload);
                    SocketManager.getInstance(fileRunnable.activity).emit("sending file", filePayload);
                } catch (JSONException e) {
                    // A JSONException is wrapped as unchecked, so it propagates out of run() to
                    // whatever thread is running the task.
                    throw new RuntimeException(e);
                }
                break;
            // Any other kind, including any kind above 28, builds and emits the same "sending
            // file" payload as kind 28.
            default:
                MessageActivityRunnable sendRunnable = (MessageActivityRunnable) this.target;
                JSONObject sendPayload = new JSONObject();
                try {
                    sendPayload.put("guid_id", sendRunnable.activity.guidId);
                    AppUtils.putLoginTokens(sendRunnable.activity, sendPayload);
                    SocketManager.getInstance(sendRunnable.activity).emit("sending file", sendPayload);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                break;
        }
    }
}
