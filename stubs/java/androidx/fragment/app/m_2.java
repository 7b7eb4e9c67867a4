// Stand-in for DialogFragment under the name the app's files use (b0 dismiss listener, j0 dialog).
package androidx.fragment.app;

import android.app.Dialog;
import android.content.DialogInterface;

public class m_2 extends DialogFragment {
    public DialogInterface.OnDismissListener b0 = this;
    public Dialog j0;
}
