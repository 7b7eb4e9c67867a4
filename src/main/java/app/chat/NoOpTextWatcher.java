package app.chat;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * All three callbacks switch on mode with no cases, so every mode ignores text changes.
 */
public final class NoOpTextWatcher implements TextWatcher {
    public final int mode;

    public NoOpTextWatcher(int i) {
        this.mode = i;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        switch (this.mode) {
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        switch (this.mode) {
        }
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        switch (this.mode) {
        }
    }
}
