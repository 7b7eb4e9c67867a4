package app.chat;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import app.chat.util.AppUtils;
import app.chat2.ChatListAdapter;
import app.chat3.SocketManager;
import app.model.ChatItem;

import ir.belnerex.resal.EditInfoActivity;
import ir.belnerex.resal.EditUsernameActivity;
import ir.belnerex.resal.MainActivity;
import ir.belnerex.resal.MessageActivity;
import ir.belnerex.resal.R;
import ir.belnerex.resal.SplashScreen;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs a socket reply on the UI thread; kind picks the screen and what target is. 3-4 edit info,
 * 5-7 edit username, 8-16 chat list live updates, 18-20 main screen.
 */
public final class SocketEventTask implements Runnable {
    public final Object target;
    public final int kind;
    public final Object[] args;

    public SocketEventTask(Object target, int kind, Object[] args) {
        this.target = target;
        this.kind = kind;
        this.args = args;
    }

    @Override
    public final void run() {
        JSONObject json;
        try {
            json = args[0] instanceof JSONObject ? (JSONObject) args[0] : new JSONObject(String.valueOf(args[0]));
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        switch (kind) {
            case 3: {
                // "get info me": fills the edit form.
                EditInfoActivity activity = ((EditInfoCallback) target).activity;
                activity.nameInput.setText(json.optString("name"));
                // A user without a bio has "null" (as the profile page reads it): an empty field.
                String bio = json.optString("bio");
                activity.bioInput.setText(bio.equals("null") ? "" : bio);
                return;
            }
            case 4: {
                // "edit info": "ok" closes the form, anything else is shown.
                EditInfoActivity activity = ((EditInfoCallback) target).activity;
                AppUtils.dismissProgressDialog();
                if (json.optString("error").equals("ok")) {
                    askInfoMe(activity);
                    activity.finish();
                } else {
                    Toast.makeText(activity, activity.getString(R.string.error), Toast.LENGTH_SHORT).show();
                }
                return;
            }
            case 5: {
                EditUsernameActivity activity = ((UsernameCallback) target).activity;
                activity.usernameField.setText(json.optString("username"));
                return;
            }
            case 6: {
                // "check username": the answer only counts for the name still in the field.
                EditUsernameActivity activity = ((UsernameCallback) target).activity;
                if (!json.optString("username").equals(activity.usernameField.getText().toString())) {
                    return;
                }
                boolean free = json.optString("status").equals("ok");
                activity.usernameStatus.setText(activity.getString(free ? R.string.username_status_available : R.string.error_username_exists));
                activity.usernameStatus.setTextColor(activity.getResources().getColor(free ? R.color.colorBlue : R.color.textHintColor));
                return;
            }
            case 7: {
                EditUsernameActivity activity = ((UsernameCallback) target).activity;
                AppUtils.dismissProgressDialog();
                if (json.optString("error").equals("ok")) {
                    askInfoMe(activity);
                    activity.finish();
                } else {
                    activity.usernameStatus.setText(activity.getString(R.string.error_username_exists));
                }
                return;
            }
            case 8:
                new SendingFileRunnable(this, json.optString("guid_id"), 0).run();
                return;
            case 16:
                new TypingRunnable(this, json.optString("guid_id"), 0).run();
                return;
            case 18: {
                // "find id": opens the chat of the user found for a @username.
                MainActivity activity = ((MainEventListener) target).activity;
                // A tapped @username (MessageLinkSpan, ContactLinkSpan) waits behind a progress dialog.
                if (AppUtils.progressDialog != null) AppUtils.dismissProgressDialog();
                String guid = json.optString("guid_id");
                if (guid.isEmpty()) {
                    Toast.makeText(activity, activity.getString(R.string.not_found_contact), Toast.LENGTH_SHORT).show();
                    return;
                }
                activity.startActivity(new Intent(activity, MessageActivity.class).putExtra("guid_id", guid));
                return;
            }
            case 19: {
                // "get info me": keeps the user's own guid for the chat screens.
                MainActivity activity = ((MainEventListener) target).activity;
                activity.getSharedPreferences("login", Context.MODE_PRIVATE).edit()
                        .putString("guid_id", json.optString("guid_id")).apply();
                return;
            }
            case 20: {
                // "session terminated": this device was logged out elsewhere.
                MainActivity activity = ((MainEventListener) target).activity;
                activity.getSharedPreferences("login", Context.MODE_PRIVATE).edit().clear().apply();
                Intent intent = new Intent(activity, SplashScreen.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(intent);
                activity.finish();
                return;
            }
            default:
                break;
        }
        // Kinds 9-15 update the loaded chat list; before the first page there is nothing to update.
        ChatListFragment fragment = ((SocketEventListener) target).owner;
        ChatListAdapter adapter = fragment.chatAdapter;
        if (adapter == null) {
            return;
        }
        String guid = json.optString("guid_id");
        switch (kind) {
            case 9:
                adapter.markRead(guid);
                return;
            case 10:
                adapter.addOrMoveToTop(new ChatItem(json.optString("name", ""), json.optString("text", ""),
                        json.optString("profile", ""), json.optString("online", "offline"), json.optString("time", ""),
                        json.optString("non_seen", "0"), guid, json.optString("model", "text"), json.optString("verify", ""),
                        json.optString("sender", ""), json.optString("end_seen", "no"), json.optString("more", "")));
                fragment.emptyLayout.setVisibility(View.GONE);
                fragment.chatList.setVisibility(View.VISIBLE);
                return;
            case 12:
                // The row's tick follows the new last message: whose it is and whether it was seen.
                for (Object o : adapter.items) {
                    if (((ChatItem) o).userId.equals(guid)) {
                        ((ChatItem) o).sender = json.optString("sender");
                        ((ChatItem) o).seen = json.optString("end_seen", "no");
                    }
                }
                adapter.updateMessage(guid, json.optString("text"), json.optString("non_seen", "0"), json.optString("time"));
                return;
            default:
                for (int i = 0; i < adapter.items.size(); i++) {
                    ChatItem item = (ChatItem) adapter.items.get(i);
                    if (item.userId.equals(guid)) {
                        if (kind == 13) {
                            adapter.items.remove(i);
                            adapter.notifyDataSetChanged();
                            return;
                        } else if (kind == 14) {
                            item.status = json.optString("online", "offline");
                        } else {
                            item.unreadCount = json.optString("non_seen", "0");
                        }
                        adapter.notifyItemChanged(i);
                        return;
                    }
                }
        }
    }

    /** Asks "get info me" again, so the profile page shows what was just saved. */
    private static void askInfoMe(Context context) {
        JSONObject request = new JSONObject();
        AppUtils.putLoginTokens(context, request);
        SocketManager.getInstance(context).socket.emit("get info me", new Object[]{request});
    }
}
