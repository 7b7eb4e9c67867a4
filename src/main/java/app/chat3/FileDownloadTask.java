/*
 * A Runnable with two modes chosen by type: type 0 builds and shows a confirm dialog with two
 * buttons, and any other type downloads one file from the /getFile path of the socket URL into a
 * local File. The eight final fields are shared between the modes, and each holds a dialog value
 * or a download value depending on which constructor filled it. A download posts a JSON body with
 * the file id, streams the reply to disk while queuing percent updates on the main thread, and
 * then queues a SaveFileTask there. Exceptions delete the file, and both exceptions and non-200
 * replies reach the listener with a code. The download branches differ only in listener class,
 * update route and the codes they pass.
 */
package app.chat3;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.aghajari.emojiview.view.AXEmojiTextView;

import requests.FileRecord;

import ir.belnerex.resal.MessageActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

import app.chat.util.AppUtils;

import app.worker.ActionCallback;
import app.worker.ArgumentDispatchRunnable;
import ir.belnerex.resal.R;

/**
 * Type 0 shows a two-button dialog; every other type downloads a file by its id
 * and reports progress and the result to the listener of that type.
 */
public final class FileDownloadTask implements Runnable {
    /**
     * Selects the branch of run. The dialog constructor always sets 0, and the download
     * constructor stores whatever value it is given.
     */
    public final int type;
    public final Activity activity;
    /**
     * The dialog title for type 0, or the id sent as file_id and passed to SaveFileTask for
     * downloads.
     */
    public final String fileIdOrTitle;
    /**
     * The dialog body for type 0, or for downloads a name that is only handed to SaveFileTask and
     * never sent in the request.
     */
    public final String fileNameOrMessage;
    /**
     * The confirm label, cast to String for type 0, or the download listener, whose class must
     * match the cast in the chosen branch.
     */
    public final Object listenerOrPositiveText;
    /**
     * The cancel label for type 0, or the target File that the download overwrites.
     */
    public final Object fileOrNegativeText;
    /**
     * The Runnable for the confirm button, or the FileDatabase passed to SaveFileTask.
     */
    public final Object fileDatabaseOrPositiveAction;
    /**
     * The Runnable for the cancel button, or the FileRecord passed to SaveFileTask.
     */
    public final Object recordOrNegativeAction;

    /**
     * positiveAction and negativeAction may be null, and then the matching button only closes the
     * dialog, because DismissDialogListener checks for null before it runs the action.
     */
    public FileDownloadTask(Dialog dialog, Activity activity, String title, String message, String positiveText, String negativeText, Runnable positiveAction, Runnable negativeAction) {
        type = 0;
        this.activity = activity;
        fileIdOrTitle = title;
        fileNameOrMessage = message;
        listenerOrPositiveText = positiveText;
        fileOrNegativeText = negativeText;
        fileDatabaseOrPositiveAction = positiveAction;
        recordOrNegativeAction = negativeAction;
    }

