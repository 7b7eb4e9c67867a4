package app.chat;

import android.Manifest;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import app.chat.util.AppUtils;
import app.chat2.MessageAdapter;
import app.chat3.SocketManager;
import model.MessageItem;

import ir.belnerex.resal.DevicesActivity;
import ir.belnerex.resal.MainActivity;
import ir.belnerex.resal.MessageActivity;
import ir.belnerex.resal.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs a socket reply on the UI thread. Kinds 1-2 reload DevicesActivity's list after a
 * termination; 21-29 update MessageActivity. As a click listener (kind 5) it is the confirm
 * button of MainActivity's permissions dialog.
 */
public final class SocketReplyTask implements Runnable, View.OnClickListener {
    public final Object target;
    public final int kind;
    public final Object[] args;

    public SocketReplyTask(Object target, int kind, Object[] args) {
        this.target = target;
        this.kind = kind;
        this.args = args;
    }

    public SocketReplyTask(int kind, Object target) {
        this(target, kind, null);
    }

    @Override
    public final void onClick(View view) {
        MainActivity activity = (MainActivity) target;
        AppUtils.permissionDialog.dismiss();
        activity.requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.READ_CONTACTS}, 1001);
    }

    @Override
    public final void run() {
        if (kind < 21) {
            // A device was logged out: the list is asked for again and ResponseHandler 1 redraws it.
            DevicesActivity activity = ((ResultCallbackRunner) target).activity;
            AppUtils.dismissProgressDialog();
            JSONObject request = new JSONObject();
            AppUtils.putLoginTokens(activity, request);
            SocketManager.getInstance(activity).socket.emit("get devices", request);
            return;
        }
        MessageActivity activity = ((MessageResultCallback) target).activity;
        JSONObject json;
        try {
            json = args[0] instanceof JSONObject ? (JSONObject) args[0] : new JSONObject(String.valueOf(args[0]));
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        // Every event but the chat's own info names its chat; others' chats are ignored.
        if (kind != 21 && !json.optString("guid_id").equals(activity.guidId)) {
            return;
        }
        MessageAdapter adapter = activity.messageAdapter;
        String id = json.optString("id");
        switch (kind) {
            case 21: {
                activity.titleText.setText(json.optString("name"));
                activity.themeColor = json.optString("theme_color");
                showOnline(activity, json.optString("is_online"));
                String avatar = json.optString("avatar", "null");
                Bitmap bitmap = avatar.equals("null") ? null : com.bumptech.glide.VideoFiles.loadAvatar(activity, avatar, activity.avatarImage);
                if (bitmap != null) {
                    activity.avatarImage.setImageBitmap(bitmap);
                } else {
                    activity.avatarImage.setImageResource(R.drawable.default_profile);
                }
                if (activity.initialLoad) {
                    activity.initialLoad = false;
                    activity.setupMessageList();
                    activity.loadMessages(null, false);
                }
                return;
            }
            case 22:
            case 23:
                // Typing and sending a file show for a second, then MessageActivityRunnable 0
                // puts "online" back.
                activity.subtitleText.setText(activity.getString(R.string.typing));
                activity.topScrollHandler.removeCallbacks(activity.topScrollRunnable);
                activity.topScrollHandler.postDelayed(activity.topScrollRunnable, 1000L);
                return;
            case 24:
                adapter.removeMessage(id);
                return;
            case 26:
                showOnline(activity, json.optString("online"));
                return;
            case 29:
                Toast.makeText(activity, json.optString("text"), Toast.LENGTH_SHORT).show();
                return;
            default:
                // 25 seen all: every sent message; 27 set seen: the one with id; 28 new text.
                for (int i = 0; i < adapter.messages.size(); i++) {
                    MessageItem item = adapter.messages.get(i);
                    if (kind == 28 ? item.id.equals(id)
                            : item.sender.equals("me") && !item.status.equals("sending") && (kind == 25 || item.id.equals(id))) {
                        if (kind == 28) {
                            // The edit is confirmed: the row leaves the "sending" state that the send button gave it.
                            item.text = json.optString("text");
                            // MessageAdapter shows the edited mark for this key of the extra ("more").
                            try {
                                item.extra = new JSONObject(item.extra).put("edited", true).toString();
                            } catch (JSONException e) {
                                item.extra = "{\"edited\":true}";
                            }
                            if (item.status.equals("sending")) item.status = "null";
                        } else {
                            item.status = "ok";
                        }
                        adapter.notifyItemChanged(i);
                    }
                }
        }
    }

    /**
     * "online", or the time last seen.
     */
    public static void showOnline(MessageActivity activity, String online) {
        if (online.equals("online")) {
            activity.subtitleText.setText(activity.getString(R.string.label_online));
        } else {
            activity.subtitleText.setText(activity.getString(R.string.last_seen_recently) + " " + AppUtils.getRelativeTime(activity, online));
        }
    }
}
