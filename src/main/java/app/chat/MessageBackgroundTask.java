package app.chat;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.view.View;

import app.worker.ArgumentDispatchRunnable;

import ir.belnerex.resal.MessageActivity;

import java.util.ArrayList;

/**
 * Background work for MessageActivity, picked by type. Cases 2 and 3 are identical and both hide
 * the two page loaders.
 */
public final class MessageBackgroundTask implements Runnable {
    public final int type;
    public final MessageActivity activity;

    public MessageBackgroundTask(MessageActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                // The reply panel is hidden only while the main video is playing; otherwise
                // nothing changes.
                if (activity.mainVideoView.isPlaying()) {
                    activity.animatePlayerPanels(false);
                    return;
                }
                return;
            case 1:
                Uri uri = activity.videoUri;
                ArrayList arrayList = new ArrayList();
                MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                try {
                    // A source without a duration gives null metadata, so parseLong throws. The
                    // catch then still delivers whatever frames were collected.
                    mediaMetadataRetriever.setDataSource(activity, uri);
                    // 20 thumbnails spread evenly over the video duration
                    long parseLong = Long.parseLong(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 20;
                    for (int i = 0; i < 20; i++) {
                        // The duration is in ms and frame times are in microseconds, hence
                        // the factor of 1000. For a 60000 ms video the step is 3000, and frames
                        // are taken at 0 to 57 s, never the very end. Videos under 20 ms get a
                        // step of 0, so every frame is taken at time 0.
                        Bitmap frameAtTime = mediaMetadataRetriever.getFrameAtTime(i * parseLong * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                        // Frames that fail to decode are skipped, so the list may hold fewer than
                        // 20.
                        if (frameAtTime != null) {
                            Bitmap createScaledBitmap = Bitmap.createScaledBitmap(frameAtTime, 80, 60, false);
                            arrayList.add(createScaledBitmap);
                            // createScaledBitmap can return its input unchanged, and recycling it
                            // then would destroy the kept thumbnail.
                            if (frameAtTime != createScaledBitmap) {
                                frameAtTime.recycle();
                            }
                        }
                    }
                } catch (Exception e4) {
                    e4.printStackTrace();
                } finally {
                    try {
                        mediaMetadataRetriever.release();
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }
                }
                // The list is delivered on the UI thread even if it is empty or extraction failed.
                activity.runOnUiThread(new ArgumentDispatchRunnable(activity, 9, arrayList));
                return;
            case 2:
                activity.olderLoader.setVisibility(View.GONE);
                activity.newerLoader.setVisibility(View.GONE);
                return;
            case 3:
                activity.olderLoader.setVisibility(View.GONE);
                activity.newerLoader.setVisibility(View.GONE);
                return;
            default:
                                activity.loadingShimmer.setVisibility(View.VISIBLE);
                activity.loadingShimmer.startShimmer();
                return;
        }
    }
}
