/*
 * Defers small UI, preference, lifecycle, socket and loading actions as Runnable objects. A caller
 * builds one with an int kind and a target object, then posts or runs it, and run() switches on
 * kind, casts target and acts on it. Several kinds reach into state the target owns: a popup's
 * content view, a writer's value set used as its own lock, a lifecycle tracker's counters, or a
 * loader's callback guarded by a lock. Kind 7 hands off to loadMetadata, which fetches a font,
 * builds a metadata repository and reports to the loader's callback. A second constructor fixes
 * kind to 18 for failure reporting.
 */
package app.core.anim;

import actions.RetryAction;
import app.chat.ChatListFragment;
import app.chat.InputWatcher;
import app.chat.MainEventListener;
import app.chat.SocketReplyTask;
import app.chat.ChatListTask;
import app.chat.TaskRunnable;
import app.chat.util.AppUtils;
import app.chat3.ResultListener;
import app.chat3.SocketManager;
import app.core.MetadataRepo;
import app.core.ServiceIntentRequest;
import app.retry.RetryController;
import app.tasks.DispatchTask;
import androidx.appcompat.app.AppCompatActivity;
import animation.AnimationTask;
import emojimodel.EmojiItem;
import r0.EmojiSession;
import endicon.PopupWatcher;
import endicon.ToggleCallback;
import executor.TaskExecutor;
import androidx.customview.widget.ViewDragHelper;
import androidx.core.provider.FontsContractCompat;
import androidx.emoji2.text.FontRequestEmojiCompatConfig.FontProviderHelper;
import ir.belnerex.resal.DevicesActivity;
import ir.belnerex.resal.MainActivity;
import ir.belnerex.resal.R;
import ir.belnerex.resal.app.AnimatedCursorEditText;
import metadata.MetadataReader;
import recreation.ActivityRecreator;
import recreation.LifecycleCallbacks;
import support.FontResult;
import support.PreferenceWriter;
import typeface.TypefaceFactory;
import app.common.ClickListener;
import widget.SideSheetTask;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Trace;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.aghajari.emojiview.view.AXEmojiPopupLayout;
import com.google.android.material.carousel.CarouselLayoutManager;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;

import java.lang.reflect.Method;
import java.nio.MappedByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Runs one of several small tasks chosen by kind, casting target to the type that kind expects. A
 * kind paired with the wrong target type fails with ClassCastException only when run() executes.
 * Any kind outside 0 to 26 falls to the default branch and needs a View.
 */
public final class DispatchRunnable implements Runnable {
    /**
     * Picks the switch branch in run() and is fixed at construction.
     */
    public final int kind;
    /**
     * Held as Object so one class can carry every kind's target; it is never reassigned after
     * construction.
     */
    public final Object target;

