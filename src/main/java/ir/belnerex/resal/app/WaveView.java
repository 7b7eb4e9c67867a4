/*
 * Plays one audio file through MediaPlayer while drawing a generated bar waveform whose bars up to
 * progress use paintPlayed. loadAudio fills the bars and calls preparePlayer; play, pause and the
 * seek methods keep player, isPlaying, currentPosition, progress and totalDuration in step, and
 * report to listener.onProgress. While playing, a DeferredTask is posted on the main-thread
 * handler, and cancelProgressUpdates removes it. Touch drags move progress through seekToPixel,
 * and lifting the finger passes the final progress to listener.onAmplitude.
 */
package ir.belnerex.resal.app;

import emoji.EmojiHelper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.chat.PlayerErrorListener;
import app.chat.DeferredTask;

import app.chat3.RecordCallback;
import app.chat3.CompletionListener;

import java.io.IOException;
import java.util.ArrayList;

public class WaveView extends View {
    public final ArrayList<Float> waveformSamples = new ArrayList<>();
    public MediaPlayer player;
    public String currentFilePath;

    public float progress = 0f;
    public final int barWidth = 6;
    public final int barGap = 2;
    public final int minBarHeight = 15;
    /**
     * In pixels, set from 30dp in the constructor, which also turns cornerRadius into pixels.
     */
    public final int maxBarHeight;

    public float cornerRadius = 4;
    public final RectF barRect = new RectF();
    public final Paint paintUnplayed;
    public final Paint paintPlayed;
    public final Paint paintCursor;

    public final Handler handler;
    public DeferredTask progressUpdater;
    public boolean dragging = false;

    public long currentPosition = 0;
    public long totalDuration = 0;
    public boolean isPlaying = false;
    public String sourcePath;
    public RecordCallback listener;

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paintUnplayed = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintUnplayed.setColor(Color.parseColor("#ffffff"));
        paintUnplayed.setStyle(Paint.Style.FILL);

        paintPlayed = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintPlayed.setColor(Color.parseColor("#9E9E9E"));
        paintPlayed.setStyle(Paint.Style.FILL);

        // 👇 paintCursor — خط عمودی روی نقطه progress
        paintCursor = new Paint(Color.parseColor("#ffffff"));
        paintCursor.setColor(0xFF2196F3);
        paintCursor.setStrokeWidth(3f); // ضخامت خط عمودی

        // 👇 ارتفاع بیشینه موج
        maxBarHeight = dpToPx(30);
        cornerRadius = dpToPx(3);