    /**
     * run works synchronously on the calling thread. The download branches do blocking network
     * I/O, so they must be run off the main thread, where Android rejects network calls.
     */
    @Override
    public final void run() {
        // Each case ends with its own return, so no branch falls through into the next.
        switch (this.type) {
            case 0:
                Dialog dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
                dialog.setContentView(LayoutInflater.from(activity).inflate(R.layout.dialog_download, null));
                // With setCancelable(false), neither the back key nor a touch outside closes the
                // dialog, so the two buttons are the only way out.
                dialog.setCancelable(false);
                // The title and body views are cast to AXEmojiTextView, so the layout must use
                // that class for these two ids or the cast throws.
                TextView headerTV = (AXEmojiTextView) dialog.findViewById(R.id.downloadTitle);
                TextView bodyTV = (AXEmojiTextView) dialog.findViewById(R.id.downloadBody);
                TextView goTV = dialog.findViewById(R.id.downloadConfirmText);
                TextView cancelTV = dialog.findViewById(R.id.downloadCancelText);
                CardView goCV = dialog.findViewById(R.id.downloadConfirm);
                CardView cancelCV = dialog.findViewById(R.id.downloadCancel);

                headerTV.setText(fileIdOrTitle);
                bodyTV.setText(fileNameOrMessage);
                goTV.setText((String) listenerOrPositiveText);
                cancelTV.setText((String) fileOrNegativeText);

                // Both buttons close the dialog after running their action. The listener types 0
                // and 1 take the same path, so the two values do not change behaviour.
                goCV.setOnClickListener(new DismissDialogListener((Runnable) fileDatabaseOrPositiveAction, dialog, 0));
                cancelCV.setOnClickListener(new DismissDialogListener((Runnable) recordOrNegativeAction, dialog, 1));
                dialog.show();
                return;

            case 1:
                // These casts run before the try, so a wrong activity or listener class throws out
                // of run instead of reaching the listener.
                String fileId = fileIdOrTitle;
                MessageActivity activity = (MessageActivity) this.activity;
                TransferListener callback = (TransferListener) listenerOrPositiveText;
                File file = (File) fileOrNegativeText;
                FileDatabase fdb = (FileDatabase) fileDatabaseOrPositiveAction;
                FileRecord record = (FileRecord) recordOrNegativeAction;
                String fileName = fileNameOrMessage;
                // A one-element holder that lets finally check whether a connection was ever
                // assigned. It stays null if building the URL or openConnection throws.
                final HttpURLConnection[] connection = new HttpURLConnection[1];

                try {
                    connection[0] = (HttpURLConnection) new URL(socket.SocketProvider.url() + "/getFile").openConnection();
                    connection[0].setRequestMethod("POST");
                    connection[0].setDoOutput(true);
                    // Connecting may take 15 seconds. The 30-second read timeout applies to each
                    // single read, not to the whole download, so a slow but steady transfer does
                    // not time out.
                    connection[0].setConnectTimeout(15000);
                    connection[0].setReadTimeout(30000);
                    connection[0].setRequestProperty("Content-Type", "application/json");

                    JSONObject input = new JSONObject();
                    input.put("file_id", fileId);
                    // The body is file_id plus whatever putLoginTokens writes into the same
                    // object, sent as UTF-8 JSON.
                    AppUtils.putLoginTokens(activity, input);
                    OutputStream os = connection[0].getOutputStream();
                    os.write(input.toString().getBytes("UTF-8"));
                    os.flush();
                    // Closing the request stream completes the POST body, and getResponseCode then
                    // blocks until the reply status arrives.
                    os.close();

                    int responseCode = connection[0].getResponseCode();

                    // Only an exact 200 counts as success. Any other status, other 2xx codes
                    // included, skips the file stream entirely, so an existing file at that path
                    // is neither truncated nor deleted.
                    if (responseCode == 200) {
                        // getContentLength returns -1 when no length is sent or the length exceeds
                        // int range, and then the loop writes the data but posts no progress.
                        int fileSize = connection[0].getContentLength();
                        try (InputStream in = connection[0].getInputStream();
                             FileOutputStream out = new FileOutputStream(file)) {
                            byte[] buffer = new byte[8192];
                            int bytesRead;
                            long totalBytesRead = 0;
                            // Starting at -1 makes the first computed percent, even 0, count as a
                            // change, so it is posted.
                            int lastProgress = -1;

                            while ((bytesRead = in.read(buffer)) != -1) {
                                out.write(buffer, 0, bytesRead);
                                totalBytesRead += bytesRead;

                                if (fileSize > 0) {
                                    // totalBytesRead is a long, so multiplying by 100 cannot
                                    // overflow. Integer division truncates: 8192 of 20000 bytes
                                    // gives 819200 / 20000 = 40, not 41. If more bytes arrive than
                                    // were announced, the value goes above 100.
                                    int progress = (int) ((totalBytesRead * 100) / fileSize);
                                    // Posting only on a change means one update per whole percent.
                                    // With a correct length that is at most 101 updates (0 to
                                    // 100), however many 8 KB reads occur.
                                    if (progress != lastProgress) {
                                        // A new Handler on the main looper is created for each
                                        // update and queues the callback. The loop does not wait
                                        // for the callback to run.
                                        new Handler(Looper.getMainLooper()).post(
                                                new ActionCallback(callback, progress, 2));
                                        lastProgress = progress;
                                    }
                                }
                            }

                            out.flush();
                        }

                        // This is queued only after both streams are closed, so the save step runs
                        // on the UI thread against a fully written file, with kind 0 for this
                        // branch.
                        activity.runOnUiThread(new SaveFileTask(fdb, fileId, record, fileName, file, callback, 0));
                    } else {
                        // A non-200 reply passes the connection object itself to the listener on
                        // the UI thread, with code 11.
                        activity.runOnUiThread(new ArgumentDispatchRunnable(callback, 11, connection[0]));
                    }
                } catch (Exception e) {
                    // Any exception removes the file, including one thrown before the output
                    // stream was opened, so a file already at that path is deleted too. The
                    // boolean result of delete is ignored.
                    file.delete();
                    // activity comes from a cast made before the try, so it is null only if the
                    // stored activity was null. In that case the error is dropped after the
                    // delete.
                    if (activity != null) {
                        activity.runOnUiThread(new ArgumentDispatchRunnable(callback, 12, e));
                    }
                } finally {
                    // Once a connection exists, disconnect runs on every path: after success,
                    // after an error status and after an exception.
                    if (connection[0] != null) {
                        connection[0].disconnect();
                    }
                }
                return;

            case 2:
                // Same steps as type 1, with a FileTransferListener, progress code 3, save kind 1
                // and error codes 13 and 14.
                String fileId1 = fileIdOrTitle;
                MessageActivity activity1 = (MessageActivity) this.activity;
                FileTransferListener callback1 = (FileTransferListener) listenerOrPositiveText;
                File file1 = (File) fileOrNegativeText;
                FileDatabase fdb1 = (FileDatabase) fileDatabaseOrPositiveAction;
                FileRecord record1 = (FileRecord) recordOrNegativeAction;
                String fileName1 = fileNameOrMessage;
                final HttpURLConnection[] connection1 = new HttpURLConnection[1];

                try {
                    connection1[0] = (HttpURLConnection) new URL(socket.SocketProvider.url() + "/getFile").openConnection();
                    connection1[0].setRequestMethod("POST");
                    connection1[0].setDoOutput(true);
                    connection1[0].setConnectTimeout(15000);
                    connection1[0].setReadTimeout(30000);
                    connection1[0].setRequestProperty("Content-Type", "application/json");

                    JSONObject input = new JSONObject();
                    input.put("file_id", fileId1);
                    AppUtils.putLoginTokens(activity1, input);
                    OutputStream os = connection1[0].getOutputStream();
                    os.write(input.toString().getBytes("UTF-8"));
                    os.flush();
                    os.close();

                    int responseCode = connection1[0].getResponseCode();

                    if (responseCode == 200) {
                        int fileSize = connection1[0].getContentLength();
                        try (InputStream in = connection1[0].getInputStream();
                             FileOutputStream out = new FileOutputStream(file1)) {
                            byte[] buffer = new byte[8192];
                            int bytesRead;
                            long totalBytesRead = 0;
                            int lastProgress = -1;

                            while ((bytesRead = in.read(buffer)) != -1) {
                                out.write(buffer, 0, bytesRead);
                                totalBytesRead += bytesRead;

                                if (fileSize > 0) {
                                    int progress = (int) ((totalBytesRead * 100) / fileSize);
                                    if (progress != lastProgress) {
                                        new Handler(Looper.getMainLooper()).post(
                                                new ActionCallback(callback1, progress, 3));
                                        lastProgress = progress;
                                    }
                                }
                            }

                            out.flush();
                        }

                        activity1.runOnUiThread(new SaveFileTask(fdb1, fileId1, record1, fileName1, file1, callback1, 1));
                    } else {
                        activity1.runOnUiThread(new ArgumentDispatchRunnable(callback1, 13, connection1[0]));
                    }
                } catch (Exception e) {
                    // As in type 1, the file is removed before code 14 is dispatched, so a failed
                    // download leaves no partial file.
                    file1.delete();
                    if (activity1 != null) {
                        activity1.runOnUiThread(new ArgumentDispatchRunnable(callback1, 14, e));
                    }
                } finally {
                    if (connection1[0] != null) {
                        connection1[0].disconnect();
                    }
                }
                return;

            // Same flow with a TransferListener, progress code 4, save kind 2 and error
            // codes 16 and 17.
            case 3:
                String fileId2 = fileIdOrTitle;
                MessageActivity activity2 = (MessageActivity) this.activity;
                TransferListener callback2 = (TransferListener) listenerOrPositiveText;
                File file2 = (File) fileOrNegativeText;
                FileDatabase fdb2 = (FileDatabase) fileDatabaseOrPositiveAction;
                FileRecord record2 = (FileRecord) recordOrNegativeAction;
                String fileName2 = fileNameOrMessage;
                final HttpURLConnection[] connection2 = new HttpURLConnection[1];

                try {
                    connection2[0] = (HttpURLConnection) new URL(socket.SocketProvider.url() + "/getFile").openConnection();
                    connection2[0].setRequestMethod("POST");
                    connection2[0].setDoOutput(true);
                    connection2[0].setConnectTimeout(15000);
                    connection2[0].setReadTimeout(30000);
                    connection2[0].setRequestProperty("Content-Type", "application/json");

                    JSONObject input = new JSONObject();
                    input.put("file_id", fileId2);
                    AppUtils.putLoginTokens(activity2, input);
                    OutputStream os = connection2[0].getOutputStream();
                    os.write(input.toString().getBytes("UTF-8"));
                    os.flush();
                    os.close();

                    int responseCode = connection2[0].getResponseCode();

                    if (responseCode == 200) {
                        int fileSize = connection2[0].getContentLength();
                        try (InputStream in = connection2[0].getInputStream();
                             FileOutputStream out = new FileOutputStream(file2)) {
                            byte[] buffer = new byte[8192];
                            int bytesRead;
                            long totalBytesRead = 0;
                            int lastProgress = -1;

                            while ((bytesRead = in.read(buffer)) != -1) {
                                out.write(buffer, 0, bytesRead);
                                totalBytesRead += bytesRead;


                                if (fileSize > 0) {
                                    int progress = (int) ((totalBytesRead * 100) / fileSize);
                                    if (progress != lastProgress) {
                                        new Handler(Looper.getMainLooper()).post(
                                                new ActionCallback(callback2, progress, 4));
                                        lastProgress = progress;
                                    }
                                }
                            }

                            out.flush();
                        }

                        // Types 1 and 3 cast to the same TransferListener class but pass different
                        // save kinds (0 and 2) and different progress codes (2 and 4).
                        activity2.runOnUiThread(new SaveFileTask(fdb2, fileId2, record2, fileName2, file2, callback2, 2));
                    } else {
                        activity2.runOnUiThread(new ArgumentDispatchRunnable(callback2, 16, connection2[0]));
                    }
                } catch (Exception e) {
                    file2.delete();
                    if (activity2 != null) {
                        activity2.runOnUiThread(new ArgumentDispatchRunnable(callback2, 17, e));
                    }
                } finally {
                    if (connection2[0] != null) {
                        connection2[0].disconnect();
                    }
                }
                return;

            // Type 4 runs in its own method with an ErrorCallback. The request and the streaming
            // are the same; only the way progress and errors are reported differs.
            case 4:
                downloadFile();
                return;

            // Every type not listed above, with a DownloadListener. Progress is posted through
            // runOnUiThread with code 6, saving uses kind 4, and a non-200 reply or an exception
            // dispatches code 21.
            default:
                String fileId3 = fileIdOrTitle;
                MessageActivity activity3 = (MessageActivity) this.activity;
                DownloadListener callback3 = (DownloadListener) listenerOrPositiveText;
                File file3 = (File) fileOrNegativeText;
                FileDatabase fdb3 = (FileDatabase) fileDatabaseOrPositiveAction;
                FileRecord record3 = (FileRecord) recordOrNegativeAction;
                String fileName3 = fileNameOrMessage;
                final HttpURLConnection[] connection3 = new HttpURLConnection[1];

                try {
                    connection3[0] = (HttpURLConnection) new URL(socket.SocketProvider.url() + "/getFile").openConnection();
                    connection3[0].setRequestMethod("POST");
                    connection3[0].setDoOutput(true);
                    connection3[0].setConnectTimeout(15000);
                    connection3[0].setReadTimeout(30000);
                    connection3[0].setRequestProperty("Content-Type", "application/json");

                    JSONObject input = new JSONObject();
                    input.put("file_id", fileId3);
                    AppUtils.putLoginTokens(activity3, input);
                    OutputStream os = connection3[0].getOutputStream();
                    os.write(input.toString().getBytes("UTF-8"));
                    os.flush();
                    os.close();

                    int responseCode = connection3[0].getResponseCode();

                    if (responseCode == 200) {
                        int fileSize = connection3[0].getContentLength();
                        try (InputStream in = connection3[0].getInputStream();
                             FileOutputStream out = new FileOutputStream(file3)) {
                            byte[] buffer = new byte[8192];
                            int bytesRead;
                            long totalBytesRead = 0;
                            int lastProgress = -1;

                            while ((bytesRead = in.read(buffer)) != -1) {
                                out.write(buffer, 0, bytesRead);
                                totalBytesRead += bytesRead;

                                if (fileSize > 0) {
                                    int progress = (int) ((totalBytesRead * 100) / fileSize);
                                    if (progress != lastProgress) {
                                        // Unlike types 1 to 3, progress goes through the
                                        // activity's runOnUiThread instead of a new Handler.
                                        // Called from this background thread, it also queues the
                                        // callback on the main thread.
                                        activity3.runOnUiThread(
                                                new ActionCallback(callback3, progress, 6));
                                        lastProgress = progress;
                                    }
                                }
                            }

                            out.flush();
                        }

                        activity3.runOnUiThread(new SaveFileTask(fdb3, fileId3, record3, fileName3, file3, callback3, 4));
                    } else {
                        // The status is wrapped in an IOException whose message is "HTTP " plus
                        // the code, so a 404 arrives as "HTTP 404". Both kinds of failure then
                        // reach the listener as code 21 with an exception.
                        activity3.runOnUiThread(new ArgumentDispatchRunnable(callback3, 21, new IOException("HTTP " + responseCode)));
                    }
                } catch (Exception e) {
                    file3.delete();
                    if (activity3 != null) {
                        activity3.runOnUiThread(new ArgumentDispatchRunnable(callback3, 21, e));
                    }
                } finally {
                    if (connection3[0] != null) {
                        connection3[0].disconnect();
                    }
                }
                return;
        }
    }