    public DispatchRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
@Override public final void run() {
        switch (kind) {
            case 0: {
                AXEmojiPopupLayout layout = (AXEmojiPopupLayout) target;
                EmojiPopupHolder popup = layout.j;
                // Shows the popup only if it is not already showing and its content view has a
                // window token, so it is never shown before the view is attached to a window.
                if (!popup.isShowing() && popup.contentView.getWindowToken() != null) {
                    popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    // Placed at offset 0,0 with no gravity, in the content view's window.
                    popup.showAtLocation(popup.contentView, Gravity.NO_GRAVITY, 0, 0);
                }
                return;
            }
            case 1: {
                PreferenceWriter writer = (PreferenceWriter) target;
                // Iteration holds the value set's monitor, so other code that also synchronizes on
                // the set cannot change it in the middle of the write.
                synchronized (writer.values) {

                    SharedPreferences.Editor editor = writer.preferences.edit();
                    String key = writer.key;
                    // Every value is followed by the separator, so values a and b with separator
                    // ',' are stored as "a,b," with a trailing separator; an empty set stores an
                    // empty string.
                    StringBuilder builder = new StringBuilder();
                    Iterator<String> iterator = writer.values.iterator();
                    while (iterator.hasNext()) {
                        String next = iterator.next();
                        builder.append(next).append(writer.separator);
                    }
                    // commit() writes synchronously on this thread, and its boolean result is
                    // ignored.
                    editor.putString(key, builder.toString()).commit();

                }
                return;
            }
            case 2: {
                ServiceIntentRequest task = (ServiceIntentRequest) target;
                String action = task.intent.getAction();
                // A null action shows up in the log as the text "null".
                Log.w("FirebaseMessaging", "Service took too long to process intent: " + action + " finishing.");
                // Completes the pending completion with null, so anything waiting on it can go on
                // even though processing did not finish.
                task.completion.complete(null);
                return;
            }
            case 3: {
                CarouselLayoutManager manager = (CarouselLayoutManager) target;
                manager.requestLayout();
                return;
            }
            case 4: {
                AppCompatActivity activity = (AppCompatActivity) target;
                activity.invalidateOptionsMenu();
                return;
            }
            case 5: {
                androidx.activity.ReportFullyDrawnExecutor executor = (androidx.activity.ReportFullyDrawnExecutor) target;
                // Runs the pending runnable at most once: clearing the field after running means a
                // later dispatch finds null and does nothing.
                Runnable runnable = executor.currentRunnable;
                if (runnable != null) {
                    runnable.run();
                    executor.currentRunnable = null;
                    return;
                } else {
                    return;
                }
            }
            case 6: {
                androidx.activity.FullyDrawnReporter reporter = (androidx.activity.FullyDrawnReporter) target;
                reporter.fullyDrawnReported();
                return;
            }
            case 7: {
                loadMetadata();
                return;
            }
            case 8: {
                final androidx.lifecycle.ProcessLifecycleTracker owner = (androidx.lifecycle.ProcessLifecycleTracker) target;
                // Throws, naming "this$0", if the captured owner is null.
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(owner, "this$0");
                int resumedCounter = owner.resumedCounter;
                androidx.lifecycle.LifecycleRegistry registry = owner.registry;
                // Order matters. ON_PAUSE is dispatched first and sets pauseSent, and ON_STOP needs
                // both startedCounter at zero and pauseSent set.
                if (resumedCounter == 0) {
                    owner.pauseSent = true;
                    registry.handleLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_PAUSE);
                }
                if (owner.startedCounter == 0 && owner.pauseSent) {
                    registry.handleLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_STOP);
                    // stopSent is set after ON_STOP is dispatched, while pauseSent is set before
                    // ON_PAUSE.
                    owner.stopSent = true;
                }
                return;
            }
            case 9: {
                com.google.android.material.timepicker.TimePresenter timePickerPresenter = (com.google.android.material.timepicker.TimePresenter) target;
                timePickerPresenter.invalidate();
                return;
            }
            case 10: {
                DevicesActivity activity = (DevicesActivity) target;
                // Marks every item as changed, so the list rebinds all visible rows.
                activity.adapter.notifyDataSetChanged();
                return;
            }
            case 11: {
                // The target is a ClickListener whose owner must be a DevicesActivity.
                DevicesActivity activity = (DevicesActivity) ((ClickListener) target).owner;
                AppUtils.showProgressDialog(activity);
                Object[] args = new Object[1];
                JSONObject data = new JSONObject();
                args[0] = data;
                try {
                    // Login tokens go into the single JSON payload; a failure is rethrown
                    // unchecked, so the progress dialog is shown but nothing is emitted.
                    AppUtils.putLoginTokens(activity, data);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
                // Emits the event with the JSON object as its only argument.
                SocketManager.getInstance(activity).socket.emit("terminate all devices", args);
                return;
            }
            case 12: {
                ChatListFragment fragment = (ChatListFragment) ((DispatchTask) target).target;

                // Clears the tap counter before the reconnect cycle.
                fragment.tapCount = 0;
                // Disconnects only when a socket exists.
                if (SocketManager.getInstance(fragment.getContext()).socket != null) {
                    SocketManager.getInstance(fragment.getContext()).socket.disconnect();
                }
                // new Handler() binds to the calling thread's looper, so this case must run on a
                // looper thread. ChatListTask follows one second later.
                new Handler().postDelayed(new ChatListTask(fragment, 2), 1000L);
                // Set immediately, a second before the delayed task runs.
                fragment.showingSuggestions = true;
                return;
            }
            case 13: {
                MainActivity mainActivity = ((MainEventListener) ((DispatchTask) target).target).activity;
                // The dialog is one shared static field, so while it is non-null, later dispatches
                // neither build nor show another one.
                if (AppUtils.permissionDialog == null) {
                    AppUtils.permissionDialog = new Dialog(mainActivity);
                    View permissionDialogView = LayoutInflater.from(mainActivity).inflate(R.layout.dialog_permissions, null);
                    AppUtils.permissionDialog.setContentView(permissionDialogView);
                    Window window = AppUtils.permissionDialog.getWindow();
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    // Not cancelable, so back presses and outside touches leave it open; the
                    // confirm button is the only control wired here.
                    AppUtils.permissionDialog.setCancelable(false);
                    AppUtils.permissionDialog.findViewById(R.id.dialog_confirm)
                            .setOnClickListener(new SocketReplyTask(5, mainActivity));
                    AppUtils.permissionDialog.show();

                    // The window is fetched again after show() and, if present, gets a transparent
                    // background and MATCH_PARENT width and height.
                    Window window2 = AppUtils.permissionDialog.getWindow();
                    if (window2 != null) {
                        window2.setBackgroundDrawableResource(android.R.color.transparent);
                        window2.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    }
                }
                return;
            }
            case 14: {
                // Dismisses the shared progress dialog; the getClass() call on the target below
                // only forces a null check and throws if the target is null.
                AppUtils.dismissProgressDialog();
                ((com.bumptech.glide.manager.MultiModeCallback) target).getClass();
                return;
            }
            case 15: {
                InputWatcher inputWatcher = (InputWatcher) target;
                ((AnimatedCursorEditText) inputWatcher.target).updateCaretPosition();
                return;
            }
            case 16: {
                LoadingDotsHolder holder = (LoadingDotsHolder) target;
                holder.dotsView.startAnimation();
                return;
            }
            case 17: {
                SocketManager manager = (SocketManager) target;
                // Logs and stops when the manager reports it is disconnected or has no socket.
                if (!manager.isConnected() || manager.socket == null) {
                    Log.e("SOCKET_QUEUE", "Socket disconnected. Queue paused.");
                    return;
                }
                if (!manager.joining) {
                    // The pending queue is inspected under its own lock, and only when the manager
                    // is not joining.
                    synchronized (manager.pendingEvents) {
                        if (manager.pendingEvents.peek() != null) {
                            throw new ClassCastException();
                        }
                    }
                    return;
                }
                return;
            }
            case 18: {
                ResultListener listener = (ResultListener) target;
                // Reports failure without details; the second constructor builds this kind.
                listener.onFailure();
                return;
            }
            case 19: {
                SideSheetTask sideSheetTask = (SideSheetTask) target;
                // pending is cleared at the start of every run, whichever branch follows.
                sideSheetTask.pending = false;
                SideSheetBehavior sideSheet = sideSheetTask.sideSheet;
                ViewDragHelper dragHelper = sideSheetTask.dragHelper;
                // If no drag helper exists or settling has finished, the target state applies
                // only while the sheet settles. Otherwise the task is handed back through
                // continueSettling with the same target state.
                if (dragHelper == null || !dragHelper.continueSettling(true)) {
                    if (sideSheet.getState() == SideSheetBehavior.STATE_SETTLING) {
                        sideSheet.setState(sideSheetTask.targetState);
                    }
                } else {
                    sideSheetTask.continueSettling(sideSheetTask.targetState);
                }

                return;
            }
            case 20: {
                EmojiSession dataSource = (EmojiSession) target;
                // 4000 only presizes the list, which grows if more keys arrive.
                ArrayList<String> allEmojis = new ArrayList<>(4000);
                int length = dataSource.categories.length;
                for (int i = 0; i < length; i++) {
                    for (EmojiItem emoji : dataSource.categories[i].getEmojis()) {
                        String key = emoji.key;
                        ArrayList<EmojiItem> variants = emoji.getVariants();
                        // The map is keyed by emoji string; a duplicate key from a later category
                        // or variant replaces the earlier map entry but is added to the list
                        // again.
                        dataSource.emojiMap.put(key, emoji);
                        allEmojis.add(key);
                        for (int i2 = 0; i2 < variants.size(); i2++) {
                            EmojiItem emoji2 = variants.get(i2);
                            String key2 = emoji2.key;
                            dataSource.emojiMap.put(key2, emoji2);
                            allEmojis.add(key2);
                        }
                    }
                }
                // Rejects the case where no category yields a key; otherwise deleteCharAt below
                // would be called with index -1 on an empty builder.
                if (allEmojis.isEmpty()) {
                    throw new IllegalArgumentException("Your EmojiProvider must at least have one category with at least one emoji.");
                }
                // Regex alternation takes the first alternative that matches at a position, so
                // this ordering decides which key wins when one key is a prefix of another.
                Collections.sort(allEmojis, EmojiSession.ORDER);
                StringBuilder sb = new StringBuilder(16000);
                for (String key : allEmojis) {
                    // Pattern.quote makes each key match literally; keys A and B become
                    // \QA\E|\QB\E| before the trailing bar is removed.
                    sb.append(Pattern.quote(key)).append('|');
                }
                String alternatives = sb.deleteCharAt(sb.length() - 1).toString();
                dataSource.pattern = Pattern.compile(alternatives);
                Pattern.compile("(" + alternatives + ")+");
                return;
            }
            case 21: {
                ToggleCallback callback = (ToggleCallback) target;
                callback.setState(true);
                return;
            }
            case 22: {
                PopupWatcher watcher = (PopupWatcher) target;
                // The anchor's state is read once and used for both the reported state and
                // wasShowing, so the two always agree.
                boolean isShowing = watcher.anchor.isPopupShowing();
                watcher.setState(isShowing);
                watcher.wasShowing = isShowing;
                return;
            }
            case 23: {
                TextInputLayout layout = (TextInputLayout) target;
                // getEditText() is dereferenced directly, so the layout must hold an edit text
                // when this runs.
                layout.getEditText().requestLayout();
                return;
            }
            case 24: {
                RetryController controller = (RetryController) target;
                // getClass() only null-checks the controller.
                controller.getClass();
                // Queues a RetryAction of kind 15 on the controller's executor instead of running
                // it on this thread.
                RetryAction action = new RetryAction(15, controller);
                TaskExecutor executor = controller.executor;
                executor.enqueue(action);
                return;
            }
            case 25: {
                // The AnimationTask target is used as a Drawable; a null target is skipped instead
                // of throwing.
                Drawable animatedDrawable = (AnimationTask) target;
                if (animatedDrawable != null) {
                    animatedDrawable.invalidateSelf();
                }
                return;
            }
            case 26: {
                final Activity activity = (Activity) target;
                // An activity that is already finishing is left alone.
                if (!activity.isFinishing()) {
                    int sdk = Build.VERSION.SDK_INT;
                    // On API 28 and above, the platform recreate() is used directly.
                    if (sdk >= Build.VERSION_CODES.P) {
                        activity.recreate();
                    } else {
                        // API 26 and 27 need the reflective relaunch method, while every level
                        // below 28 needs one of the two stop methods.
                        boolean needsRelaunch = sdk == Build.VERSION_CODES.O || sdk == Build.VERSION_CODES.O_MR1;
                        Method relaunchMethod = ActivityRecreator.relaunchMethod;
                        // Reflection is tried only if the needed methods resolved; otherwise
                        // control goes straight to recreate() at the end.
                        if ((!needsRelaunch || relaunchMethod != null)
                                && (ActivityRecreator.stopMethod != null || ActivityRecreator.legacyStopMethod != null)) {
                            try {
                                // Reads the activity's token and main thread object through
                                // reflection; if either is null, control falls through to
                                // recreate().
                                Object token = ActivityRecreator.tokenField.get(activity);
                                if (token != null) {
                                    Object mainThread = ActivityRecreator.mainThreadField.get(activity);
                                    if (mainThread != null) {
                                        Application application = activity.getApplication();
                                        // Callbacks tied to this activity are registered before
                                        // the relaunch, and a task carrying the token is posted to
                                        // the main handler.
                                        LifecycleCallbacks callbacks = new LifecycleCallbacks(activity);
                                        application.registerActivityLifecycleCallbacks(callbacks);
                                        Handler handler = ActivityRecreator.mainHandler;
                                        handler.post(new TaskRunnable(callbacks, 9, token));
                                        try {
                                            if (sdk == Build.VERSION_CODES.O || sdk == Build.VERSION_CODES.O_MR1) {
                                                // Relaunches through the main thread object with the
                                                // token, null for the object arguments, 0 for the
                                                // int and false for the booleans.
                                                relaunchMethod.invoke(
                                                        mainThread,
                                                        token,
                                                        null,
                                                        null,
                                                        0,
                                                        Boolean.FALSE,
                                                        null, null,
                                                        Boolean.FALSE,
                                                        Boolean.FALSE);
                                            } else {
                                                // Below API 26 this branch calls recreate() after
                                                // the callbacks are registered.
                                                activity.recreate();
                                            }
                                        } finally {
                                            // Posted in finally, so the callbacks are handed to
                                            // the application task even when the relaunch throws.
                                            handler.post(new TaskRunnable(application, 10, callbacks));
                                        }
                                        // Returning here skips the fallback at the end, so the
                                        // activity is not recreated twice on success.
                                        return;
                                    }
                                }
                            } catch (Throwable ignored) {
                                // Any reflection failure falls back to a plain recreate below.
                            }
                        }
                        activity.recreate();
                    }
                }
                return;
            }
            default: {
                View view = (View) target;
                // Any unlisted kind redraws a View.
                view.invalidate();
                return;
            }
        }
    }

    /**
     * Loads the font and emoji metadata, then reports the result or the failure to loader.callback,
     * read under its lock. Without a callback nothing is loaded. Both paths end with
     * loader.cleanUp().
     */
    private void loadMetadata() {
        androidx.emoji2.text.FontRequestMetadataLoader loader = (androidx.emoji2.text.FontRequestMetadataLoader) target;
        synchronized (loader.lock) {
            // Checked under the lock; with no callback, nothing is fetched and cleanUp is not
            // called.
            if (loader.callback == null) {
                return;
            }
        }
        try {
            FontResult font = loader.fetchFonts();
            int resultCode = font.resultCode;
            if (resultCode == FontsContractCompat.Columns.RESULT_CODE_FONT_UNAVAILABLE) {
                synchronized (loader.lock) {
                }
            }
            // Any code other than OK throws, with the code in the message, and the catch below
            // reports the failure.
            if (resultCode != FontsContractCompat.Columns.RESULT_CODE_OK) {
                throw new RuntimeException("fetchFonts result is not OK. (" + resultCode + ")");
            }
            // Declared outside the inner try, so the repository built inside is visible to the
            // reporting step.
            MappedByteBuffer fontBuffer = null;
            MetadataRepo repo = null;
            try {
                Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                FontProviderHelper fontRequestHelper = loader.fontProviderHelper;
                Context context = loader.context;
                // getClass() only null-checks the helper.
                fontRequestHelper.getClass();
                // Builds a typeface from the single font result, at index 0.
                Typeface typeface = TypefaceFactory.impl.createFromFontInfo(context, new FontResult[]{font}, 0);
                fontBuffer = com.bumptech.glide.ImageFiles.mapFontFile(loader.context, font.uri);
                // Both the mapped file and the typeface are required; if either is missing, the
                // exception reaches the outer catch.
                if (fontBuffer == null || typeface == null) {
                    throw new RuntimeException("Unable to open file.");
                }
                try {
                    Trace.beginSection("EmojiCompat.MetadataRepo.create");
                    // Parses metadata from the mapped buffer and pairs it with the typeface.
                    repo = new MetadataRepo(typeface, MetadataReader.read(fontBuffer));
                } finally {
                    // Each beginSection is closed by its own finally, the inner one first, so
                    // trace sections stay nested even on failure.
                    Trace.endSection();
                }
            } finally {
                Trace.endSection();
            }
            // The callback is read again under the lock because it may have been cleared during
            // loading; a null callback drops the result.
            synchronized (loader.lock) {
                com.bumptech.glide.MusicFiles callback = loader.callback;
                if (callback != null) {
                    callback.onLoaded(repo);
                }
            }

            loader.cleanUp();
        } catch (Throwable th) {

            // Any throwable reaches onFailed, including one thrown by fetchFonts, by parsing or by
            // onLoaded itself.
            synchronized (loader.lock) {
                com.bumptech.glide.MusicFiles callback = loader.callback;
                if (callback != null) {
                    callback.onFailed(th);
                }
            }
            loader.cleanUp();

        }
    }
    /**
     * The exception argument is not kept. This form always runs kind 18, which calls onFailure.
     */
    public DispatchRunnable(ResultListener result, Exception e) {
        this.kind = 18;
        this.target = result;
    }
}
