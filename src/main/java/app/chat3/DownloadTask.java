/*
 * Runs one of three network jobs, chosen by the constructor that built it: mode 0 downloads an
 * animated emoji from /getEmoji, mode 1 downloads a file from /getFile and shows it as a bitmap,
 * and mode 2 uploads a file as a multipart form to /upload. Every request goes to the base address
 * from socket.SocketProvider.url() and blocks inside run(). The caller learns the outcome through
 * the target object, whose type depends on the mode and is cast in run(). Updates reach the main
 * thread through Handler posts on the main looper, or runOnUiThread in mode 1, so run() can
 * execute on a worker thread.
 */
package app.chat3;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

import animation.AnimationTask;
import app.chat.IdleTask;
import app.chat.util.AppUtils;
import app.chat2.EmojiViewUpdater;
import app.core.BackgroundTask;
import app.worker.ArgumentDispatchRunnable;
import app.http.FileBody;
import emoji.EmojiHelper;
import progress.ProgressCallback;

public final class DownloadTask implements Runnable {
    /**
     * Selects the branch in run(): 0 is the emoji download, 1 the image download, and any other
     * value the upload. Only the constructors set it.
     */
    public final int mode;
    /**
     * The destination in modes 0 and 1, and the file being sent in mode 2.
     */
    public final File file;
    /**
     * An EmojiViewUpdater in mode 0, an ImageView in mode 1 and a ResultListener in mode 2. run()
     * casts it to match the mode, so it must agree with the constructor used.
     */
    public final Object target;
    /**
     * The emoji name in mode 0, the server file id in mode 1, and the value sent as the file_type
     * form field in mode 2.
     */
    public final String fileId;
    public final Context context;

    /**
     * Mode 0. The emoji is first written beside file in its parent directory and only moved onto
     * file after it passes validation.
     */
    public DownloadTask(File file, String fileId, Context context, EmojiViewUpdater target) {
        this.mode = 0;
        this.file = file;
        this.fileId = fileId;
        this.context = context;
        this.target = target;
    }

    /**
     * Mode 2. The upload's outcome is delivered to target on the main thread.
     */
    public DownloadTask(Context context, ResultListener target, File file, String fileId) {
        this.mode = 2;
        this.file = file;
        this.target = target;
        this.fileId = fileId;
        this.context = context;
    }

