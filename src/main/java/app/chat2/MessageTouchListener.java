package app.chat2;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch on a message bubble: it presses in on touch-down and opens the message menu where the
 * finger lifts.
 */
public final class MessageTouchListener implements View.OnTouchListener {
    public final MessageAdapter adapter;
    public final int position;

    public MessageTouchListener(MessageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            new PressAnimationRunnable(view, 0).run();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            adapter.showMessageMenu(position, adapter.contextActivity, event.getRawX(), event.getRawY());
        }
        return true;
    }
}
