/*
 * Runs one of several background jobs, chosen by an integer kind, with up to three untyped
 * arguments that each case casts to the types it expects. Kind 5 uploads an avatar file as a
 * multipart POST carrying stored login fields. Kinds 4 and 3 update emoji views in a message
 * holder. Kind 2 shows an error dialog, and kind 1 starts emoji font metadata loading on a given
 * executor. Kind 0 handles an intent and then signals completion, while kind 6 or any other kind
 * hands an event to a transport backend for storage. Callers must place arguments in the positions
 * each case reads, or the casts fail.
 */
package app.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.MultiModeInsetsCallback;

import com.aghajari.emojiview.view.AXEmojiTextView;

import animation.AnimationTask;
import app.async.Callback;
import app.backend.TransportBackend;
import A2.ViewBinder;
import app.chat.AvatarCallback;
import app.chat.DismissClickListener;
import app.chat.IdleTask;
import app.chat2.AnimatorStartClickListener;
import app.chat2.EmojiViewUpdater;
import app.chat2.MessageViewHolder;
import app.delivery.DeliveryBackend;
import app.emoji.EmojiLoader;
import ir.belnerex.resal.R;
import app.events.Event;
import transport.NetworkRequest;
import storage.EventStore;
import app.transport.TransportScheduler;

import java.io.File;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.logging.Logger;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * Instances are immutable, and the meaning of primary, secondary and tertiary depends entirely on
 * kind: the same fields carry a file, a view updater, an activity or a scheduler, depending on the
 * case.
 */
public final class BackgroundTask implements Runnable {
    public final Object primary;
    public final Object secondary;
    public final Object tertiary;
    public final int kind;

