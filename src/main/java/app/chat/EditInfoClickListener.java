/*
 * Click handler whose kind, fixed at construction, picks one of four actions on the owning
 * EditInfoActivity. It can open the username editor, open the add-email screen, run the activity's
 * handleEditAction, or log out for any other kind.
 */
package app.chat;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import ir.belnerex.resal.AddEmailActivity;
import ir.belnerex.resal.EditInfoActivity;
import ir.belnerex.resal.EditUsernameActivity;
import ir.belnerex.resal.SplashScreen;

public final class EditInfoClickListener implements View.OnClickListener {
    public final int kind;
    public final EditInfoActivity activity;

    public EditInfoClickListener(EditInfoActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                Context context = this.activity;
                context.startActivity(new Intent(context, EditUsernameActivity.class));
                return;
            }
            case 1: {
                Context context = this.activity;
                context.startActivity(new Intent(context, AddEmailActivity.class));
                return;
            }
            case 2:
                this.activity.handleEditAction();
                return;
            // Any kind outside 0 to 2 takes the logout path.
            default: {
                // Clears the stored session and restarts the app from the splash screen
                EditInfoActivity activity = this.activity;
                // With apply(), the in-memory preferences are already empty when the splash screen
                // starts, even though the disk write happens in the background.
                activity.prefsEditor.clear().apply();
                Intent intent = new Intent(activity, SplashScreen.class);
                // NEW_TASK together with CLEAR_TASK removes every activity in the task before the
                // splash screen starts, so Back cannot return to screens of the cleared session.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(intent);
                activity.finish();
                return;
            }
        }
    }
}
