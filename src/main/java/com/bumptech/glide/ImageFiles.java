package com.bumptech.glide;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import app.chat3.DownloadTask;
import app.chat3.FileDatabase;
import app.chat3.FileDownloadTask;
import app.chat3.FileTransferListener;
import app.chat3.ResultListener;

import common.AttributeReader;

import ir.belnerex.resal.MessageActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

import requests.FileRecord;

/** The app's chat-file helpers for uploads and images (kept in Glide's package by the code's names); also maps the emoji font file. */
public class ImageFiles {

    /** Uploads file as type ("file", "music", "image", "video", "voice") on a new thread; callback gets progress and {file_id}. */
    public static void uploadFile(Activity activity, ResultListener callback, File file, String type) {
        new Thread(new DownloadTask(activity, callback, file, type)).start();
    }

    /** The stored image of fileId, or null. */
    public static File getImageFile(Context context, String fileId) {
        return new FileDatabase(context).getFile(context, fileId);
    }

    /** Downloads image fileId (original name) into the image store; listener hears progress, the saved file or the error. */
    public static void downloadImage(MessageActivity activity, String fileId, String name, FileTransferListener listener) {
        FileRecord record = FileDatabase.createRecord(activity, "image", name);
        new Thread(new FileDownloadTask(fileId, activity, listener, new File(record.path), new FileDatabase(activity), record, name, 2)).start();
    }

    /** Opens stored image fileId in a viewer app. */
    public static void openImage(MessageActivity activity, String fileId) {
        AttributeReader.openFile(activity, fileId);
    }

    /** The font file at uri mapped read-only into memory, or null when it can't be opened. */
    public static MappedByteBuffer mapFontFile(Context context, Uri uri) {
        try (ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(uri, "r", null)) {
            if (pfd == null) {
                return null;
            }
            try (FileInputStream in = new FileInputStream(pfd.getFileDescriptor())) {
                FileChannel channel = in.getChannel();
                return channel.map(FileChannel.MapMode.READ_ONLY, 0, channel.size());
            }
        } catch (IOException e) {
            return null;
        }
    }
}
