/*
 * Measures the soft keyboard height on each global layout pass and sizes the emoji popup to match.
 * The height comes from a hidden InputMethodManager method called through reflection, or, if that
 * fails, from the root view's stable insets and its visible display frame. A height above 50 dp
 * marks the keyboard as visible, may be saved for the current orientation and sets the popup's
 * height, and a pending show then hides the keyboard and completes the show. A smaller height
 * marks the keyboard hidden.
 */
package app.core.anim;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.aghajari.emojiview.view.AXEmojiPopupLayout;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import display.DensityUtils;

public final class KeyboardHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Holder shared with the popup code; all state read and written here is reached through it.
     */
    public final EmojiPopupHolder popup;

    public KeyboardHeightListener(EmojiPopupHolder holder) {
        this.popup = holder;
    }

    @Override
    public final void onGlobalLayout() {
        EmojiPopupHolder popup = this.popup;
        AXEmojiPopupLayout layout = popup.layout;
        View popupView = layout.g;
        // Skips measuring when the popup view is missing or gone.
        if (popupView == null || popupView.getVisibility() == View.GONE) {
            return;
        }
        Context context = popup.anchor.getContext();
        View rootView = layout.g.rootView;

        int keyboardHeight;
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) context.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // The method is looked up on the runtime class on every pass; any failure, including a
            // missing method, falls to the estimate.
            Method method = inputMethodManager.getClass().getDeclaredMethod("getInputMethodWindowVisibleHeight");
            method.setAccessible(true);
            keyboardHeight = ((Integer) method.invoke(inputMethodManager));
        } catch (Exception e) {
            e.printStackTrace();
            // Hidden API unavailable: estimate from the stable insets and the visible display frame.
            int bottom;
            try {
                Field attachInfoField = View.class.getDeclaredField("mAttachInfo");
                attachInfoField.setAccessible(true);
                Object attachInfo = attachInfoField.get(rootView);
                if (attachInfo != null) {
                    Field stableInsetsField = attachInfo.getClass().getDeclaredField("mStableInsets");
                    stableInsetsField.setAccessible(true);
                    bottom = ((Rect) stableInsetsField.get(attachInfo)).bottom;
                } else {
                    // Without attach info, the bottom inset counts as 0.
                    bottom = 0;
                }
            } catch (Exception e2) {
                e2.printStackTrace();
                bottom = 0;
            }
            Rect rect = new Rect();
            rootView.getWindowVisibleDisplayFrame(rect);
            int visibleHeight = rootView.getHeight() - bottom;
            int top = rect.top;
            // Simplifies to root height minus bottom inset minus the frame's bottom; for example,
            // height 2000, inset 100 and frame bottom 1200 give 700.
            keyboardHeight = visibleHeight - top - (rect.bottom - top);
        }
        EmojiPopupLayout emojiPopupLayout = layout.g;
        Context popupContext = emojiPopupLayout.context;
        int minHeight = DensityUtils.toPixels(popupContext, 50.0F);
        FrameLayout.LayoutParams layoutParams = emojiPopupLayout.layoutParams;
        if (keyboardHeight > minHeight) {
            emojiPopupLayout.keyboardVisible = true;
            // A new height is stored only when none is known or a show is pending. It is saved per
            // orientation.
            if (emojiPopupLayout.keyboardHeight <= 0 || emojiPopupLayout.pendingShow) {
                emojiPopupLayout.keyboardHeight = keyboardHeight;
                emojiPopupLayout.lastKeyboardHeight = keyboardHeight;
                popupContext.getSharedPreferences("emoji-preference-manager", Context.MODE_PRIVATE).edit()
                        .putInt("keyboard_height_"
                        .concat(popupContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? "landscape" : "portrait"),
                        keyboardHeight).apply();
            }
            // Height goes through resolveHeight from lastKeyboardHeight, so a stored value stays
            // in use when a later reading differs.
            layoutParams.height = emojiPopupLayout.resolveHeight(emojiPopupLayout.lastKeyboardHeight);
            if (emojiPopupLayout.pendingShow) {
                emojiPopupLayout.setLayoutParams(layoutParams);
                emojiPopupLayout.pendingShow = false;
                // With a pending show, the layout params are applied, the keyboard is hidden and
                // the show is completed.
                View inputView = emojiPopupLayout.inputView;
                ((InputMethodManager) inputView.getContext().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(inputView.getWindowToken(), 0);
                emojiPopupLayout.applyPendingShow();
            }
        } else {
            emojiPopupLayout.keyboardVisible = false;
            // The popup counts as visible only if it is attached and taller than 50, in raw pixels
            // rather than dp.
            emojiPopupLayout.popupVisible = emojiPopupLayout.getParent() != null && layoutParams.height > 50;
        }
        // When layout.i is set, layout.h takes the measured height directly, even a small one.
        if (layout.i) {
            layout.h.getLayoutParams().height = keyboardHeight;
            layout.requestLayout();
        }
    }
}
