/*
 * Static helpers that each wrap a single Android framework call. They look up and create
 * notification channels by fixed ids, build one-shot vibrations at the default amplitude, and set
 * configuration, canvas, StrictMode and SeekBar options. None keeps state, and each call needs API
 * level 26 or higher, so callers must check the device level first.
 */
package app.core;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.StrictMode;
import android.os.VibrationEffect;
import android.widget.SeekBar;

public abstract class DeviceCompat {

    /**
     * Returns null when no channel with this id has been created.
     */
    public static NotificationChannel getFcmFallbackChannel(NotificationManager manager) {
        return manager.getNotificationChannel("fcm_fallback_notification_channel");
    }

    /**
     * The channel is only built here; it is not registered until it is passed to
     * NotificationManager.createNotificationChannel.
     */
    public static NotificationChannel createFcmFallbackChannel(String name) {
        return new NotificationChannel("fcm_fallback_notification_channel", name, NotificationManager.IMPORTANCE_DEFAULT);
    }

    public static NotificationChannel getAvailabilityChannel(NotificationManager manager) {
        return manager.getNotificationChannel("com.google.android.gms.availability");
    }

    public static NotificationChannel createAvailabilityChannel(String name) {
        return new NotificationChannel("com.google.android.gms.availability", name, NotificationManager.IMPORTANCE_HIGH);
    }

    public static NotificationChannel createMessagesChannel(String name) {
        return new NotificationChannel("messages", name, NotificationManager.IMPORTANCE_HIGH);
    }

    public static VibrationEffect createShortVibration() {
        // Only the 50 ms length differs from the brief variant.
        return VibrationEffect.createOneShot(50L, VibrationEffect.DEFAULT_AMPLITUDE);
    }

    /**
     * A 30 ms one-shot at the device's default amplitude.
     */
    public static VibrationEffect createBriefVibration() {
        return VibrationEffect.createOneShot(30L, VibrationEffect.DEFAULT_AMPLITUDE);
    }

    public static void setColorMode(Configuration config, int mode) {
        config.colorMode = mode;
    }

    public static void clipOut(Canvas canvas, RectF rect) {
        canvas.clipOutRect(rect);
    }

    public static void enableUnbufferedIoDetection(StrictMode.ThreadPolicy.Builder builder) {
        builder.detectUnbufferedIo();
    }

    /**
     * Fixes the lower bound at 10, so progress below 10 cannot be selected.
     */
    public static void applyMinValue(SeekBar seekBar) {
        seekBar.setMin(10);
    }
}
