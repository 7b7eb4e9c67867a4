// Stand-in for the emoji library's emoji panel inside AXEmojiPopupLayout, attached while shown at the soft keyboard's height.
package app.core.anim;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import A0.AnimView;

import com.aghajari.emojiview.view.AXEmojiPopupLayout;

import display.DensityUtils;

public final class EmojiPopupLayout extends FrameLayout {

    public final AXEmojiPopupLayout popupLayout;
    public final Context context;
    public final FrameLayout.LayoutParams layoutParams;
    /** The keyboard-height provider's view, measured against the window frame. */
    public View rootView;
    public final View inputView;
    public boolean keyboardVisible;
    public boolean pendingShow;
    public boolean popupVisible;
    public int keyboardHeight;
    public int lastKeyboardHeight;

    public EmojiPopupLayout(AXEmojiPopupLayout popupLayout, AnimView keyboard) {
        super(popupLayout.getContext());
        this.popupLayout = popupLayout;
        context = popupLayout.getContext();
        EditText editText = keyboard.getEditText();
        inputView = editText != null ? editText : popupLayout;
        keyboardHeight = context.getSharedPreferences("emoji-preference-manager", 0).getInt("keyboard_height_"
                .concat(context.getResources().getConfiguration().orientation == 2 ? "landscape" : "portrait"), 0);
        lastKeyboardHeight = keyboardHeight;
        layoutParams = new FrameLayout.LayoutParams(-1, resolveHeight(lastKeyboardHeight));
        addView(keyboard, new FrameLayout.LayoutParams(-1, -1));
    }

    /** The panel height for a keyboard height; 260dp while none is known. */
    public int resolveHeight(int height) {
        return height > DensityUtils.toPixels(context, 50F) ? height : DensityUtils.toPixels(context, 260F);
    }

    public void applyPendingShow() {
        if (getParent() == null) {
            popupLayout.addView(this, layoutParams);
        }
        popupVisible = true;
    }
}
