// Stand-in for Material TextInputLayout's dropdown end-icon delegate under the name the app's files use: the end icon follows the popup.
package endicon;

import android.widget.AutoCompleteTextView;

import com.google.android.material.internal.CheckableImageButton;

public final class PopupWatcher {
    public final AutoCompleteTextView anchor;
    final CheckableImageButton endIcon;
    public boolean wasShowing;

    public PopupWatcher(AutoCompleteTextView anchor, CheckableImageButton endIcon) {
        this.anchor = anchor;
        this.endIcon = endIcon;
    }

    public final void setState(boolean showing) {
        endIcon.setChecked(showing);
    }
}