    /**
     * Mode 1. The download overwrites file, and the decoded bitmap is shown in target when context
     * is an Activity.
     */
    public DownloadTask(String fileId, Context context, File file, ImageView target) {
        this.mode = 1;
        this.fileId = fileId;
        this.context = context;
        this.file = file;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                Context ctx = this.context;
                final EmojiViewUpdater hook = (EmojiViewUpdater) this.target;
                final String tag = this.fileId;
                final File dest = this.file;
                HttpURLConnection conn = null;
                // The download goes to "<tag>.tmp" in dest's directory. dest is only touched after
                // the data has been checked, so an aborted download never replaces an existing
                // emoji.
                File temp = new File(dest.getParentFile(), tag + ".tmp");
                try {
                    URL url = new URL(socket.SocketProvider.url() + "/getEmoji");
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    // Connect timeout is 15 s and read timeout is 60 s, so a stalled body fails
                    // after a minute without data.
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(60000);
                    conn.setRequestProperty("Content-Type", "application/json");
                    conn.setRequestProperty("Accept", "image/png");
                    JSONObject body = new JSONObject();
                    body.put("emoji", tag);
                    // The body is handed to AppUtils.putLoginTokens before it is serialized, so
                    // anything added there is sent with the emoji name.
                    AppUtils.putLoginTokens(ctx, body);
                    try (OutputStream os = conn.getOutputStream()) {
                        os.write(body.toString().getBytes(StandardCharsets.UTF_8));
                        os.flush();
                    }
                    // Blocks until the status line arrives; the response headers are read after
                    // this.
                    int code = conn.getResponseCode();
                    final String contentType = conn.getContentType();
                    conn.getContentLength();
                    // Any status other than 200, including other 2xx codes, ends the job with
                    // "HTTP <code>" sent through EmojiHelper.postFailure.
                    if (code != 200) {
                        EmojiHelper.postFailure(hook, tag, "HTTP " + code);
                        return;
                    }
                    // A JSON reply carries a status; only an unsuccessful one stops the download
                    if (contentType != null && contentType.toLowerCase().contains("application/json")) {
                        StringBuilder errBody = new StringBuilder();
                        try (BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream(), StandardCharsets.UTF_8))) {
                            String line;
                            while ((line = br.readLine()) != null) errBody.append(line);
                        }
                        JSONObject resp = new JSONObject(errBody.toString());
                        if (!resp.optBoolean("success", false)) {
                            // This failure calls the hook directly on the current thread, unlike
                            // the other failures, which go through EmojiHelper.postFailure.
                            hook.updateEmojiView(tag, "Emoji not found");
                            return;
                        }
                    }
                    // The length is -1 when the server does not send one; the progress branch
                    // below is then skipped and only the final 100 is reported.
                    final long totalBytes = conn.getContentLengthLong();
                    try (InputStream is = conn.getInputStream();
                         FileOutputStream fos = new FileOutputStream(temp)) {
                        byte[] buf = new byte[8192];
                        int read;
                        long downloaded = 0;
                        int lastPct = -1;
                        while ((read = is.read(buf)) != -1) {
                            fos.write(buf, 0, read);
                            downloaded += read;
                            if (totalBytes > 0) {
                                // Multiplies before dividing, in long, so small chunks still
                                // register. For example, 8192 of 100000 bytes gives 819200 /
                                // 100000 = 8. lastPct posts one update per new percentage instead
                                // of one per buffer.
                                int pct = (int) (downloaded * 100 / totalBytes);
                                if (pct != lastPct) {
                                    lastPct = pct;
                                    new Handler(Looper.getMainLooper()).post(new IdleTask(hook, tag, pct));
                                }
                            }
                        }
                        fos.flush();
                    }
                    // A reply with no bytes is rejected before parsing, and the temp file is
                    // removed.
                    if (temp.length() <= 0) {
                        temp.delete();
                        EmojiHelper.postFailure(hook, tag, "Downloaded file is empty");
                        return;
                    }
                    // Opening the file as an animation checks that it is a readable APNG
                    boolean valid = false;
                    // Any exception thrown while constructing the animation counts as invalid. The
                    // object built is discarded; only whether construction succeeds matters.
                    try {
                        new AnimationTask(new androidx.fragment.app.MultiModeInsetsCallback(temp.getAbsolutePath()));
                        valid = true;
                    } catch (Exception ignored) {
                    }
                    if (!valid) {
                        temp.delete();
                        EmojiHelper.postFailure(hook, tag, "Corrupted APNG");
                        return;
                    }
                    // The old emoji is deleted first so the rename moves temp into a free name.
                    if (dest.exists()) dest.delete();
                    // If the rename fails, temp is removed and the old emoji is already gone, so
                    // the caller sees a save failure and dest is left empty.
                    boolean renamed = temp.renameTo(dest);
                    if (!renamed) {
                        temp.delete();
                        EmojiHelper.postFailure(hook, tag, "Could not save emoji file");
                        return;
                    }
                    // Progress 100 is posted before the BackgroundTask that receives the saved
                    // file, and the main looper runs them in that order.
                    new Handler(Looper.getMainLooper()).post(new IdleTask(hook, tag, 100));
                    new Handler(Looper.getMainLooper()).post(new BackgroundTask(hook, tag, dest, 3));
                } catch (Exception e) {
                    // Any exception from the steps above deletes the partial temp file. It reports
                    // the exception message, or the exception class's simple name when the message
                    // is null.
                    temp.delete();
                    String msg = e.getMessage();
                    EmojiHelper.postFailure(hook, tag, msg != null ? msg : e.getClass().getSimpleName());
                } finally {
                    // Also runs for each early return inside the try, so the connection is
                    // released on every path.
                    if (conn != null) conn.disconnect();
                }
                break;
            case 1:
                String imageId = this.fileId;
                Context context = this.context;
                File file = this.file;
                ImageView imageView = (ImageView) this.target;
                HttpURLConnection con = null;
                try {
                    URL url = new URL(socket.SocketProvider.url() + "/getFile");
                    con = (HttpURLConnection) url.openConnection();
                    con.setRequestMethod("POST");
                    con.setDoOutput(true);
                    con.setConnectTimeout(15000);
                    // Read timeout here is 30 s, half of the emoji download's.
                    con.setReadTimeout(30000);
                    con.setRequestProperty("Content-Type", "application/json");

                    JSONObject json = new JSONObject();
                    json.put("file_id", imageId);
                    AppUtils.putLoginTokens(context, json);

                    // If writing the body throws, the catch below handles it and close() is not
                    // reached.
                    OutputStream os = con.getOutputStream();
                    os.write(json.toString().getBytes("UTF-8"));
                    os.flush();
                    os.close();

                    int responseCode = con.getResponseCode();

                    // Only 200 writes the file; any other code leaves file as it was, and nothing
                    // is reported to the view.
                    if (responseCode == 200) {
                        try (InputStream is = con.getInputStream();
                             FileOutputStream fos = new FileOutputStream(file)) {
                            byte[] buffer = new byte[8192];
                            int bytesRead;

                            while ((bytesRead = is.read(buffer)) != -1) {
                                fos.write(buffer, 0, bytesRead);
                            }

                            fos.flush();
                        }
                        // decodeFile returns null for data that is not an image, and in that case
                        // the view is not updated.
                        Bitmap bmp = BitmapFactory.decodeFile(file.getAbsolutePath());
                        if (bmp != null && imageView != null) {
                            // With a non-Activity context there is no UI thread to post to here,
                            // so the image is saved but not shown.
                            if (context instanceof Activity) {
                                ((Activity) context).runOnUiThread(new ArgumentDispatchRunnable(imageView, 15, bmp));
                            }
                        }
                    }
                } catch (Exception e) {
                    // Failures in this mode are only printed; the view gets no signal.
                    e.printStackTrace();
                } finally {
                    if (con != null) con.disconnect();
                }
                break;
            default:
                File uploadFile = this.file;
                final ResultListener listener = (ResultListener) this.target;
                String key = this.fileId;
                Context fContext = this.context;
                try {
                    // A new client is created for every upload.
                    OkHttpClient client = new OkHttpClient();
                    int okCode = 0;

                    // The file part streams uploadFile through FileBody, which is also given a
                    // ProgressCallback tied to the listener.
                    FileBody fileBody = new FileBody(uploadFile, new ProgressCallback(9, listener));
                    MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
                    multipartBuilder.setType(MultipartBody.FORM);
                    multipartBuilder.addPart(MultipartBody.Part.createFormData("file", uploadFile.getName(), fileBody));
                    multipartBuilder.addFormDataPart("file_type", key);

                    // Each token missing from the "login" preferences is sent as the literal
                    // string "no".
                    SharedPreferences auth = fContext.getSharedPreferences("login", Context.MODE_PRIVATE);
                    multipartBuilder.addFormDataPart("token1", auth.getString("token1", "no"));
                    multipartBuilder.addFormDataPart("token2", auth.getString("token2", "no"));
                    multipartBuilder.addFormDataPart("token3", auth.getString("token3", "no"));
                    multipartBuilder.addFormDataPart("token4", auth.getString("token4", "no"));
                    multipartBuilder.addFormDataPart("token5", auth.getString("token5", "no"));
                    multipartBuilder.addFormDataPart("token6", auth.getString("token6", "no"));
                    multipartBuilder.addFormDataPart("device_id", auth.getString("device_id", "no"));
                    multipartBuilder.addFormDataPart("session_token", auth.getString("session_token", "no"));

                    Request.Builder rb = new Request.Builder();
                    rb.url(socket.SocketProvider.url() + "/upload");
                    // The request body needs at least one part (build() checks it). The file part
                    // added above always satisfies this.
                    rb.method("POST", multipartBuilder.build());

                    // execute() runs the call synchronously on the current thread.
                    Response response = client.newCall(rb.build()).execute();
                    // Any 2xx status counts as success.
                    if (response.code() >= 200 && response.code() < 300) {
                        okCode = 1;
                    }
                    // On success the body text is posted with code 18. A non-2xx reply, or one
                    // with no body, is posted as the Response object with code 19.
                    if (okCode != 0 && response.body() != null) {
                        String res = response.body().string();
                        new Handler(Looper.getMainLooper()).post(new ArgumentDispatchRunnable(listener, 18, res));
                    } else {
                        new Handler(Looper.getMainLooper()).post(new ArgumentDispatchRunnable(listener, 19, response));
                    }
                } catch (Exception e2) {
                    // Network and I/O errors thrown while building or executing the request are
                    // posted to the listener on the main thread.
                    new Handler(Looper.getMainLooper()).post(new app.core.anim.DispatchRunnable(listener, e2));
                }
                break;
        }
    }
}
