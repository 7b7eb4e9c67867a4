// Stand-in for View.OnLongClickListener under the name the app's files use.
package listeners;

import android.view.View;

public interface LongClickListener extends View.OnLongClickListener {
}
