package A2;

import android.view.MotionEvent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.google.android.gms.tasks.Task;

import app.async.Interceptor;
import app.chat3.TextTouchCallback;

/**
 * Small callbacks chosen by kind: 6 the continuation after the messaging service is bound again,
 * 11 the documents list's handler, 12 the profile screen's activity result, 13 a tap on a
 * profile bio outside its links, 22 the emoji keyboard's default view provider.
 */
public final class ViewBinder implements Interceptor, TextTouchCallback, ActivityResultCallback<ActivityResult> {
    public final int kind;

    public ViewBinder(int kind) {
        this.kind = kind;
    }

    /** Kind 6: the retried call's result is the bound task's own result. */
    @Override
    public Object intercept(Task task) {
        return task.getResult();
    }

    /** Kind 13: plain bio text has no action; only its link spans react. */
    @Override
    public void onTextTouched(MotionEvent motionEvent) {
    }

    /** Kind 12: the profile screen registers its launcher but never launches it, so no result arrives. */
    @Override
    public void onActivityResult(ActivityResult result) {
    }
}
