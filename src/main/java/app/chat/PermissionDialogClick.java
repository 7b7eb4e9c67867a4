/*
 * Click handler for a ProfileFragment dialog's buttons. Each click dismisses the dialog first.
 * Kind 0 then asks for image-read permission with an AvatarCallback, and any other kind asks for
 * camera permission.
 */
package app.chat;

import androidx.appcompat.app.AppCompatDialog;

public final class PermissionDialogClick implements android.view.View.OnClickListener {

    public final int kind;
    public final AppCompatDialog dialog;
    public final ProfileFragment owner;

    public PermissionDialogClick(ProfileFragment owner, AppCompatDialog dialog, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(android.view.View view) {
        switch (kind) {
            case 0: {
                dialog.dismiss();
                // Android 13 (TIRAMISU) and later read images through READ_MEDIA_IMAGES; older
                // versions use READ_EXTERNAL_STORAGE.
                String permission = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU ? "android.permission.READ_MEDIA_IMAGES" : "android.permission.READ_EXTERNAL_STORAGE";
                app.chat.util.AppUtils.requestPermissionWithRationale(owner.getActivity(), permission, new AvatarCallback(owner));
                return;
            }

            default: {
                dialog.dismiss();
                app.chat.util.AppUtils.requestPermissionWithRationale(owner.getActivity(), "android.permission.CAMERA", new androidx.fragment.app.MultiModeInsetsCallback(9, owner));
                return;
            }
        }
    }
}
