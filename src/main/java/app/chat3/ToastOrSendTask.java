/*
 * Runnable acting on the VoiceRecordPanel that owns the held MultiModeCallback. Mode 0 shows its
 * text as a toast and closes the recording overlay. Any other mode treats the text as the path of
 * a finished recording. It stops the timer ticks and hands the file, its name and its size to the
 * send target's MessageActivity.
 */
package app.chat3;

import android.util.Base64;
import android.widget.Toast;

import app.chat.MessagePopupListener;
import app.chat.DeferredTask;

import com.bumptech.glide.manager.MultiModeCallback;

import ir.belnerex.resal.MessageActivity;

import java.io.File;
import java.io.FileInputStream;

public final class ToastOrSendTask implements Runnable {
    public final String message;
    public final int mode;
    public final MultiModeCallback holder;

    public ToastOrSendTask(MultiModeCallback holder, String text, int mode) {
        this.mode = mode;
        this.holder = holder;
        this.message = text;
    }

    @Override
    public final void run() {
        String text = this.message;
        MultiModeCallback holder = this.holder;
        switch (this.mode) {
            case 0:
                VoiceRecordPanel voiceRecordPanel = (VoiceRecordPanel) holder.owner;
                Toast.makeText(voiceRecordPanel.activity, text, Toast.LENGTH_SHORT).show();
                // hideOverlay also clears the recording flags and takes the tick task off the
                // handler.
                voiceRecordPanel.hideOverlay();
                return;
            default:
                VoiceRecordPanel voiceRecordPanel2 = (VoiceRecordPanel) holder.owner;
                // The tick task comes off the handler before sending, whether or not anything ends
                // up being sent.
                DeferredTask deferredTask = voiceRecordPanel2.tickRunnable;
                if (deferredTask != null) {
                    voiceRecordPanel2.handler.removeCallbacks(deferredTask);
                }
                // Nothing is sent when sendTarget is null or the file is missing.
                MessagePopupListener messagePopupListener = voiceRecordPanel2.sendTarget;
                if (messagePopupListener != null) {
                    MessageActivity messageActivity = messagePopupListener.activity;
                    // In this mode the text is used as a file path.
                    File file = new File(text);
                    if (file.exists()) {
                        try {
                            // The whole file is read into memory. Its byte count goes to
                            // sendVoiceMessage as decimal text, e.g. "48213".
                            byte[] bytes = new byte[(int) file.length()];
                            FileInputStream fileInputStream = new FileInputStream(file);
                            fileInputStream.read(bytes);
                            fileInputStream.close();
                            Base64.encodeToString(bytes, Base64.NO_WRAP);
                            messageActivity.sendVoiceMessage(file, file.getName(), String.valueOf(bytes.length));
                            return;
                        } catch (Exception e) {
                            // Any I/O failure is rethrown unchecked, so it propagates out of run
                            // on whichever thread runs the task.
                            throw new RuntimeException(e);
                        }
                    }
                    return;
                }
                return;
        }
    }
}
