package app.events;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import app.chat.ChatListFragment;

import ir.belnerex.resal.R;

import org.json.JSONObject;

import io.socket.emitter.Emitter;

/**
 * "get info me" on the chat list: the user's name becomes the title and the avatar fills the
 * profile button, on the UI thread.
 */
public final class InfoMeListener implements Emitter.Listener, Runnable {
    public final ChatListFragment fragment;
    public final View view;
    public Object reply;

    public InfoMeListener(ChatListFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public final void call(Object... args) {
        reply = args[0];
        if (!fragment.isAdded()) return; // the page of a MainActivity that is gone
        fragment.getActivity().runOnUiThread(this);
    }

    @Override
    public final void run() {
        try {
            JSONObject json = reply instanceof JSONObject ? (JSONObject) reply : new JSONObject(String.valueOf(reply));
            fragment.titleText.setText(json.optString("name"));
            View profile = view.findViewById(R.id.pro);
            String avatar = json.optString("avatar", "null");
            if (profile instanceof ImageView && !avatar.equals("null")) {
                Bitmap bitmap = com.bumptech.glide.VideoFiles.loadAvatar(fragment.getActivity(), avatar, (ImageView) profile);
                if (bitmap != null) {
                    ((ImageView) profile).setImageBitmap(bitmap);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
