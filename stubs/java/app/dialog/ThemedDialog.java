// Stand-in for the library dialog (AppCompatDialog with a theme) under the name the app's files use (also app.ui.ActionDialog).
package app.dialog;

import android.content.Context;

import androidx.appcompat.app.AppCompatDialog;

public class ThemedDialog extends AppCompatDialog {
    public ThemedDialog(Context context, int theme) {
        super(context, theme);
    }
}
