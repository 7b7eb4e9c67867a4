/*
 * Receives the touch event when text outside every clickable span is released.
 */
package app.chat3;

import android.view.MotionEvent;

public interface TextTouchCallback {
    void onTextTouched(MotionEvent motionEvent);
}
