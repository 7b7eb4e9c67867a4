// Stand-in for DiffUtil's BatchingListUpdateCallback under the name the app's files use; hands the work on to androidx.recyclerview.
package app.diff;

import androidx.recyclerview.widget.BatchingListUpdateCallback;
import androidx.recyclerview.widget.ListUpdateCallback;

public final class BatchingCallback extends BatchingListUpdateCallback {

    public BatchingCallback(ListUpdateCallback callback) {
        super(callback);
    }

    public final void onChanged(int position, int count) {
        onChanged(position, count, null);
    }
}
