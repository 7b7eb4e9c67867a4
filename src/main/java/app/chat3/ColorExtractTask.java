/*
 * Background task that takes one frame from a video source, averages its colour and then, on the
 * main thread, fades a story screen's background to a darkened version of that colour.
 * doInBackground reads the frame, scales it and calls averageColor. onPostExecute converts the
 * result and animates it, but only when callback has been set by then. An extraction exception or
 * a missing frame yields a fixed fallback colour instead.
 */
package app.chat3;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import app.ui.ViewAnimatorListener;

import ir.belnerex.resal.ShowStoryActivity;

import java.io.IOException;
import java.util.HashMap;

public final class ColorExtractTask extends AsyncTask {
    /**
     * Its owner must be a ShowStoryActivity whose backgroundView gets tinted; while this is null
     * the result is dropped.
     */
    public androidx.fragment.app.MultiModeInsetsCallback callback;

    /**
     * Returns black for a null bitmap or one with no pixels; otherwise returns an opaque colour
     * whose channels are the integer means of the sampled pixels, ignoring alpha.
     */
    public static int averageColor(Bitmap bitmap) {
        if (bitmap != null) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int pixelCount = width * height;
            int[] pixels = new int[pixelCount];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            for (int i = 0; i < pixelCount; i++) {
                int pixel = pixels[i];
            }
            /* Average every third pixel in both directions */
            int sampleWidth = bitmap.getWidth();
            int sampleHeight = bitmap.getHeight();
            long red = 0;
            int count = 0;
            long green = 0;
            long blue = 0;
            // On the 50×50 bitmap that doInBackground passes in, x and y each take 17 values (0,
            // 3, … 48), so 289 pixels are averaged.
            for (int y = 0; y < sampleHeight; y += 3) {
                for (int x = 0; x < sampleWidth; x += 3) {
                    int pixel = bitmap.getPixel(x, y);
                    red += (pixel >> 16) & 255;
                    green += (pixel >> 8) & 255;
                    blue += pixel & 255;
                    count++;
                }
            }
            if (count != 0) {
                long samples = count;
                return Color.rgb((int) (red / samples), (int) (green / samples), (int) (blue / samples));
            }
        }
        return Color.BLACK;
    }

    @Override
    public final Object doInBackground(Object[] objArr) {
        // Only the first element of the String array is used, as the data source, with an empty
        // header map.
        String dataSource = ((String[]) objArr)[0];
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            try {
                mediaMetadataRetriever.setDataSource(dataSource, new HashMap());
                // Time is in microseconds (1 s). Clips with no frame there fall back to the first
                // frame.
                Bitmap frame = mediaMetadataRetriever.getFrameAtTime(1000000L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                if (frame == null) {
                    frame = mediaMetadataRetriever.getFrameAtTime(0L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                }
                if (frame != null) {
                    // Scaling to 50×50 bounds the sampling cost; the full frame is recycled right
                    // after because only the scaled copy is read.
                    Bitmap scaled = Bitmap.createScaledBitmap(frame, 50, 50, true);
                    frame.recycle();
                    return Integer.valueOf(averageColor(scaled));
                }
            } catch (Exception e2) {
                Log.e("ColorExtractor", "Error extracting color", e2);
            }
            return Integer.valueOf(Color.parseColor("#1A1A2E"));
        } finally {
            try {
                mediaMetadataRetriever.release();
            } catch (IOException e4) {
                throw new RuntimeException(e4);
            }
        }
    }

    @Override
    public final void onPostExecute(Object obj) {
        Integer num = (Integer) obj;
        androidx.fragment.app.MultiModeInsetsCallback callback = this.callback;
        if (callback != null) {
            int intValue = num.intValue();
            View view = ((ShowStoryActivity) callback.owner).backgroundView;
            float[] hsv = new float[3];
            Color.colorToHSV(intValue, hsv);
            // Hue and saturation are kept while brightness is cut to 30%, so a value of 0.8
            // becomes 0.24.
            hsv[2] = hsv[2] * 0.3f;
            int darkColor = Color.HSVToColor(hsv);
            // Fades from the view's current solid colour to the dark one over 800 ms, slowing
            // toward the end; the mode-4 listener receives each frame.
            ValueAnimator animator = ValueAnimator.ofArgb(view.getSolidColor(), darkColor);
            animator.setDuration(800L);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.addUpdateListener(new ViewAnimatorListener(4, view));
            animator.start();
        }
    }
}