    /**
     * Arguments are stored as given; nothing is checked until run() casts them.
     */
    public BackgroundTask(Object primary, Object secondary, Object tertiary, int kind) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
    }

    @Override
    public final void run() {
        // Every case returns directly and none falls through to another. Kind 6 shares the default
        // branch, so an unrecognized kind is also treated as a transport job.
        switch (kind) {
            case 5: {
                // Primary is the file to upload, secondary a context for reading the login
                // preferences, and tertiary the callback that receives the parsed reply.
                File uploadFile = (File) primary;
                Context appContext = (Context) secondary;
                AvatarCallback avatarCallback = (AvatarCallback) tertiary;
                try {
                    OkHttpClient httpClient = new OkHttpClient();
                    // The file part is added before any field, so it sits ahead of the form
                    // fields.
                    MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();

                    multipartBuilder.setType(MultipartBody.FORM);

                    String filename = uploadFile.getName();
                    MediaType mimeType = null;
                    try {
                        // If parsing fails, mimeType stays null, which OkHttp accepts as a body
                        // with no content type.
                        mimeType = MediaType.get("application/octet-stream");
                    } catch (IllegalArgumentException ignored) {
                    }

                    RequestBody multipartFileBody = RequestBody.create(mimeType, uploadFile);
                    // The part is named file and keeps the local file name as its filename.
                    MultipartBody.Part filePart = MultipartBody.Part.createFormData("file", filename, multipartFileBody);

                    multipartBuilder.addPart(filePart);
                    multipartBuilder.addFormDataPart("file_type", "avatar");

                    // Each field falls back to the string no when its key is missing, so all eight
                    // stored fields are always sent.
                    SharedPreferences sp = appContext.getSharedPreferences("login", Context.MODE_PRIVATE);
                    multipartBuilder.addFormDataPart("token1", sp.getString("token1", "no"));
                    multipartBuilder.addFormDataPart("token2", sp.getString("token2", "no"));
                    multipartBuilder.addFormDataPart("token3", sp.getString("token3", "no"));
                    multipartBuilder.addFormDataPart("token4", sp.getString("token4", "no"));
                    multipartBuilder.addFormDataPart("token5", sp.getString("token5", "no"));
                    multipartBuilder.addFormDataPart("token6", sp.getString("token6", "no"));
                    multipartBuilder.addFormDataPart("device_id", sp.getString("device_id", "no"));
                    multipartBuilder.addFormDataPart("session_token", sp.getString("session_token", "no"));

                    Request.Builder requestBuilder = new Request.Builder();
                    requestBuilder.url(socket.SocketProvider.url() + "/upload");

                    MultipartBody multipartBody = multipartBuilder.build();

                    requestBuilder.method("POST", multipartBody);
                    // execute() blocks the calling thread until the reply arrives, and a non-2xx
                    // status still yields a body that goes on to the JSON parse.
                    ResponseBody responseBody = httpClient.newCall(requestBuilder.build()).execute().body();
                    // When the body is null, neither the callback nor the failure path runs.
                    if (responseBody != null) {
                        String respStr = responseBody.string();

                        // Reply text that is not a JSON object throws JSONException, which lands
                        // in the catch below.
                        JSONObject json = new JSONObject(respStr);
                        avatarCallback.handleResponse(json);
                    }
                } catch (Exception exc) {
                    exc.printStackTrace();
                    // Failures from building, sending or parsing all end here, and the IdleTask is
                    // posted to the UI thread of the callback owner's activity.
                    avatarCallback.owner.requireActivity().runOnUiThread(new IdleTask(0));
                }
                return;
            }

            case 4: {
                // Both strings go to the updater unchanged: secondary is the combined name and
                // tertiary the original name.
                EmojiViewUpdater updater = (EmojiViewUpdater) primary;
                String nameCombined = (String) secondary;
                String originalName = (String) tertiary;
                updater.updateEmojiView(nameCombined, originalName);
                return;
            }

            case 3: {
                // Unlike kind 4, secondary here is the original name, used only in the error log,
                // and tertiary is the file to show.
                EmojiViewUpdater updater = (EmojiViewUpdater) primary;
                File file = (File) tertiary;
                String originalName = (String) secondary;

                // actionType 0 drives imageRead together with textEmojiA, shimmerText and
                // textEmojiLarge. Any other value drives imageEdited together with textMessage,
                // shimmerBody and textEmojiSmall, using the same steps.
                switch (updater.actionType) {
                    case 0: {
                        MessageViewHolder holder = updater.holder;
                        try {
                            holder.shimmerText.setVisibility(View.GONE);
                            holder.textEmojiLarge.setVisibility(View.GONE);

                            // Clearing the bitmap first drops any earlier image before the new
                            // drawable is set.
                            holder.imageRead.setImageBitmap(null);
                            MultiModeInsetsCallback source = new MultiModeInsetsCallback(file.getAbsolutePath());
                            AnimationTask drawable = new AnimationTask(source);
                            drawable.state.loopCount = 1;
                            holder.imageRead.setImageDrawable(drawable);
                            holder.imageRead.setVisibility(View.VISIBLE);
                            holder.textEmojiA.setVisibility(View.GONE);

                            holder.imageRead.setOnClickListener(new AnimatorStartClickListener(drawable, 0));

                            // This check runs after the drawable is set, so a missing file, or one
                            // under 100 bytes, still falls back to text. For example, a 40-byte
                            // file hides imageRead and shows textEmojiA.
                            if (!file.exists() || file.length() < 100) {
                                holder.imageRead.setVisibility(View.GONE);
                                holder.textEmojiA.setVisibility(View.VISIBLE);

                                holder.shimmerText.setVisibility(View.GONE);
                                holder.textEmojiLarge.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            // Any exception while building or setting the drawable gives the same
                            // text fallback as a missing file, after logging under the EMOJI tag.
                            Log.e("EMOJI", "خطا در نمایش APNG: " + originalName, e);
                            holder.imageRead.setVisibility(View.GONE);
                            holder.textEmojiA.setVisibility(View.VISIBLE);

                            holder.shimmerText.setVisibility(View.GONE);
                            holder.textEmojiLarge.setVisibility(View.GONE);
                        }
                        break;
                    }
                    default: {
                        MessageViewHolder holder = updater.holder;
                        try {
                            holder.shimmerBody.setVisibility(View.GONE);
                            holder.textEmojiSmall.setVisibility(View.GONE);

                            holder.imageEdited.setImageBitmap(null);
                            MultiModeInsetsCallback source = new MultiModeInsetsCallback(file.getAbsolutePath());
                            AnimationTask drawable = new AnimationTask(source);
                            drawable.state.loopCount = 1;
                            holder.imageEdited.setImageDrawable(drawable);
                            holder.imageEdited.setVisibility(View.VISIBLE);
                            holder.textMessage.setVisibility(View.GONE);

                            holder.imageEdited.setOnClickListener(new AnimatorStartClickListener(drawable, 1));

                            // The same 100-byte threshold as the other branch, applied here to
                            // imageEdited and textMessage.
                            if (!file.exists() || file.length() < 100) {
                                holder.imageEdited.setVisibility(View.GONE);
                                holder.textMessage.setVisibility(View.VISIBLE);

                                holder.shimmerBody.setVisibility(View.GONE);
                                holder.textEmojiSmall.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            Log.e("EMOJI", "خطا در نمایش APNG: " + originalName, e);
                            holder.imageEdited.setVisibility(View.GONE);
                            holder.textMessage.setVisibility(View.VISIBLE);

                            holder.shimmerBody.setVisibility(View.GONE);
                            holder.textEmojiSmall.setVisibility(View.GONE);
                        }
                        break;
                    }
                }
                return;
            }

            case 2: {
                // Primary is the activity hosting the dialog, secondary the title and tertiary the
                // body text.
                Activity activity = (Activity) primary;
                Dialog errorDialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
                View dialogView = LayoutInflater.from(activity).inflate(R.layout.error_dialog, null);
                errorDialog.setContentView(dialogView);
                // The back key does not cancel the dialog; the only click listener set here is the
                // one on errorCard1.
                errorDialog.setCancelable(false);

                // Views are looked up on the dialog after setContentView, since before then the
                // layout is not attached and the lookups return null.
                AXEmojiTextView errorBodyTv = errorDialog.findViewById(R.id.error_body_tv);
                AXEmojiTextView errorTitleTv = errorDialog.findViewById(R.id.error_title_tv);
                CardView errorCard1 = errorDialog.findViewById(R.id.error_card1);

                String errTitle = (String) secondary;
                String errBody = (String) tertiary;

                errorBodyTv.setText(errBody);
                errorTitleTv.setText(errTitle);
                // A scrolling movement method lets a long body scroll inside its text view.
                errorBodyTv.setMovementMethod(new ScrollingMovementMethod());

                errorCard1.setOnClickListener(new DismissClickListener(errorDialog, 3));

                // Dialog.show() must run on the UI thread.
                errorDialog.show();
                return;
            }

            case 1: {
                // Primary supplies the context and secondary the listener told of failure.
                // Tertiary is the executor given to the loader and shut down on failure.
                EmojiLoader emojiInitTask = (EmojiLoader) primary;
                com.bumptech.glide.MusicFiles initListener = (com.bumptech.glide.MusicFiles) secondary;
                ThreadPoolExecutor loaderExec = (ThreadPoolExecutor) tertiary;
                try {
                    androidx.emoji2.text.FontRequestConfig config = com.bumptech.glide.VideoFiles.emojiFontConfig(emojiInitTask.context);
                    // A null config is turned into an exception so it reaches the same failure
                    // path as any other error.
                    if (config != null) {
                        androidx.emoji2.text.FontRequestMetadataLoader loader = (androidx.emoji2.text.FontRequestMetadataLoader) config.metadataLoader;
                        // The executor is written while holding the loader's own lock object.
                        synchronized (loader.lock) {
                            loader.executor = loaderExec;
                        }
                        androidx.emoji2.text.MetadataLoaderCallback loaderCallback = new androidx.emoji2.text.MetadataLoaderCallback(initListener, loaderExec);
                        config.metadataLoader.load(loaderCallback);
                    } else {
                        throw new RuntimeException("EmojiCompat font provider not available on this device.");
                    }
                } catch (Throwable t) {
                    // Any Throwable, including the one for a null config, goes to the listener and
                    // shuts the executor down. On success, the executor is left running for the
                    // load.
                    initListener.onFailed(t);
                    loaderExec.shutdown();
                }
                return;
            }

            case 0: {
                IntentHandler intentProcessor = (IntentHandler) primary;
                Intent intent = (Intent) secondary;
                Callback callback = (Callback) tertiary;
                // The finally block signals completion with null even when handle throws; the
                // exception then propagates out of run after the callback.
                try {
                    intentProcessor.handle(intent);
                } finally {
                    callback.complete(null);
                }
                return;
            }

            case 6:
            default: {
                // Primary is the scheduler, secondary the request naming the backend, and tertiary
                // the event.
                TransportScheduler transportRuntime = (TransportScheduler) primary;
                NetworkRequest transportCtx = (NetworkRequest) secondary;
                final String name = transportCtx.backendName;
                Event event = (Event) tertiary;
                Logger logger = TransportScheduler.LOGGER;
                try {
                    // The backend is looked up by the request's backendName; for an unknown name a
                    // warning is logged and nothing is stored.
                    TransportBackend transportBackend = transportRuntime.backendRegistry.get(name);
                    if (transportBackend == null) {
                        String message = "Transport backend '" + name + "' is not registered";
                        logger.warning(message);
                        new IllegalArgumentException(message);
                    } else {
                        // The registered backend is cast to DeliveryBackend, so a backend of any
                        // other type raises ClassCastException, which the catch below logs.
                        Event eventToPersist = ((DeliveryBackend) transportBackend).decorate(event);
                        EventStore storage = transportRuntime.eventStore;
                        // Storage is handed to the event store via execute, as a PersistTask of
                        // kind 1 carrying the decorated event rather than the original one.
                        PersistTask persistTask = new PersistTask(transportRuntime, transportCtx, eventToPersist, 1);
                        storage.execute(persistTask);
                    }
                } catch (Exception ex) {
                    // Only the exception message is logged, with no stack trace.
                    logger.warning("Error scheduling event " + ex.getMessage());
                }
                return;
            }
        }
    }

    /**
     * A shortcut for a kind 6 transport task built from a scheduler, a request and an event.
     */
    public BackgroundTask(TransportScheduler scheduler, NetworkRequest context, ViewBinder binder, Event event) {
        this.kind = 6;
        this.primary = scheduler;
        this.secondary = context;
        this.tertiary = event;
    }
}
