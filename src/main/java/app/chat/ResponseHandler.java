/*
 * Socket.IO emitter listener that turns server replies into model lists and hands them to a screen
 * on its UI thread. The constructor's kind picks which reply shape is parsed and the type that
 * owner is cast to, so kind and owner must match or the cast throws. Contact arrays become Contact
 * objects, and a device reply's devices array is forwarded unchanged. Chat pages become ChatItem
 * lists, passed with the has_more flag and cursor to ListUpdateTask. The chat branch resets the
 * fragment's chatLoading flag on a null, empty, non-object or unparsable response.
 */
package app.chat;

import app.chat.util.AppUtils;
import app.listener.ScreenSocketListener;
import app.model.ChatItem;
import app.model.Contact;
import app.chat3.SocketManager;
import app.worker.ArgumentDispatchRunnable;

import ir.belnerex.resal.ContactsActivity;
import ir.belnerex.resal.DevicesActivity;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import io.socket.emitter.Emitter;

public final class ResponseHandler implements Emitter.Listener {
    /**
     * Maps to the cast target of owner: 0 ContactsActivity, 1 DevicesActivity, and any other value
     * ChatListFragment.
     */
    public final int kind;
    public final Object owner;

    public ResponseHandler(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    // kind 0: contact list, kind 1: device list, otherwise: a page of the chat list
    @Override
    public final void call(Object[] results) {
        Object owner = this.owner;
        switch (kind) {
            case 0: {
                ContactsActivity activity = (ContactsActivity) owner;
                // Only a non-empty reply whose first element is a JSONArray is parsed. Otherwise
                // the progress dialog stays up and no list is posted, but the listener below is
                // still registered.
                if (results != null && results.length > 0 && results[0] instanceof JSONArray) {
                    AppUtils.dismissProgressDialog();
                    JSONArray array = (JSONArray) results[0];
                    ArrayList list = new ArrayList<>();
                    // A contact missing any of the read keys throws JSONException, which is logged
                    // and drops only that entry, so the list can be shorter than the array.
                    for (int index = 0; index < array.length(); index++) {
                        try {
                            JSONObject jsonObject = array.getJSONObject(index);
                            // The id is discarded, yet a missing id still makes getString throw
                            // and drops the contact.
                            jsonObject.getString("id");
                            String name = jsonObject.getString("name");
                            String phone = jsonObject.getString("phone");
                            String avatar = jsonObject.getString("avatar");
                            String isOnline = jsonObject.getString("is_online");
                            String guidId = jsonObject.getString("guid_id");
                            Contact contact = new Contact();
                            contact.name = name;
                            contact.phone = phone;
                            contact.avatar = avatar;
                            contact.status = isOnline;
                            contact.guidId = guidId;
                            list.add(contact);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    activity.runOnUiThread(new ArgumentDispatchRunnable(activity, 5, list));
                }
                // Runs whatever the reply held, so the activity subscribes to update online events
                // even when no list was parsed.
                SocketManager.getInstance(activity).socket.on("update online", new ScreenSocketListener(3, activity));
                return;
            }
            case 1: {
                DevicesActivity activity = (DevicesActivity) owner;
                try {
                    AppUtils.dismissProgressDialog();
                    // A null or empty results array, a first element that is not a JSONObject, or
                    // a missing devices key all throw here. The catch only logs, so nothing is
                    // posted, although the dialog was already dismissed.
                    JSONArray jsonArray = ((JSONObject) results[0]).getJSONArray("devices");
                    activity.runOnUiThread(new ArgumentDispatchRunnable(activity, 6, jsonArray));
                    // Runs after the device-list runnable, since runOnUiThread keeps posting
                    // order.
                    activity.runOnUiThread(new app.core.anim.DispatchRunnable(10, activity));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            default:
                ChatListFragment fragment = (ChatListFragment) owner;
                if (!fragment.isAdded()) return; // the page of a MainActivity that is gone
                if (results != null) {
                    if (results.length != 0) {
                        Object response = results[0];
                        if (response instanceof JSONObject) {
                            JSONObject object = (JSONObject) response;
                            try {
                                JSONArray array = object.optJSONArray("chats");
                                // A missing chats key yields an empty page rather than an error,
                                // so the fragment still receives has_more and the cursor.
                                JSONArray chats = array == null ? new JSONArray() : array;
                                boolean hasMore = object.optBoolean("has_more", false);
                                // next_cursor is read as an int only to test it. The value is
                                // discarded, and a non-int cursor is merely logged.
                                if (!object.isNull("next_cursor")) {
                                    try {
                                        object.getInt("next_cursor");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                ArrayList list = new ArrayList<>();
                                for (int i = 0; i < chats.length(); i++) {
                                    Throwable e;
                                    String name;
                                    String text;
                                    // The labelled block lets a failure fetching the element and a
                                    // failure reading its remaining fields share one logging step
                                    // below. A successful item skips that step through continue.
                                    l2: {
                                        JSONObject jsonObject;
                                        try {
                                            jsonObject = chats.getJSONObject(i);
                                            name = jsonObject.optString("name", "");
                                            text = jsonObject.optString("text", "");
                                        } catch (JSONException e1) {
                                            e = e1;
                                            break l2;
                                        }
                                        try {
                                            if (false) {
                                                throw (JSONException) null;
                                            }
                                            String profile = jsonObject.optString("profile", "");
                                            // Every field has a fallback; for example, an item
                                            // carrying only name and text becomes online offline,
                                            // model text, non_seen 0 and end_seen no, with empty
                                            // strings elsewhere.
                                            String online = jsonObject.optString("online", "offline");
                                            String time = jsonObject.optString("time", "");
                                            String nonSeen = jsonObject.optString("non_seen", "0");
                                            String guidId = jsonObject.optString("guid_id", "");
                                            String model = jsonObject.optString("model", "text");
                                            String verify = jsonObject.optString("verify", "");
                                            // sender_type is read but not stored in the ChatItem.
                                            jsonObject.optString("sender_type", "user");
                                            String sender = jsonObject.optString("sender", "");
                                            String endSeen = jsonObject.optString("end_seen", "no");
                                            String more = jsonObject.optString("more", "");
                                            list.add(new ChatItem(name, text, profile, online, time, nonSeen, guidId, model, verify, sender, endSeen, more));
                                            continue;
                                        } catch (JSONException e1) {
                                            e = e1;
                                        }
                                    }
                                    // Reached only from one of the two catches. The item is left
                                    // out of the page and the loop moves to the next index.
                                    e.printStackTrace();
                                }
                                // Unlike the int check above, this reads next_cursor as an object.
                                // A cursor of 20 passes that check yet yields null here, and null
                                // is what ListUpdateTask receives.
                                JSONObject nextCursor = object.optJSONObject("next_cursor");
                                list.size();
                                Objects.toString(nextCursor);
                                // If getActivity returns null here, the exception lands in the
                                // catch below. That catch clears chatLoading, and its own activity
                                // check then skips the failure runnable.
                                fragment.getActivity().runOnUiThread(new ListUpdateTask(fragment, hasMore, nextCursor, list));
                                return;
                            } catch (Exception e) {
                                e.printStackTrace();
                                fragment.chatLoading = false;
                                // Only a parse failure posts this runnable. A null, empty or
                                // non-object response just clears the flag below. A page that
                                // has lost its activity meanwhile gets none.
                                android.app.Activity activity = fragment.getActivity();
                                if (activity != null) activity.runOnUiThread(new ChatListTask(fragment, 1));
                                return;
                            }
                        }
                    }
                }
                // Reached for null, empty or non-JSONObject responses. The success path returns
                // earlier without changing chatLoading here.
                fragment.chatLoading = false;
                return;
        }
    }
}
