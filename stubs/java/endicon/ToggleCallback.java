// Stand-in for Material TextInputLayout's end-icon callback under the name the app's files use; setState(true) checks the end icon.
package endicon;

import com.google.android.material.internal.CheckableImageButton;

public final class ToggleCallback {
    final CheckableImageButton endIcon;

    public ToggleCallback(CheckableImageButton endIcon) {
        this.endIcon = endIcon;
    }

    public final void setState(boolean checked) {
        endIcon.setChecked(checked);
    }
}
