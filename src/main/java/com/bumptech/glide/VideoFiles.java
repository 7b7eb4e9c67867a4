package com.bumptech.glide;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import androidx.core.provider.FontRequest;
import androidx.emoji2.text.FontRequestConfig;
import androidx.emoji2.text.FontRequestMetadataLoader;

import app.chat3.DownloadTask;
import app.chat3.ErrorCallback;
import app.chat3.FileDatabase;
import app.chat3.FileDownloadTask;

import common.AttributeReader;

import ir.belnerex.resal.MessageActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.emoji2.text.FontRequestEmojiCompatConfig.FontProviderHelper;

import requests.FileRecord;

/** The app's helpers for chat videos and user avatars (kept in Glide's package by the code's names); also finds the emoji font. */
public class VideoFiles {

    /** The stored video of fileId, or null. */
    public static File getVideoFile(Context context, String fileId) {
        return new FileDatabase(context).getFile(context, fileId);
    }

    /** Downloads video fileId (original name) into the video store; listener hears progress, the end or the error. */
    public static void downloadVideo(MessageActivity activity, String fileId, String name, ErrorCallback listener) {
        FileRecord record = FileDatabase.createRecord(activity, "video", name);
        new Thread(new FileDownloadTask(fileId, activity, listener, new File(record.path), new FileDatabase(activity), record, name, 4)).start();
    }

    /** Opens stored video fileId in a player app. */
    public static void openVideo(MessageActivity activity, String fileId) {
        AttributeReader.openFile(activity, fileId);
    }

    private static File avatarFile(Context context, String avatar) {
        File dir = new File(context.getFilesDir(), "avatars");
        dir.mkdirs();
        return new File(dir, avatar);
    }

    /** True when avatar is stored on this device. */
    public static boolean hasAvatar(Context context, String avatar) {
        File file = avatarFile(context, avatar);
        return file.exists() && file.length() > 0;
    }

    /** The stored avatar, or null. */
    public static Bitmap readAvatar(Context context, String avatar) {
        return hasAvatar(context, avatar) ? BitmapFactory.decodeFile(avatarFile(context, avatar).getAbsolutePath()) : null;
    }

    /** The stored avatar; when missing it is downloaded in the background into view, and null is returned. */
    public static Bitmap loadAvatar(Context context, String avatar, ImageView view) {
        Bitmap bitmap = readAvatar(context, avatar);
        if (bitmap == null) {
            new Thread(new DownloadTask(avatar, context, avatarFile(context, avatar), view)).start();
        }
        return bitmap;
    }

    /** The emoji font config from the system's emoji font provider, or null when the device has none. */
    public static FontRequestConfig emojiFontConfig(Context context) {
        PackageManager pm = context.getPackageManager();
        for (ResolveInfo info : pm.queryIntentContentProviders(new Intent("androidx.content.action.LOAD_EMOJI_FONT"), 0)) {
            ProviderInfo provider = info.providerInfo;
            if (provider == null || provider.applicationInfo == null || (provider.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                continue;
            }
            try {
                List<byte[]> certs = new ArrayList<>();
                for (Signature signature : pm.getPackageInfo(provider.packageName, PackageManager.GET_SIGNATURES).signatures) {
                    certs.add(signature.toByteArray());
                }
                FontRequest request = new FontRequest(provider.authority, provider.packageName, "emojicompat-emoji-font", Collections.singletonList(certs));
                return new FontRequestConfig(new FontRequestMetadataLoader(context, request, new FontProviderHelper()));
            } catch (PackageManager.NameNotFoundException e) {
                return null;
            }
        }
        return null;
    }
}