    /**
     * type picks the branch in run, and callback must be the class that branch casts to. That is
     * TransferListener for 1, FileTransferListener for 2, TransferListener for 3,
     * ErrorCallback for 4 and DownloadListener otherwise. type must not be 0, because that branch
     * casts these fields to dialog texts and runnables.
     */
    public FileDownloadTask(String fileId, MessageActivity activity, Object callback, File file, FileDatabase fdb, FileRecord record, String fileName, int type) {
        // activity is stored as a plain Activity, and each download branch casts it back to
        // MessageActivity.
        this.type = type;
        fileIdOrTitle = fileId;
        this.activity = activity;
        listenerOrPositiveText = callback;
        fileOrNegativeText = file;
        fileDatabaseOrPositiveAction = fdb;
        recordOrNegativeAction = record;
        fileNameOrMessage = fileName;
    }

    /**
     * The download for type 4. The streaming loop is the same, but it reports through an
     * ErrorCallback: progress and status go through ErrorReporter, and exceptions go through
     * ArgumentDispatchRunnable with code 20 after the file is deleted.
     */
    private void downloadFile() {
        String fileId = fileIdOrTitle;
        MessageActivity activity = (MessageActivity) this.activity;
        ErrorCallback callback = (ErrorCallback) listenerOrPositiveText;
        File file = (File) fileOrNegativeText;
        FileDatabase fdb = (FileDatabase) fileDatabaseOrPositiveAction;
        FileRecord record = (FileRecord) recordOrNegativeAction;
        String fileName = fileNameOrMessage;
        final HttpURLConnection[] connection = new HttpURLConnection[1];

        try {
            connection[0] = (HttpURLConnection) new URL(socket.SocketProvider.url() + "/getFile").openConnection();
            connection[0].setRequestMethod("POST");
            connection[0].setDoOutput(true);
            connection[0].setConnectTimeout(15000);
            connection[0].setReadTimeout(30000);
            connection[0].setRequestProperty("Content-Type", "application/json");

            JSONObject input = new JSONObject();
            input.put("file_id", fileId);
            AppUtils.putLoginTokens(activity, input);
            OutputStream os = connection[0].getOutputStream();
            os.write(input.toString().getBytes("UTF-8"));
            os.flush();
            os.close();

            int responseCode = connection[0].getResponseCode();

            if (responseCode == 200) {
                int fileSize = connection[0].getContentLength();
                try (InputStream in = connection[0].getInputStream();
                     FileOutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int bytesRead;
                    long totalBytesRead = 0;
                    int lastProgress = -1;

                    while ((bytesRead = in.read(buffer)) != -1) {
                        out.write(buffer, 0, bytesRead);
                        totalBytesRead += bytesRead;

                        if (fileSize > 0) {
                            int progress = (int) ((totalBytesRead * 100) / fileSize);
                            if (progress != lastProgress) {
                                // Progress and the final status both go through ErrorReporter and
                                // are told apart by its last argument: 1 here with the percent, 0
                                // below with the HTTP status.
                                activity.runOnUiThread(
                                        new ErrorReporter(callback, progress, 1));
                                lastProgress = progress;
                            }
                        }
                    }

                    out.flush();
                }

                // Save kind 3 is used only by this method.
                activity.runOnUiThread(new SaveFileTask(fdb, fileId, record, fileName, file, callback, 3));
            } else {
                // Here the listener gets the bare status number, such as 404, instead of the
                // connection or an exception as in the other branches.
                activity.runOnUiThread(new ErrorReporter(callback, responseCode, 0));
            }
        } catch (Exception e) {
            file.delete();
            if (activity != null) {
                // The exception path uses ArgumentDispatchRunnable with code 20 rather than
                // ErrorReporter, so the callback gets the exception object itself.
                activity.runOnUiThread(new ArgumentDispatchRunnable(callback, 20, e));
            }
        } finally {
            if (connection[0] != null) {
                connection[0].disconnect();
            }
        }
    }
}
