/*
 * Bundles a dozen unrelated jobs into one Runnable, and the kind field picks which one run()
 * performs. Kinds 0 to 5 take a socket event's argument array, parse the JSON string at index 0
 * and update a profile, search, code-check or view-profile screen. Kinds 6 to 11 resume a swipe
 * recovery, finish an IPC connection, time out an IPC request, hand over a lifecycle token,
 * unregister lifecycle callbacks or call performStopActivity by reflection. Any other kind,
 * including the 12 set by the executor constructor, drains a y2.SequentialExecutor queue. The
 * constructors only fill target and payload, so each kind must come from the matching constructor,
 * or the casts in run() throw ClassCastException.
 */
package app.chat;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.recyclerview.widget.RecyclerView;

import app.chat2.DocumentAdapter;
import app.chat.util.AppUtils;
import app.model.ContactItem;
import app.core.anim.ClickHandler;
import A2.ViewBinder;
import app.listener.ScreenSocketListener;
import ir.belnerex.resal.MainActivity;
import ir.belnerex.resal.R;
import ir.belnerex.resal.ViewProfileActivity;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.logging.Level;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TaskRunnable implements Runnable {

    /**
     * Selects the branch in run() and toString(). Values 0 to 11 have their own cases in run(),
     * and every other value falls through to the queue drain.
     */
    public final int kind;

    /**
     * Not final because drainQueue() overwrites it with each polled task and clears it afterwards.
     * For other kinds it is the argument array, connection, animation or object that the branch
     * acts on.
     */
    public Object payload;

    /**
     * The object each branch casts and acts on, fixed at construction. For kind 9 it is itself the
     * value handed over.
     */
    public final Object target;

    /**
     * Used for socket replies: the listener becomes target and the event arguments become payload,
     * with the JSON reply expected as the first element.
     */
    public TaskRunnable (io.socket.emitter.Emitter.Listener resultCallback, Object[] objs, int kind) {
        this.kind = kind;
        target = resultCallback;
        payload = objs;
    }

    /**
     * Kind 12 has no case in run(), so it reaches the default drain. payload starts null, which
     * makes toString() report the executor state rather than a task.
     */
    public TaskRunnable (y2.SequentialExecutor target) {
        kind = 12;
        this.target = target;
    }
    /**
     * General form used by the other kinds, e.g. kind 7 with the IPC connection as payload and the
     * binder as target, or kind 8 with the connection as payload and the request as target.
     */
    public TaskRunnable(Object payload, int kind, Object target) {
        this.kind = kind;
        this.payload = payload;
        this.target = target;
    }
    /**
     * Kind 6: the touch helper becomes target and the recover animation becomes payload, and
     * postIfAnimationsIdle() reads both back.
     */
    public TaskRunnable (itemtouch.ItemTouchHelper target, h0.RecoverAnimation itemHolder, int i) {
        kind = 6;
        this.target = target;
        payload = itemHolder;
    }

    /**
     * Retries by reposting itself on recyclerView until the item animator is idle. Does nothing unless
     * recyclerView is attached, and the holder is not overridden and a position not equal to -1.
     */
    private void postIfAnimationsIdle() {
        itemtouch.ItemTouchHelper touchHelper = (itemtouch.ItemTouchHelper) target;
        RecyclerView recyclerView = touchHelper.recyclerView;
        // A detached or null RecyclerView ends the retry loop, since nothing is posted in that
        // case.
        if (recyclerView != null && recyclerView.isAttachedToWindow()) {
            h0.RecoverAnimation itemHolder = (h0.RecoverAnimation) payload;
            if (!itemHolder.overridden && itemHolder.viewHolder.getAbsoluteAdapterPosition() != -1) {
                RecyclerView.ItemAnimator itemAnimator = touchHelper.recyclerView.getItemAnimator();
                // While the item animator is busy the runnable reposts itself, so the check
                // repeats on a later pass of the message queue instead of blocking the UI thread.
                if (itemAnimator != null && itemAnimator.isRunning()) {
                    touchHelper.recyclerView.post(this);
                    return;
                }
                ArrayList arrayList = touchHelper.recoverAnimations;
                int size = arrayList.size();
                int i = 0;
                while (true) {
                    if (i < size) {
                        // Any holder in recoverAnimations still running means another item is pending, so
                        // repost and check again.
                        if (((h0.RecoverAnimation) arrayList.get(i)).running) {
                            break;
                        } else {
                            i++;
                        }
                    } else {
                        // Reached only when no recover animation is running; the loop ends here
                        // without reposting.
                        touchHelper.callback.getClass();
                        return;
                    }
                }
                // Reached from the break above. For example, with three entries where the second
                // is running, the scan stops at index 1 and the whole check is posted again.
                touchHelper.recyclerView.post(this);
            }
        }
    }

    /**
     * Runs under the client's lock so the state change to 2 and the scheduled x1.IpcConnectionTask are seen
     * together.
     */
    private void onServiceConnected() {
        // Kind 7: payload is the connection and target is the binder delivered to it.
        x1.IpcConnection messengerIpcClient = (x1.IpcConnection) payload;
        IBinder iBinder = (IBinder) target;
        // The whole handover runs under the connection's monitor, the same one timeoutRequest()
        // takes, so a timeout cannot interleave with it.
        synchronized (messengerIpcClient) {
            if (iBinder != null) {
                try {
                    // The messenger is assigned before the state moves to 2, so the task queued
                    // below sees both.
                    messengerIpcClient.messenger = new androidx.fragment.app.MultiModeHelper(iBinder);
                    messengerIpcClient.state = 2;
                    // A RemoteException from wrapping the binder or from this step is passed to
                    // fail() with its message.
                    messengerIpcClient.client.executor.execute(new x1.IpcConnectionTask(messengerIpcClient, 0));
                } catch (RemoteException e) {
                    messengerIpcClient.fail(e.getMessage());
                }
            } else {
                // A null binder is reported through the same fail() path as a failure.
                messengerIpcClient.fail("Null service connection");
            }
        }
    }

    private void timeoutRequest() {
        x1.IpcConnection messengerIpcClient = (x1.IpcConnection) payload;
        // The request is looked up again by id under the lock. If it was already answered and
        // removed, the lookup returns nothing and the method does nothing.
        int i = ((x1.IpcRequest) target).id;
        synchronized (messengerIpcClient) {
            x1.IpcRequest messengerRequest = (x1.IpcRequest) messengerIpcClient.pendingRequests.get(i);
            if (messengerRequest == null) {
                return;
            }
            Log.w("MessengerIpcClient", "Timing out request: " + i);
            // The entry is removed before the request is failed, so the map no longer holds it
            // when disconnectIfIdle() runs.
            messengerIpcClient.pendingRequests.remove(i);
            messengerRequest.fail(new P2.MessengerIpcException("Timed out waiting for response", null));
            messengerIpcClient.disconnectIfIdle();
        }
    }

    /**
     * Only one drain may run at a time. When the state is already 4 (RUNNING in toString), the
     * caller leaves at once. Otherwise workerRunCount is bumped and the state is set to 4 until the queue is
     * empty, when it goes back to 1 (IDLE).
     */
    public void drainQueue() {
        // Marks that this call has claimed the worker; the state check runs only on the first pass
        // through the lock.
        boolean started = false;
        // Collects interrupts cleared before each task so the flag can be restored once on exit.
        boolean interrupted = false;
        try {
            while (true) {
                // The queue object doubles as the lock guarding workerRunningState and
                // workerRunCount, which run()'s error handler also takes.
                synchronized (((y2.SequentialExecutor) target).queue) {
                    if (!started) {
                        y2.SequentialExecutor sequentialExecutor = (y2.SequentialExecutor) target;
                        if (sequentialExecutor.workerRunningState == 4) {
                            break;
                        }
                        // Grows by one for each drain that claims the worker, not for each task it
                        // runs.
                        sequentialExecutor.workerRunCount += 1L;
                        sequentialExecutor.workerRunningState = 4;
                        started = true;
                    }
                    y2.SequentialExecutor sequentialExecutor2 = (y2.SequentialExecutor) target;
                    // For example, with tasks A and B queued, successive passes poll A, then B,
                    // then null. The null poll sets the state to 1 inside the same locked block
                    // and ends the loop.
                    Runnable runnable = (Runnable) sequentialExecutor2.queue.poll();
                    // Holds the current task so toString() can name it while it runs.
                    payload = runnable;
                    if (runnable == null) {
                        sequentialExecutor2.workerRunningState = 1;
                        break;
                    }
                }
                // Clearing the flag before each task keeps an interrupt raised during one task
                // from being seen by the next.
                interrupted |= Thread.interrupted();
                // Tasks run outside the synchronized block, so the queue lock is held only while
                // polling and updating state.
                try {
                    ((Runnable) payload).run();
                } catch (RuntimeException e) {
                    // A RuntimeException is logged and the loop moves on to the next task. Errors
                    // and other throwables leave the loop instead.
                    y2.SequentialExecutor.log.log(Level.SEVERE, "Exception while executing runnable " + ((Runnable) payload), e);
                } finally {
                    // Cleared in finally so toString() stops naming a task once it ends, even when
                    // the task threw.
                    payload = null;
                }
            }
        } catch (Throwable th) {
            // On an escaping throwable the collected interrupt is restored before rethrowing.
            // workerRunningState is still 4 at this point, and run() resets it.
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
            throw th;
        }
        // Restore the interrupt flag swallowed while running tasks
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
    }


    /**
     * Calls performStopActivity by reflection: the three-argument form (stopMethod) when present,
     * otherwise the two-argument form (legacyStopMethod).
     */
    private void invokePerformStop() {
        try {
            // stopMethod and legacyStopMethod are static fields of ActivityRecreator. payload is
            // the receiver passed to invoke, and target is the first argument.
            Method method = recreation.ActivityRecreator.stopMethod;
            Object obj = target;
            Object obj2 = payload;
            if (method != null) {
                method.invoke(obj2, obj, Boolean.FALSE, "AppCompat recreation");
            } else {
                recreation.ActivityRecreator.legacyStopMethod.invoke(obj2, obj, Boolean.FALSE);
            }
        } catch (RuntimeException e) {
            // Only a plain RuntimeException whose message starts with "Unable to stop" is
            // rethrown. Subclasses, such as a NullPointerException when both methods are null, are
            // swallowed without a log.
            if (e.getClass() == RuntimeException.class && e.getMessage() != null && e.getMessage().startsWith("Unable to stop")) {
                throw e;
            }
        } catch (Throwable th) {
            // Checked reflection failures such as IllegalAccessException or
            // InvocationTargetException land here and are only logged.
            Log.e("ActivityRecreator", "Exception while invoking performStopActivity", th);
        }
    }

    @Override
    public final void run() {
        // Each branch casts target and payload to the types its constructor supplied; a mismatched
        // kind throws ClassCastException.
        switch (this.kind) {
            case 0:
                RunOnUiCallback runOnUiCallback = (RunOnUiCallback) this.target;
                try {
                    // Every getString below throws JSONException when its key is missing. That
                    // exception is rethrown as a RuntimeException, so the whole update stops at
                    // the first absent field.
                    Object[] args = (Object[]) payload;
                    String response = args[0].toString();

                    // Parse the response JSON

                    JSONObject json = new JSONObject(response);
                    String phone = json.getString("phone");
                    String username = json.getString("username");
                    String name = json.getString("name");
                    String avatar = json.getString("avatar");
                    String userBio = json.getString("bio");
                    String userEmail = json.getString("email");
                    String themeColor = json.getString("theme_color");
                    String userOnline = json.getString("is_online");

                    ((ProfileFragment) runOnUiCallback.owner).phoneView.setText(AppUtils.formatPhoneNumber(phone));

                    // Update the UI with the received data
                    if (userBio.equals("null")) {
                        ((ProfileFragment) runOnUiCallback.owner).bioView.setText("Unknown");

                    } else {
                        ((ProfileFragment) runOnUiCallback.owner).bioView.setText(userBio);
                        // Links are added only to a real bio, after its text is set, so the
                        // "Unknown" placeholder is never linkified.
                        AppUtils.linkifyTextWithContext(((ProfileFragment) runOnUiCallback.owner).getContext(), ((ProfileFragment) runOnUiCallback.owner).bioView, new ClickHandler(8, this));
                    }


                    // getString reads a JSON null as the text "null", which is why each optional
                    // field is compared to that string and shown as "Unknown".
                    if (name.equals("null")) {
                        ((ProfileFragment) runOnUiCallback.owner).nameView.setText("Unknown");

                    } else {
                        ((ProfileFragment) runOnUiCallback.owner).nameView.setText(name);
                    }
                    if (userEmail.equals("null")) {
                        ((ProfileFragment) runOnUiCallback.owner).statusView.setText("Unknown");

                    } else {
                        ((ProfileFragment) runOnUiCallback.owner).statusView.setText(userEmail);
                    }
                    ((ProfileFragment) runOnUiCallback.owner).emailView.setText(username);
                    if (!avatar.equals("null")) {
                        // loadAvatar may return null; the avatar view then keeps whatever it
                        // already shows, since this case sets no fallback image.
                        Bitmap avatarBitmap = com.bumptech.glide.VideoFiles.loadAvatar(((ProfileFragment) runOnUiCallback.owner).getContext(), avatar, ((ProfileFragment) runOnUiCallback.owner).avatarView);
                        if (avatarBitmap != null) {
                            ((ProfileFragment) runOnUiCallback.owner).avatarView.setImageBitmap(avatarBitmap);


                        }
                    }
                } catch (JSONException e2) {
                    throw new RuntimeException(e2);
                }
                break;
            case 1:
                RunOnUiCallback runOnUiCallback6 = (RunOnUiCallback) this.target;
                try {
                    // The progress dialog is dismissed before parsing, so it closes even when the
                    // reply is malformed and the parse throws.
                    AppUtils.dismissProgressDialog();
                    Object[] args = (Object[]) payload;
                    String response = args[0].toString();

                    // Parse the response JSON
                    JSONObject json = new JSONObject(response);
                    // Only status "size" produces a message; any other status leaves the screen
                    // unchanged.
                    boolean imageTooLarge = json.getString("status").equals("size");

                    if (imageTooLarge) {
                        // The title comes from app_name and the body from error_image_large, shown
                        // through the fragment's activity.
                        AppUtils.postDelayedAction(((ProfileFragment) runOnUiCallback6.owner).getActivity(), ((ProfileFragment) runOnUiCallback6.owner).getString(R.string.app_name), ((ProfileFragment) runOnUiCallback6.owner).getString(R.string.error_image_large));
                    }
                } catch (JSONException e7) {
                    throw new RuntimeException(e7);
                }

                break;
            case 2:
                // The search list is hidden before the reply is checked, so it stays hidden
                // whatever the outcome.
                ScreenSocketListener socketListener = (ScreenSocketListener) this.target;
                ((SearchFragment) socketListener.host).searchList.setVisibility(View.GONE);
                try {
                    Object[] args = (Object[]) payload;
                    String response = args[0].toString();

                    // Process the response here, e.g., update the UI
                    JSONObject json = new JSONObject(response);


                    // When success is false no adapter is built and the previous contact list
                    // stays in place; total is still read below.
                    boolean success = json.getBoolean("success");
                    if (success) {
                        JSONArray users = json.getJSONArray("users");
                        ArrayList contactsList = new ArrayList<ContactItem>();
                        for (int i = 0; i < users.length(); i++) {
                            // A user object missing a field is skipped with a stack trace, so one
                            // bad entry doesn't drop the rest of the list.
                            try {
                                // Get each user object
                                JSONObject user = users.getJSONObject(i);

                                String username = user.getString("username");
                                String name = user.getString("name");
                                String avatar = user.getString("avatar");
                                String isOnline = user.getString("is_online");

                                String guidId = user.getString("guid_id");
                                String verify = user.getString("verify");

                                ContactItem contact = new ContactItem();
                                contact.name = name;
                                contact.uid = username;
                                contact.photo = avatar;
                                contact.status = isOnline;
                                contact.guidId = guidId;
                                contact.verification = verify;

                                contactsList.add(contact);


                            } catch (JSONException e) {
                                // Handle exceptions that might occur while parsing user objects
                                e.printStackTrace();
                            }
                        }

                        // The context is taken from the fragment when the reply arrives and stored
                        // on the adapter together with the parsed contacts.
                        Context context = ((SearchFragment) socketListener.host).getContext();
                        // A new adapter is built for each reply rather than updating the old one.
                        DocumentAdapter documentAdapter = new DocumentAdapter(1);
                        documentAdapter.items = contactsList;
                        documentAdapter.context = context;
                        ((SearchFragment) socketListener.host).searchAdapter = documentAdapter;
                        ((SearchFragment) socketListener.host).contactList.setAdapter(((SearchFragment) socketListener.host).searchAdapter);
                        ((SearchFragment) socketListener.host).contactList.setVisibility(View.VISIBLE);

                        ((SearchFragment) socketListener.host).searchList.setVisibility(View.GONE);

                    }
                    // total controls the empty-state layout on its own: success true with total 0
                    // shows both the list and the not-found layout. A missing total throws even
                    // after the list is shown.
                    int total = json.getInt("total");

                    if (total == 0) {
                        ((SearchFragment) socketListener.host).notFoundLayout.setVisibility(View.VISIBLE);
                    } else {
                        ((SearchFragment) socketListener.host).notFoundLayout.setVisibility(View.GONE);

                    }
                } catch (JSONException e) {
                    throw new RuntimeException(e);

                }
                break;
            case 3:
                // Both check and error are required. A missing one throws before the progress
                // dialog below is dismissed.
                try {
                    Object[] args = (Object[]) payload;
                    String response = args[0].toString();

                    // Parse the response JSON
                    JSONObject report = new JSONObject(response);
                    String check = report.getString("check");
                    String error = report.getString("error");

                    AppUtils.dismissProgressDialog();
                    // check "ok" wins regardless of error and moves the screen from the fifth
                    // layout to the third.
                    if (check.equals("ok")) {
                        ((CodeCheckListener) this.target).screen.layoutFifth.setVisibility(View.GONE);
                        ((CodeCheckListener) this.target).screen.layoutThird.setVisibility(View.VISIBLE);
                        // Load the animation resource
                        Animation animation3 = AnimationUtils.loadAnimation(((CodeCheckListener) this.target).screen, R.anim.grow_animation);
                        // Apply the animation to the view
                        ((CodeCheckListener) this.target).screen.layoutThird.startAnimation(animation3);
                    } else {
                        // For "code no", check "0" shows the not-found message. Any other check
                        // value is placed between two strings: "3" gives the error text, a space,
                        // 3, a space and the try-again text.
                        if (error.equals("code no")) {
                            if (check.equals("0")) {
                                AppUtils.postDelayedAction(((CodeCheckListener) this.target).screen, ((CodeCheckListener) this.target).screen.getString(R.string.page_company), ((CodeCheckListener) this.target).screen.getString(R.string.error_code_not_found));
                            } else {
                                AppUtils.postDelayedAction(((CodeCheckListener) this.target).screen, ((CodeCheckListener) this.target).screen.getString(R.string.page_company), ((CodeCheckListener) this.target).screen.getString(R.string.error) + " " + check + " " + ((CodeCheckListener) this.target).screen.getString(R.string.codes_incorrect_try_again));
                            }
                        } else if (error.equals("phone not found")) {
                            ((CodeCheckListener) this.target).screen.layoutFirst.setVisibility(View.VISIBLE);
                            ((CodeCheckListener) this.target).screen.layoutFifth.setVisibility(View.GONE);
                            ((CodeCheckListener) this.target).screen.phoneEditText.setText("");
                            // Load the animation resource
                            Animation animation3 = AnimationUtils.loadAnimation(((CodeCheckListener) this.target).screen, R.anim.grow_animation);
                            // Apply the animation to the view
                            ((CodeCheckListener) this.target).screen.layoutFirst.startAnimation(animation3);
                        } else if (error.equals("limit check")) {
                            // Unlike "phone not found", this branch also shows the limit message
                            // before returning to the phone entry step.
                            AppUtils.postDelayedAction(((CodeCheckListener) this.target).screen, ((CodeCheckListener) this.target).screen.getString(R.string.page_company), ((CodeCheckListener) this.target).screen.getString(R.string.error_limit_check));
                            ((CodeCheckListener) this.target).screen.layoutFirst.setVisibility(View.VISIBLE);
                            ((CodeCheckListener) this.target).screen.layoutFifth.setVisibility(View.GONE);
                            ((CodeCheckListener) this.target).screen.phoneEditText.setText("");
                            // Load the animation resource
                            Animation animation3 = AnimationUtils.loadAnimation(((CodeCheckListener) this.target).screen, R.anim.grow_animation);
                            // Apply the animation to the view
                            ((CodeCheckListener) this.target).screen.layoutFirst.startAnimation(animation3);
                        } else {
                            // Any error value other than the three above, with check not "ok", is
                            // treated as success. Eight more keys are then required and stored.
                            String token1 = report.getString("token1");
                            String token2 = report.getString("token2");
                            String token3 = report.getString("token3");
                            String token4 = report.getString("token4");
                            String token5 = report.getString("token5");
                            String token6 = report.getString("token6");
                            String deviceId = report.getString("device_id");
                            // All eight values go into one editor and are written with a single
                            // apply(), which updates memory at once and writes to disk in the
                            // background. finish() then removes this screen, so pressing back does
                            // not return to it.
                            String sessionToken = report.getString("session_token");
                            ((CodeCheckListener) this.target).screen.prefsEditor.putString("token1", token1); // Key-value pair
                            ((CodeCheckListener) this.target).screen.prefsEditor.putString("token2", token2); // Key-value pair
                            ((CodeCheckListener) this.target).screen.prefsEditor.putString("token3", token3); // Key-value pair
                            ((CodeCheckListener) this.target).screen.prefsEditor.putString("token4", token4); // Key-value pair
                            ((CodeCheckListener) this.target).screen.prefsEditor.putString("token5", token5); // Key-value pair
                            ((CodeCheckListener) this.target).screen.prefsEditor.putString("token6", token6); // Key-value pair
                            ((CodeCheckListener) this.target).screen.prefsEditor.putString("device_id", deviceId); // Key-value pair
                            ((CodeCheckListener) this.target).screen.prefsEditor.putString("session_token", sessionToken); // Key-value pair
                            ((CodeCheckListener) this.target).screen.prefsEditor.apply();
                            ((CodeCheckListener) this.target).screen.startActivity(new Intent(((CodeCheckListener) this.target).screen, MainActivity.class));
                            ((CodeCheckListener) this.target).screen.finish();




                        }
                    }
                } catch (JSONException e2) {
                    throw new RuntimeException(e2);
                }

                break;
            case 4:
                try {
                    // Unlike case 3, the dialog is dismissed before parsing here.
                    AppUtils.dismissProgressDialog();
                    Object[] args = (Object[]) payload;
                    String response = args[0].toString();

                    // Parse the response JSON
                    JSONObject report = new JSONObject(response);
                    String error = report.getString("error");

                    // Here success means error equals "ok". The same eight keys are then required
                    // and stored as in case 3.
                    if (error.equals("ok")) {
                        String token1 = report.getString("token1");
                        String token2 = report.getString("token2");
                        String token3 = report.getString("token3");
                        String token4 = report.getString("token4");
                        String token5 = report.getString("token5");
                        String token6 = report.getString("token6");
                        String deviceId = report.getString("device_id");
                        String sessionToken = report.getString("session_token");
                        ((CodeCheckListener) this.target).screen.prefsEditor.putString("token1", token1); // Key-value pair
                        ((CodeCheckListener) this.target).screen.prefsEditor.putString("token2", token2); // Key-value pair
                        ((CodeCheckListener) this.target).screen.prefsEditor.putString("token3", token3); // Key-value pair
                        ((CodeCheckListener) this.target).screen.prefsEditor.putString("token4", token4); // Key-value pair
                        ((CodeCheckListener) this.target).screen.prefsEditor.putString("token5", token5); // Key-value pair
                        ((CodeCheckListener) this.target).screen.prefsEditor.putString("token6", token6); // Key-value pair
                        ((CodeCheckListener) this.target).screen.prefsEditor.putString("device_id", deviceId); // Key-value pair
                        ((CodeCheckListener) this.target).screen.prefsEditor.putString("session_token", sessionToken); // Key-value pair
                        ((CodeCheckListener) this.target).screen.prefsEditor.apply();
                        ((CodeCheckListener) this.target).screen.startActivity(new Intent(((CodeCheckListener) this.target).screen, MainActivity.class));
                        ((CodeCheckListener) this.target).screen.finish();

                    } else {

                        // Shows the error_username_exists message while the current layout stays
                        // visible.
                        if (error.equals("no username")) {
                            AppUtils.postDelayedAction(((CodeCheckListener) this.target).screen, ((CodeCheckListener) this.target).screen.getString(R.string.page_company), ((CodeCheckListener) this.target).screen.getString(R.string.error_username_exists));
                        } else if (error.equals("no name")) {
                            // Load the animation resource
                            Animation animation3 = AnimationUtils.loadAnimation(((CodeCheckListener) this.target).screen, R.anim.grow_animation);
                            // Apply the animation to the view
                            ((CodeCheckListener) this.target).screen.layoutFourth.startAnimation(animation3);
                            // Add an animation listener to handle completion
                            animation3.setAnimationListener(new ViewSwapAnimationListener(0, this));
                            AppUtils.postDelayedAction(((CodeCheckListener) this.target).screen, ((CodeCheckListener) this.target).screen.getString(R.string.page_company), ((CodeCheckListener) this.target).screen.getString(R.string.error_name_empty));
                        } else {
                            ((CodeCheckListener) this.target).screen.layoutFourth.setVisibility(View.GONE);

                            ((CodeCheckListener) this.target).screen.layoutFirst.setVisibility(View.VISIBLE);
                            // Load the animation resource
                            Animation animation3 = AnimationUtils.loadAnimation(((CodeCheckListener) this.target).screen, R.anim.grow_animation);
                            // Apply the animation to the view
                            ((CodeCheckListener) this.target).screen.layoutFirst.startAnimation(animation3);

                        }
                    }
                } catch (JSONException e2) {
                    throw new RuntimeException(e2);
                }

                break;
            case 5:
                try {
                    // Every key read here must be present, or the whole update is abandoned with a
                    // RuntimeException. contact_name and contact_phone are needed only when
                    // is_contact is true.
                    Object[] params = (Object[]) payload;
                    String response = params[0].toString();

                    JSONObject json = new JSONObject(response);
                    String username = json.getString("username");
                    String name = json.getString("name");
                    String avatar = json.getString("avatar");
                    String bio = json.getString("bio");
                    // Not used below.
                    String themeColor = json.getString("theme_color");
                    // Either the literal "online" or a time passed to getRelativeTime.
                    String online = json.getString("is_online");
                    String userEmail = json.getString("email");
                    String verify = json.getString("verify");
                    // Only verify "ok" shows the badge; any other value, including "null", hides
                    // it.
                    if (verify.equals("ok")) {
                        ((ViewProfileActivity) ((ScreenSocketListener) this.target).host).findViewById(R.id.userVerify).setVisibility(View.VISIBLE);

                    } else {
                        ((ViewProfileActivity) ((ScreenSocketListener) this.target).host).findViewById(R.id.userVerify).setVisibility(View.GONE);

                    }
                    ((ViewProfileActivity) ((ScreenSocketListener) this.target).host).nameText.setText(name);

                    // For example, "online" is shown as is, while any other value is prefixed with
                    // the last-seen text and passed through getRelativeTime.
                    if (online.equals("online")) {
                        ((ViewProfileActivity) ((ScreenSocketListener) this.target).host).titleText.setText(online);
                    } else {
                        ((ViewProfileActivity) ((ScreenSocketListener) this.target).host).titleText.setText(((ViewProfileActivity) ((ScreenSocketListener) this.target).host).getString(R.string.last_seen_recently) + " " + AppUtils.getRelativeTime((ViewProfileActivity) ((ScreenSocketListener) this.target).host, online));
                    }

                    // A "null" avatar and a failed load both fall back to default_profile.
                    if (!avatar.equals("null")) {
                        Bitmap bitmap = com.bumptech.glide.VideoFiles.loadAvatar((ViewProfileActivity) ((ScreenSocketListener) this.target).host, avatar, ((ViewProfileActivity) ((ScreenSocketListener) this.target).host).avatarImage);

                        if (bitmap != null) {
                            ((ViewProfileActivity) ((ScreenSocketListener) this.target).host).avatarImage.setImageBitmap(bitmap);

                        } else {
                            ((ViewProfileActivity) ((ScreenSocketListener) this.target).host).avatarImage.setImageResource(R.drawable.default_profile);

                        }
                    } else {
                        ((ViewProfileActivity) ((ScreenSocketListener) this.target).host).avatarImage.setImageResource(R.drawable.default_profile);

                    }

                    ((ViewProfileActivity) ((ScreenSocketListener) this.target).host).phoneText.setText(username);

                    // As in case 0, only a bio that is not "null" is linkified.
                    if (bio.equals("null")) {
                        ((ViewProfileActivity) ((ScreenSocketListener) this.target).host).bioText.setText("Unknown");

                    } else {
                        ((ViewProfileActivity) ((ScreenSocketListener) this.target).host).bioText.setText(bio);
                        AppUtils.linkifyTextWithContext(((ViewProfileActivity) ((ScreenSocketListener) this.target).host), ((ViewProfileActivity) ((ScreenSocketListener) this.target).host).bioText, new ViewBinder(13));
                    }


                    // nameText was already set above; this later write decides what is shown,
                    // replacing a raw "null" with "Unknown".
                    if (name.equals("null")) {
                        ((ViewProfileActivity) ((ScreenSocketListener) this.target).host).nameText.setText("Unknown");

                    } else {
                        ((ViewProfileActivity) ((ScreenSocketListener) this.target).host).nameText.setText(name);
                    }
                    if (userEmail.equals("null")) {
                        ((ViewProfileActivity) ((ScreenSocketListener) this.target).host).emailText.setText("Unknown");

                    } else {
                        ((ViewProfileActivity) ((ScreenSocketListener) this.target).host).emailText.setText(userEmail);
                    }
                    // A missing is_contact throws after the rest of the profile is already on
                    // screen.
                    boolean isContact = json.getBoolean("is_contact");

                    if (isContact) {
                        ((ViewProfileActivity) ((ScreenSocketListener) this.target).host).actionCard.setVisibility(View.VISIBLE);
                        ((ViewProfileActivity) ((ScreenSocketListener) this.target).host).statustext.setText(json.getString("contact_name"));
                        ((ViewProfileActivity) ((ScreenSocketListener) this.target).host).addressText.setText(AppUtils.formatPhoneNumber(json.getString("contact_phone")));
                        ((ViewProfileActivity) ((ScreenSocketListener) this.target).host).actionCard.setOnClickListener(new ActionClickListener(this, 4, json));

                    } else {
                        ((ViewProfileActivity) ((ScreenSocketListener) this.target).host).actionCard.setVisibility(View.GONE);

                    }
                } catch (JSONException e17) {
                    throw new RuntimeException(e17);

                }

                break;
            // Kinds 6 to 8 and 11 delegate to the helpers above.
            case 6:
                postIfAnimationsIdle();
                break;
            case 7:
                onServiceConnected();
                break;
            case 8:
                timeoutRequest();
                break;
            // Kind 9 hands target over as the callbacks' token without casting it.
            case 9:
                ((recreation.LifecycleCallbacks) payload).token = target;
                break;
            // Kind 10 has the Application as payload and the callbacks to remove as target,
            // whereas kind 9 keeps the callbacks in payload.
            case 10:
                ((Application) payload).unregisterActivityLifecycleCallbacks((recreation.LifecycleCallbacks) target);
                break;
            case 11:
                invokePerformStop();
                break;
            // Every kind not listed, including 12, drains the executor queue.
            default:
                try {
                    drainQueue();
                } catch (Error err) {
                    // On an Error the state is forced back to 1 under the same lock. If it stayed
                    // at 4, every later drain would see a running worker and exit at once.
                    synchronized (((y2.SequentialExecutor) target).queue) {
                        ((y2.SequentialExecutor) target).workerRunningState = 1;
                    }
                    throw err;
                }
                break;
        }
    }

    @Override
    public String toString() {
        // Only kind 12 has custom text. It names the running task if there is one, else the state,
        // e.g. state 3 prints SequentialExecutorWorker{state=QUEUED}.
        switch (this.kind) {
            case 12:
                Runnable runnable = (Runnable) payload;
                if (runnable != null) {
                    return "SequentialExecutorWorker{running=" + runnable + "}";
                }
                StringBuilder sb = new StringBuilder("SequentialExecutorWorker{state=");
                int i = ((y2.SequentialExecutor) target).workerRunningState;
                // A state outside 1 to 4, such as 0, prints as null.
                String str = "null";
                if (i == 1) {
                    str = "IDLE";
                } else if (i == 2) {
                    str = "QUEUING";
                } else if (i == 3) {
                    str = "QUEUED";
                } else if (i == 4) {
                    str = "RUNNING";
                }
                sb.append(str);
                sb.append("}");
                return sb.toString();
            default:
                return super.toString();
        }
    }
}
