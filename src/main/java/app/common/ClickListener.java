package app.common;

import android.view.View;

import app.chat.ChatListFragment;
import app.chat.FileBrowserFragment;
import app.chat.SearchFragment;
import app.chat.TabClickListener;
import app.core.anim.DispatchRunnable;

import ir.belnerex.resal.DevicesActivity;
import ir.belnerex.resal.MainActivity;

import java.io.File;

/**
 * Click listener of several screens; kind says what owner is. 4 DevicesActivity terminates the
 * other sessions, 5 FileBrowserFragment goes up a folder, 6 and 9 switch MainActivity's tab (the
 * chat list's profile button, the search page's back), 8 and 10 close their activity.
 */
public final class ClickListener implements View.OnClickListener {
    public final int kind;
    public final Object owner;

    public ClickListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 4:
                ((DevicesActivity) owner).runOnUiThread(new DispatchRunnable(11, this));
                return;
            case 5: {
                FileBrowserFragment fragment = (FileBrowserFragment) owner;
                File parent = new File(fragment.pathText.getText().toString()).getParentFile();
                if (parent != null) {
                    fragment.listDirectory(parent);
                }
                return;
            }
            case 6:
                // The profile page is MainActivity's fourth tab.
                new TabClickListener((MainActivity) ((ChatListFragment) owner).getActivity(), 3).onClick(view);
                return;
            case 9:
                new TabClickListener((MainActivity) ((SearchFragment) owner).getActivity(), 0).onClick(view);
                return;
            default:
                ((android.app.Activity) owner).finish();
        }
    }
}
