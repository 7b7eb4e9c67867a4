/*
 * Click listener whose onClick does nothing; SearchFragment sets it on its clear button.
 */
package app.chat;

import android.view.View;

public final class EmptyClickListener implements View.OnClickListener {

    public EmptyClickListener() {
    }

    @Override
    public final void onClick(View view) {
    }
}
