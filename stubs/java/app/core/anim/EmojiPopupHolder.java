// Stand-in for the emoji library's keyboard-height provider: an invisible full-height popup measured by KeyboardHeightListener.
package app.core.anim;

import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.aghajari.emojiview.view.AXEmojiPopupLayout;

public final class EmojiPopupHolder extends PopupWindow {

    public final AXEmojiPopupLayout layout;
    /** The popup's own view. */
    public final View anchor;
    /** The view whose window the popup is shown in. */
    public final View contentView;

    public EmojiPopupHolder(AXEmojiPopupLayout layout) {
        super(layout.getContext());
        this.layout = layout;
        this.contentView = layout;
        anchor = new View(layout.getContext());
        setContentView(anchor);
        setWidth(0);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        anchor.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardHeightListener(this));
    }
}
