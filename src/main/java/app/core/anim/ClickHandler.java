package app.core.anim;

import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;

import app.chat.ProfileFragment;
import app.chat.RunOnUiCallback;
import app.chat.SettingsRowClickListener;
import app.chat.TaskRunnable;
import app.chat.ui.PermissionCallback;
import app.chat3.TextTouchCallback;

/**
 * Kind 4: the "not now" button of AppUtils' permission dialog closes it. Kind 8: a tap on the own
 * bio outside its links opens bio editing, like the bio row.
 */
public final class ClickHandler implements View.OnClickListener, TextTouchCallback {
    public final int kind;
    public final Object target;
    public final PermissionCallback callback;

    public ClickHandler(Dialog dialog, int kind, PermissionCallback callback) {
        this.kind = kind;
        this.target = dialog;
        this.callback = callback;
    }

    public ClickHandler(int kind, TaskRunnable task) {
        this.kind = kind;
        this.target = task;
        this.callback = null;
    }

    @Override
    public final void onClick(View view) {
        ((Dialog) target).dismiss();
    }

    @Override
    public final void onTextTouched(MotionEvent motionEvent) {
        ProfileFragment fragment = (ProfileFragment) ((RunOnUiCallback) ((TaskRunnable) target).target).owner;
        new SettingsRowClickListener(fragment, 3).onClick(fragment.getView());
    }
}
