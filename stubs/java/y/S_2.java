// Stand-in for AndroidX core RemoteInput under the name the app's files use; the typed reply comes back under "reply_text" (read by NotificationReplyReceiver).
package y;

import android.os.Bundle;

import androidx.core.app.RemoteInput;

import java.util.Set;

public final class S_2 {
    final RemoteInput input;

    public S_2(CharSequence label, Bundle extras, Set<String> allowedDataTypes) {
        RemoteInput.Builder builder = new RemoteInput.Builder("reply_text").setLabel(label).addExtras(extras);
        for (String type : allowedDataTypes) {
            builder.setAllowDataType(type, true);
        }
        input = builder.build();
    }
}
