/*
 * A runnable that, depending on mode, either refreshes an edit text's caret position or animates
 * its caret size.
 */
package app.chat3;

import ir.belnerex.resal.app.AnimatedCursorEditText;

public final class CursorEditTextTask implements Runnable {
    public final AnimatedCursorEditText editText;
    public final int mode;

    public CursorEditTextTask(AnimatedCursorEditText editText, int mode) {
        this.mode = mode;
        this.editText = editText;
    }

    @Override
    public final void run() {
        AnimatedCursorEditText animatedCursorEditText = this.editText;
        // Modes 0, 1 and 2 run the same call; only other values take the size path.
        switch (this.mode) {
            case 0:
                animatedCursorEditText.updateCaretPosition();
                break;
            case 1:
                animatedCursorEditText.updateCaretPosition();
                break;
            case 2:
                animatedCursorEditText.updateCaretPosition();
                break;
            default:
                // The caret's current width and height are passed in as the target size.
                animatedCursorEditText.animateCaretSize(
                        animatedCursorEditText.caretWidth, animatedCursorEditText.caretHeight);
                break;
        }
    }
}
