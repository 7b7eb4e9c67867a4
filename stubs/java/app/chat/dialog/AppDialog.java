// Stand-in for the library dialog (AppCompatDialog) under the name the app's files use (also app.ui.PhotoSourceDialog).
package app.chat.dialog;

import android.content.Context;

import androidx.appcompat.app.AppCompatDialog;

public class AppDialog extends AppCompatDialog {
    public AppDialog(Context context) {
        super(context);
    }
}
