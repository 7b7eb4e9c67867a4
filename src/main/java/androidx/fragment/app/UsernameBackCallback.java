package androidx.fragment.app;

import androidx.activity.OnBackPressedCallback;

import ir.belnerex.resal.EditUsernameActivity;

/**
 * Back-press callback of the app; kind 2: EditUsernameActivity submits the entered username
 * instead of leaving.
 */
public final class UsernameBackCallback extends OnBackPressedCallback {
    public final Object owner;
    public final int kind;

    public UsernameBackCallback(Object owner, int kind) {
        super(true);
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void handleOnBackPressed() {
        ((EditUsernameActivity) owner).submitUsername();
    }
}
