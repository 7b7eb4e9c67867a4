// Stand-in for Firebase's service binding (FcmBroadcastProcessor.bindToMessagingService): hands the intent to the app's own messaging service.
package app.core;

import android.content.Context;
import android.content.Intent;

import app.helpers.TaskHelper;

import com.google.android.gms.tasks.Task;

public final class ServiceConnector {
    public static Task bind(Context context, Intent intent, boolean allowRetry) {
        Intent service = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context.getPackageName());
        service.putExtras(intent);
        return TaskHelper.completedTask(context.startService(service) != null ? -1 : 404);
    }
}
