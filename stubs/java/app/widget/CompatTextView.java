// Stand-in for AppCompatTextView under the name the app's files use.
package app.widget;

import android.content.Context;

import androidx.appcompat.widget.AppCompatTextView;

public class CompatTextView extends AppCompatTextView {
    public CompatTextView(Context context) {
        super(context);
    }
}
