package common;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.TypedValue;
import android.widget.Toast;

import app.chat.util.AppUtils;
import app.chat3.FileDatabase;
import app.chat3.FileDownloadTask;
import app.chat3.TransferListener;

import ir.belnerex.resal.MessageActivity;

import java.io.File;

import requests.FileRecord;

/** The app's small static helpers: messages, theme attributes and chat files of type "file". */
public final class AttributeReader {

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showMessage(Activity activity, String text) {
        showToast(activity, text);
    }

    /** A message arrived for another chat than the open one: sound the new-message tone. */
    public static void handleGuid(MessageActivity activity, String guidId) {
        activity.playSoundThrottled(activity);
    }

    public static boolean getBoolean(Context context, int attr, boolean def) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(attr, value, true) && value.type == TypedValue.TYPE_INT_BOOLEAN) {
            return value.data != 0;
        }
        return def;
    }

    /** Opens a stored chat file in another app, by the MIME type kept with its record. */
    public static void openFile(Activity activity, String fileId) {
        FileDatabase db = new FileDatabase(activity);
        File file = db.getFile(activity, fileId);
        FileRecord record = db.findRecord(fileId);
        Uri uri = file == null ? null : AppUtils.getFileUri(activity, file);
        if (uri == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, record.mimeType == null ? "*/*" : record.mimeType);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showToast(activity, e.getMessage());
        }
    }

    /** Downloads chat file fileId (original name fileName) in the background; listener hears progress and the end. */
    public static void downloadFile(MessageActivity activity, String fileId, String fileName, TransferListener listener) {
        FileDatabase db = new FileDatabase(activity);
        FileRecord record = FileDatabase.createRecord(activity, "file", fileName);
        new Thread(new FileDownloadTask(fileId, activity, listener, new File(record.path), db, record, fileName, 1)).start();
    }
}
