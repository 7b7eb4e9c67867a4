/*
 * Click handler with behaviour chosen by mode. Modes 0 and 1 open MessageActivity for the stored
 * guid and dismiss the popup. Any other mode, which the dialog constructor sets, dismisses the
 * dialog and requests the single permission stored in guid. Which object target and host hold
 * depends on the constructor, and onClick casts them to match the mode.
 */
package app.chat3;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;

import androidx.core.app.ActivityCompat;

import ir.belnerex.resal.MessageActivity;

public final class ClickAction implements View.OnClickListener {
    public final int mode;
    public final Object target;
    public final Object host;
    public final String guid;

    /**
     * Used for the permission prompt: target is the dialog, host is the activity and guid is the
     * permission name, with mode fixed at 2.
     */
    public ClickAction(Dialog dialog, Activity activity, String permission) {
        this.mode = 2;
        this.target = dialog;
        this.host = activity;
        this.guid = permission;
    }

    /**
     * Used for opening a chat: target is the context that starts MessageActivity and host is the
     * popup to dismiss; mode 0 or 1 selects that branch of onClick.
     */
    public ClickAction(Context context, String guid, PopupWindow popupWindow, int mode) {
        this.mode = mode;
        this.target = context;
        this.guid = guid;
        this.host = popupWindow;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                Context context = (Context) this.target;
                Intent intent = new Intent(context, MessageActivity.class);
                intent.putExtra("guid_id", this.guid);
                context.startActivity(intent);
                ((PopupWindow) this.host).dismiss();
                return;
            case 1:
                Context context2 = (Context) this.target;
                Intent intent2 = new Intent(context2, MessageActivity.class);
                intent2.putExtra("guid_id", this.guid);
                context2.startActivity(intent2);
                ((PopupWindow) this.host).dismiss();
                return;
            default:
                Dialog dialog = (Dialog) this.target;
                dialog.dismiss();
                String permission = this.guid;
                Activity activity = (Activity) this.host;
                boolean showRationale = false;
                // Below Android 13 the flag stays false for the notification permission; on every
                // other path it comes from shouldShowRequestPermissionRationale.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && TextUtils.equals("android.permission.POST_NOTIFICATIONS", permission)) {
                    showRationale = false;
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S_V2) {
                    showRationale = activity.shouldShowRequestPermissionRationale(permission);
                } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.S) {
                    showRationale = activity.shouldShowRequestPermissionRationale(permission);
                } else {
                    showRationale = activity.shouldShowRequestPermissionRationale(permission);
                }
                if (showRationale) {
                    // Both outcomes request the permission with request code 1001, which the
                    // activity's permission result callback receives.
                    ActivityCompat.requestPermissions(activity, new String[]{permission}, 1001);
                } else {
                    ActivityCompat.requestPermissions(activity, new String[]{permission}, 1001);
                }
                return;
        }
    }
}
