/*
 * Bundles several listener roles in one object, keyed by an int kind and an owner whose type the
 * kind decides. Window insets pad the view's bottom edge, and a granted permission runs the
 * follow-up action that kind picks for the owner. The download, transfer, error and playback
 * callbacks hand the owner to MultiModeCallback's static helpers as progress, success, failure or
 * end of playback. The owner is cast without a check, so each kind must be paired with the owner
 * type its branch expects.
 */
package androidx.fragment.app;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import app.chat.MessageClickListener;
import app.chat.MultiModeTouchListener;
import app.chat.ProfileFragment;
import app.chat.util.AppUtils;
import app.chat.ui.PermissionCallback;
import app.chat3.DownloadListener;
import app.chat3.ErrorCallback;
import app.chat3.FileTransferListener;
import app.chat3.RecordCallback;
import app.chat3.TransferListener;
import app.chat3.VoiceClickListener;
import app.chat3.VoiceRecordPanel;

import com.bumptech.glide.manager.MultiModeCallback;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import ir.belnerex.resal.R;

import java.io.File;
import java.io.IOException;

/**
 * The app's callback with an owner; kind says what the owner is. 4 and 8 pad a sheet page above the
 * keyboard, 7 (MessageClickListener), 9 (ProfileFragment camera) and 20 (VoiceRecordPanel) wait
 * for a permission, 10 names the story for ColorExtractTask, 11-17 follow a message row's
 * download or playback as MultiModeCallback does. With a path, the owner is the APNG file AnimationTask loads.
 */
public final class MultiModeInsetsCallback implements OnApplyWindowInsetsListener, PermissionCallback, DownloadListener,
        TransferListener, FileTransferListener, ErrorCallback, RecordCallback {
    /**
     * Only onGranted reads kind; the other callbacks use the owner alone.
     */
    public final int kind;
    public final Object owner;

    public MultiModeInsetsCallback(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    /**
     * The path becomes the owner, with kind 0.
     */
    public MultiModeInsetsCallback(String path) {
        this(0, path);
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        // The bottom padding makes room for the keyboard or the system bars, whichever is taller.
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(),
                Math.max(insets.getInsets(WindowInsetsCompat.Type.ime()).bottom, insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom));
        // The insets are returned as received, so they are not consumed here.
        return insets;
    }

    @Override
    public final void onGranted() {
        // Every kind other than 7 and 9 falls to the default branch, which treats owner as a
        // VoiceRecordPanel.
        switch (kind) {
            case 7:
                ((MessageClickListener) owner).activity.attachSheet.show();
                return;
            case 9: {
                // The photo goes to the file ProfileFragment reads back for request code 2.
                ProfileFragment fragment = (ProfileFragment) owner;
                try {
                    File file = fragment.createImageFile();
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, AppUtils.getFileUri(fragment.getActivity(), file));
                    // The write grant lets the camera app store the photo at the content URI built
                    // for the image file.
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    // The fragment must still be attached, because getActivity supplies the
                    // context used to build the file URI.
                    fragment.startActivityForResult(intent, 2);
                } catch (IOException e) {
                    // If the image file cannot be created, the trace is printed and no camera is
                    // launched.
                    e.printStackTrace();
                }
                return;
            }
            default: {
                VoiceRecordPanel panel = (VoiceRecordPanel) owner;
                View root = panel.rootView;
                // The panel's views are looked up in rootView only after the grant; findViewById
                // returns null for an id missing from that layout, and the listener calls below
                // would then fail.
                panel.overlay = root.findViewById(R.id.voiceOverlay);
                panel.timerText = root.findViewById(R.id.voiceTimer);
                panel.cancelIcon = root.findViewById(R.id.voiceCancel);
                panel.lockIcon = root.findViewById(R.id.voiceLock);
                panel.hintText = root.findViewById(R.id.voiceHint);
                panel.hintLayout = root.findViewById(R.id.voiceHintLayout);
                panel.micIcon = root.findViewById(R.id.voiceMic);
                panel.sendButton = root.findViewById(R.id.voiceSend);
                panel.waveView = root.findViewById(R.id.voiceWave);
                // The mic gets a touch listener of kind 2, while send and cancel share
                // VoiceClickListener and differ only by its second argument, 0 for send and 1 for
                // cancel.
                panel.micIcon.setOnTouchListener(new MultiModeTouchListener(2, panel));
                panel.sendButton.setOnClickListener(new VoiceClickListener(panel, 0));
                panel.cancelIcon.setOnClickListener(new VoiceClickListener(panel, 1));
            }
        }
    }

    @Override
    public final void onProgress(int percent) {
        // The percent is passed on unchanged.
        MultiModeCallback.progress(owner, percent);
    }

    @Override
    public final void onDownloadFailed() {
        // onDone, onSaved and onComplete report true, and each failure callback reports false,
        // whatever file, message or code comes with it.
        MultiModeCallback.finished(owner, false);
    }

    @Override
    public final void onDone(File file) {
        MultiModeCallback.finished(owner, true);
    }

    @Override
    public final void onSaved(File file) {
        MultiModeCallback.finished(owner, true);
    }

    @Override
    public final void onComplete() {
        MultiModeCallback.finished(owner, true);
    }

    @Override
    public final void onFailure() {
        MultiModeCallback.finished(owner, false);
    }

    @Override
    public final void onError(String message) {
        MultiModeCallback.finished(owner, false);
    }

    @Override
    public final void onErrorCode(int code) {
        MultiModeCallback.finished(owner, false);
    }

    @Override
    public final void onAmplitude(float amplitude) {
        // The wave view draws its own progress.
    }

    @Override
    public final void onProgress(long elapsedMillis, long totalMillis) {
        // The wave view draws its own progress.
    }

    @Override
    public final void onFinished() {
        // The end of playback hands the owner to showPlay.
        MultiModeCallback.showPlay(owner);
    }
}
