/*
 * One Runnable covers three ChatListFragment jobs, chosen by kind: 0 steps to the next contact, 1
 * hides the shimmer placeholder, and any other kind joins the socket with the login tokens.
 */
package app.chat;

import android.view.View;

public final class ChatListTask implements Runnable {

    public final int kind;
    public final app.chat.ChatListFragment owner;

    public ChatListTask(app.chat.ChatListFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                // The index is raised before showNextContact so that call sees the new position.
                owner.contactIndex++;
                owner.showNextContact();
                return;
            }

            case 1: {
                owner.shimmerLayout.stopShimmer();
                owner.shimmerLayout.setVisibility(View.GONE);
                return;
            }

            default: {
                org.json.JSONObject data = new org.json.JSONObject();
                try {
                    app.chat.util.AppUtils.putLoginTokens(owner.getContext(), data);
                } catch (Exception e) {
                    // A failure to add the tokens is rethrown unchecked, so join is never called
                    // with a partial payload.
                    throw new RuntimeException(e);
                }
                app.chat3.SocketManager.getInstance(owner.getContext()).join(data);
                return;
            }
        }
    }
}
