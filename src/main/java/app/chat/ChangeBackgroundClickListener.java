package app.chat;

import android.os.Build;
import android.view.View;

import app.chat.util.AppUtils;

import ir.belnerex.resal.ChangeBackgroundActivity;
import ir.belnerex.resal.R;

public final class ChangeBackgroundClickListener implements View.OnClickListener {
    public final int action;
    public final ChangeBackgroundActivity activity;

    public ChangeBackgroundClickListener(ChangeBackgroundActivity activity, int kind) {
        this.action = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ChangeBackgroundActivity activity = this.activity;
        switch (this.action) {
            case 0:
                int defaultIndex = ChangeBackgroundActivity.DEFAULT_INDEX;
                // On API 33 and up, image access needs READ_MEDIA_IMAGES instead of
                // READ_EXTERNAL_STORAGE.
                String str = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? "android.permission.READ_MEDIA_IMAGES" : "android.permission.READ_EXTERNAL_STORAGE";
                AppUtils.requestPermissionWithRationale(activity, str, new com.bumptech.glide.manager.MultiModeCallback(2, activity));
                return;
            case 1:
                activity.backgroundPreview.setImageBitmap(null);
                activity.backgroundPreview.setBackgroundColor(activity.getColor(R.color.whiteLow));
                // "default" is stored together with the cleared preview, so the saved choice
                // matches what is shown.
                activity.prefsEditor.putString("background", "default").apply();
                return;
            case 2:
                // Saves encodedImage as is under the same "background" key, then closes.
                activity.prefsEditor.putString("background", activity.encodedImage).apply();
                activity.finish();
                return;
            default:
                activity.finish();
                return;
        }
    }
}
