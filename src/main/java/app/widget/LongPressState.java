package app.widget;

import android.os.Handler;
import android.os.Looper;
import android.widget.PopupWindow;

/** A showing popup and the long-press action that a touch inside it schedules. */
public final class LongPressState {
    public PopupWindow popupWindow;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public Runnable longPressRunnable;
}