        handler = new Handler(Looper.getMainLooper());
    }
    public final int dpToPx(int dp) {
        return Math.round(dp * getContext().getResources().getDisplayMetrics().density);
    }

    /**
     * Releases any existing player first, stopping it if it is playing and cancelling updates. It
     * then prepares a new one synchronously from sourcePath, so the call blocks until the file is
     * ready, and reports (0, duration) to the listener. Only IOException is caught; other
     * exceptions from setDataSource or prepare propagate to the caller.
     */
    public final void preparePlayer() {
        try {
            if (player != null) {
                cancelProgressUpdates();
                if (player != null) {
                    if (isPlaying) player.stop();
                    player.release();
                    player = null;
                }
                isPlaying = false;
            }
            player = new MediaPlayer();
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build();
            player.setAudioAttributes(audioAttributes);
            player.setDataSource(sourcePath);
            player.prepare(); // آماده‌سازی
            totalDuration = player.getDuration();

            player.setOnCompletionListener(new CompletionListener(1, this));

            player.setOnErrorListener(new PlayerErrorListener(2, this));

            if (listener != null) listener.onProgress(0L, totalDuration);

        } catch (IOException e) {
            e.printStackTrace();
            // A player that could not be prepared is dropped, so play() does nothing for it.
            player.release();
            player = null;
        }
    }

    public final void loadAudio(String path) {
        currentFilePath = path; // 🔥 ذخیره مسیر
        sourcePath = path;
        waveformSamples.clear();
        // Integer division throughout: at density 2, dpToPx(180) is 360, so (360 + 2) / (6 + 2)
        // gives 45 bars.
        int estimatedBars = (int) ((dpToPx(180) + barGap) / (barWidth + barGap));
        for (int i = 0; i < estimatedBars; i++) {
            double t = i;
            // The bars are synthetic, not read from the file: each bar's height is 0.3 + 0.3
            // sin(0.2i) + 0.2 sin(0.5i) plus a random part in [0, 0.2), capped at 1. Its range is
            // therefore -0.2 to 1.
            float baseWave = (float) (Math.sin(t * 0.2) * 0.3 + 0.3);
            float midWave = (float) (Math.sin(t * 0.5) * 0.2);
            float rand = (float) (Math.random() * 0.2);
            float ampFinal = Math.min(1f, baseWave + midWave + rand);
            waveformSamples.add(ampFinal);
        }

        invalidate();
        preparePlayer();
    }

    /**
     * Does nothing unless playing; it reports the last stored currentPosition rather than reading
     * the player's position.
     */
    public final void pause() {
        if (player != null && isPlaying) {
            player.pause();
            isPlaying = false;
            cancelProgressUpdates();
            if (listener != null) listener.onProgress(currentPosition, totalDuration);
        }
    }

    /**
     * Progress is clamped to 0..1, while the seek position uses fraction as given. A fraction of
     * 0.5 with a 60000 ms duration seeks to 30000.
     */
    public final void seekToFraction(float fraction) {
        progress = Math.max(0, Math.min(1f, fraction));
        invalidate();

        if (player != null) {
            totalDuration = player.getDuration();
            int newPosition = (int) (fraction * totalDuration);
            player.seekTo(newPosition);  // ← این مهمه! بدون prepare
            currentPosition = newPosition;

            if (listener != null)
                listener.onProgress(currentPosition, totalDuration);
        }
    }

    public final void play() {
        if (player == null || isPlaying) return;

        try {
            // Playback that is within 100 ms of the end, or past it, restarts from the beginning;
            // with a duration of 60000, a position of 59950 seeks to 0.
            if (currentPosition >= totalDuration - 100) {
                seekToFraction(0f);
                currentPosition = 0;
                progress = 0f;
            }

            player.start();
            isPlaying = true;
            cancelProgressUpdates();

            progressUpdater = new DeferredTask(9, this);
            handler.post(progressUpdater);

        } catch (IllegalStateException e) {
            e.printStackTrace();
            preparePlayer();
            if (player != null) {
                player.start();
                isPlaying = true;
                cancelProgressUpdates();
                progressUpdater = new DeferredTask(9, this);
                handler.post(progressUpdater);
            }
        }
    }

    /**
     * Clearing the reference lets the next play() post a new updater without leaving the old one
     * queued.
     */
    public final void cancelProgressUpdates() {
        if (progressUpdater != null) {
            handler.removeCallbacks(progressUpdater);
            progressUpdater = null;
        }
    }

    public String getCurrentFilePath() {
        return currentFilePath;
    }

    public long getCurrentPosition() {
        return currentPosition;
    }

    public long getTotalDuration() {
        return totalDuration;
    }

    public float getProgress() {
        return progress;
    }

    public int getProgressPercent() {
        return (int) (progress * 100);
    }

    public long getRemainingTime() {
        return totalDuration - currentPosition;
    }

    public String getRemainingTimeFormatted() {
        long remaining = getRemainingTime();
        return EmojiHelper.formatTime(remaining);
    }

    /**
     * Maps x across the view width to progress and updates currentPosition, but does not move the
     * player. With width 360 and x=90, progress is 0.25, which is 15000 ms of a 60000 ms clip.
     */
    public final void seekToPixel(float x) {
        int width = getWidth();
        progress = Math.max(0, Math.min(1, x / width));
        invalidate();

        if (player != null) {
            currentPosition = (long) (progress * totalDuration);
        }
        if (listener != null)
            listener.onProgress(currentPosition, totalDuration);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (waveformSamples.isEmpty()) return;

        int totalBars = waveformSamples.size();
        if (totalBars == 0) return;

        float usableWidth = getWidth();
        float barSpace = usableWidth / (float) totalBars;
        // Bar width comes from the measured width, not from barWidth; at 360px with 45 bars each
        // slot is 8 and each bar 6 wide.
        int realBarWidth = (int) (barSpace - barGap);

        for (int i = 0; i < totalBars; i++) {
            float amp = waveformSamples.get(i);
            int barHeight = (int) (minBarHeight + amp * (maxBarHeight - minBarHeight));

            int top = (getHeight() - barHeight) / 2;
            int left = (int) (i * barSpace);

            // اعمال gap بین بارها
            left += barGap / 2;

            // A bar counts as played when its start fraction is at or below progress, so at
            // progress 0 the first bar is already drawn as played.
            Paint p = ((float) i / totalBars) <= progress ? paintPlayed : paintUnplayed;

            barRect.set(left, top, left + realBarWidth, top + barHeight);
            canvas.drawRoundRect(barRect, cornerRadius, cornerRadius, p);
        }

// 👇 حالا بعد از رسم موج، لکه و خط عمودی رو روی نقطه progress رسم کن
        int cursorX = (int) (progress * getWidth());

// لکه‌ی وسطی
        Paint dot = new Paint(Paint.ANTI_ALIAS_FLAG);
        dot.setColor(0xFF2196F3);
        dot.setStyle(Paint.Style.FILL);
        // A 2dp dot marks the playback position at the vertical centre, under the cursor line
        // drawn next.
        canvas.drawCircle(cursorX, getHeight() / 2, dpToPx(2), dot); // شعاع 2dp

// خط عمودی
        canvas.drawLine(cursorX, 0, cursorX, getHeight(), paintCursor);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored: the view is always 180x30dp, the width loadAudio assumes
        // for its bar count.
        int desiredWidth = dpToPx(180);
        int desiredHeight = dpToPx(30);

        setMeasuredDimension(desiredWidth, desiredHeight);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // ACTION_DOWN stops scrolling parents from taking the drag; ACTION_UP hands interception
        // back and reports the final progress. Other actions fall through to View's default
        // handling.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragging = true;
                seekToPixel(event.getX());
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging) seekToPixel(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
                dragging = false;
                getParent().requestDisallowInterceptTouchEvent(false);
                if (listener != null) listener.onAmplitude(progress);
                return true;
        }
        return super.onTouchEvent(event);
    }

    public void setOnWaveViewListener(RecordCallback listener) {
        this.listener = listener;
    }

    /**
     * Takes dp and stores pixels, matching the conversion done in the constructor.
     */
    public void setCornerRadius(int dpValue) {
        this.cornerRadius = dpToPx(dpValue);
        invalidate(); // مهم: برای دوباره کشیدن نمایش
    }

}
