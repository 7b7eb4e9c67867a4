/*
 * Switches the chat list's status panel according to kind: 0 shows the welcome text with a tap
 * counter, 1 and 2 show one of two ready messages, 3 shows the loading container and schedules
 * kind 4 two seconds later, and any other kind clears showingSuggestions. The fragment is taken
 * from the owner of the MultiModeCallback, so every kind depends on that owner being a
 * ChatListFragment.
 */
package app.chat;

import android.view.View;

import app.chat.util.AppUtils;

import com.bumptech.glide.manager.MultiModeCallback;

import ir.belnerex.resal.R;

public final class ChatStateRunnable implements Runnable {

    /**
     * Chooses the branch in run; kind 3 creates a kind 4 runnable with the same owner.
     */
    public final int kind;
    public final MultiModeCallback owner;

    public ChatStateRunnable(MultiModeCallback owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                // The cast throws ClassCastException unless owner.owner refers to a ChatListFragment;
                // every branch relies on that.
                ChatListFragment fragment = (ChatListFragment) this.owner.owner;
                String text;
                // The counter is raised before it is shown; for example, after kind 3 reset it to
                // 0, the first kind 0 shows "1" and the next shows "2".
                fragment.tapCount++;
                fragment.loadingContainer.setVisibility(View.GONE);
                fragment.readyContainer.setVisibility(View.VISIBLE);
                text = fragment.getString(R.string.welcome_title);
                fragment.statusText.setText(text);
                text = fragment.getString(R.string.welcome_subtitle);
                fragment.secondLine.setText(text);
                // Concatenating with an empty string turns the int into the text for slideOutText.
                text = "" + fragment.tapCount;
                AppUtils.slideOutText(fragment.firstLine, text);
                fragment.showingSuggestions = true;
                break;
            }
            case 1: {
                ChatListFragment fragment = (ChatListFragment) this.owner.owner;
                fragment.loadingContainer.setVisibility(View.GONE);
                fragment.readyContainer.setVisibility(View.VISIBLE);
                // Kinds 1 and 2 differ only in the status string, brain_ready or brain_ready_alt.
                String text = fragment.getString(R.string.brain_ready);
                fragment.statusText.setText(text);
                fragment.firstLine.setText("");
                fragment.secondLine.setText("");
                fragment.showingSuggestions = true;
                break;
            }
            case 2: {
                ChatListFragment fragment = (ChatListFragment) this.owner.owner;
                fragment.loadingContainer.setVisibility(View.GONE);
                fragment.readyContainer.setVisibility(View.VISIBLE);
                String text = fragment.getString(R.string.brain_ready_alt);
                fragment.statusText.setText(text);
                fragment.firstLine.setText("");
                fragment.secondLine.setText("");
                fragment.showingSuggestions = true;
                break;
            }
            case 3: {
                ChatListFragment fragment = (ChatListFragment) this.owner.owner;
                // Resetting here makes the next kind 0 count from 1 again.
                fragment.tapCount = 0;
                fragment.loadingContainer.setVisibility(View.VISIBLE);
                fragment.readyContainer.setVisibility(View.GONE);
                fragment.showingSuggestions = true;
                Runnable next = new ChatStateRunnable(this.owner, 4);
                // Only one delayed kind 4 step is ever queued; the token keeps the watchdog
                // (DispatchTask 26) on the same handler.
                fragment.mainHandler.removeCallbacksAndMessages(ChatStateRunnable.class);
                // The delay is measured on the uptime clock, 2000 ms after this call, and the post
                // is tagged with the ChatStateRunnable.class token so the removal above can find
                // it.
                fragment.mainHandler.postAtTime(next, ChatStateRunnable.class, android.os.SystemClock.uptimeMillis() + 2000L);
                break;
            }
            default: {
                ChatListFragment fragment = (ChatListFragment) this.owner.owner;
                // Kind 4, queued by kind 3, ends the suggestion state by clearing the flag.
                if (fragment.showingSuggestions) {
                    fragment.showingSuggestions = false;
                }
                break;
            }
        }
    }
}
