/*
 * When the SDK check passes and the task result is 402, replaces the result with a task from
 * binding the service connector using the stored context, intent and retry flag.
 */
package app.core;

import android.content.Context;
import android.content.Intent;

import app.async.Interceptor;
import com.google.android.gms.tasks.Task;
import A2.ViewBinder;
import app.executor.ImmediateExecutor;
import app.platform.SdkLevel;

public final class RetryInterceptor implements Interceptor {

    private final Context context;
    private final Intent intent;
    private final boolean allowRetry;

    public RetryInterceptor(Context context, Intent intent, boolean allowRetry) {
        this.context = context;
        this.intent = intent;
        this.allowRetry = allowRetry;
    }

    // A result of 402 is handed on to the service connector; any other result passes through.
    @Override // Interceptor
    public final Object intercept(Task response) {
        // getResult is cast to Integer, so the task must be complete and hold an Integer. The
        // continuation runs on an ImmediateExecutor.
        return SdkLevel.isSupported() && ((Integer) response.getResult()).intValue() == 402
                ? ServiceConnector.bind(this.context, this.intent, this.allowRetry).continueWith(new ImmediateExecutor(), new ViewBinder(6))
                : response;
    }
}
