package com.bumptech.glide;

import android.app.ActivityThread;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.net.Uri;

import app.chat3.TransferListener;
import app.chat3.FileDatabase;
import app.core.MetadataRepo;
import app.chat3.FileDownloadTask;

import ir.belnerex.resal.MessageActivity;

import java.io.File;
import java.nio.ByteBuffer;

import kotlin.coroutines.CoroutineContext;

import requests.FileRecord;

/**
 * The app's helpers for chat music and video trimming (kept in Glide's package by the code's
 * names). An instance is the emoji font loader's callback: onLoaded with the loaded repo, onFailed on failure.
 */
public abstract class MusicFiles {

    public abstract void onLoaded(MetadataRepo repo);

    public abstract void onFailed(Throwable throwable);

    /** CoroutineContext.plus for a single element, as the Kotlin library does it. */
    public static CoroutineContext plusContext(CoroutineContext.Element element, CoroutineContext context) {
        return CoroutineContext.DefaultImpls.plus(element, context);
    }

    /** Path of the stored audio file fileId, or null. */
    public static String getMusicPath(Context context, String fileId) {
        File file = new FileDatabase(context).getFile(context, fileId);
        return file == null ? null : file.getAbsolutePath();
    }

    /** The cover picture embedded in the audio file at path, or null. */
    public static Bitmap readCoverArt(String path) {
        if (path == null) {
            return null;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            byte[] art = retriever.getEmbeddedPicture();
            return art == null ? null : BitmapFactory.decodeByteArray(art, 0, art.length);
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /** Downloads music fileId (original name) into the music store; listener hears progress, the end or the failure. */
    public static void downloadMusic(MessageActivity activity, String fileId, String name, TransferListener listener) {
        FileRecord record = FileDatabase.createRecord(activity, "music", name);
        new Thread(new FileDownloadTask(fileId, activity, listener, new File(record.path), new FileDatabase(activity), record, name, 3)).start();
    }

    /** Copies the part startMs..endMs of video in (its video and audio tracks, no re-encoding) to the file out. */
    public static void trimVideo(Uri in, Uri out, long startMs, long endMs) throws Exception {
        MediaExtractor extractor = new MediaExtractor();
        if (in.getScheme() == null || "file".equals(in.getScheme())) {
            extractor.setDataSource(in.getPath());
        } else {
            extractor.setDataSource(ActivityThread.currentApplication(), in, null);
        }
        MediaMuxer muxer = new MediaMuxer(out.getPath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        int[] tracks = new int[extractor.getTrackCount()];
        int bufferSize = 1 << 20;
        for (int t = 0; t < tracks.length; t++) {
            MediaFormat format = extractor.getTrackFormat(t);
            String mime = format.getString(MediaFormat.KEY_MIME);
            tracks[t] = -1;
            if (mime != null && (mime.startsWith("video/") || mime.startsWith("audio/"))) {
                extractor.selectTrack(t);
                tracks[t] = muxer.addTrack(format);
                if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                    bufferSize = Math.max(bufferSize, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
                }
            }
        }
        ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        extractor.seekTo(startMs * 1000, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
        muxer.start();
        long base = -1;
        try {
            while (true) {
                info.size = extractor.readSampleData(buffer, 0);
                long time = extractor.getSampleTime();
                if (info.size < 0 || time > endMs * 1000) {
                    break;
                }
                if (base < 0) {
                    base = time;
                }
                info.offset = 0;
                info.presentationTimeUs = Math.max(0, time - base);
                info.flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0 ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                int track = tracks[extractor.getSampleTrackIndex()];
                if (track >= 0) {
                    muxer.writeSampleData(track, buffer, info);
                }
                extractor.advance();
            }
            muxer.stop();
        } finally {
            muxer.release();
            extractor.release();
        }
    }
}
