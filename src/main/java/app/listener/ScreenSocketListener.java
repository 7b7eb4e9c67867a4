package app.listener;

import app.chat.SearchFragment;
import app.chat.TaskRunnable;
import app.model.Contact;
import app.worker.ArgumentDispatchRunnable;

import ir.belnerex.resal.ContactsActivity;
import ir.belnerex.resal.ViewProfileActivity;

import java.util.ArrayList;

import org.json.JSONObject;

import io.socket.emitter.Emitter;

/**
 * Socket listener of the screen in host. Kind 3: ContactsActivity's "update online"; 4:
 * SearchFragment's "search users" and 5: ViewProfileActivity's "get info guid id", both parsed by
 * TaskRunnable of the same kind on the UI thread.
 */
public final class ScreenSocketListener implements Emitter.Listener {
    public final int kind;
    public final Object host;

    public ScreenSocketListener(int kind, Object host) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final void call(Object... args) {
        switch (kind) {
            case 3: {
                ContactsActivity activity = (ContactsActivity) host;
                if (activity.adapter == null) {
                    return;
                }
                try {
                    JSONObject json = args[0] instanceof JSONObject ? (JSONObject) args[0] : new JSONObject(String.valueOf(args[0]));
                    String guid = json.optString("guid_id");
                    // Changed rows are copies, so the diff of ArgumentDispatchRunnable kind 5 sees them change.
                    ArrayList list = new ArrayList();
                    for (Object item : activity.adapter.allContacts) {
                        Contact contact = (Contact) item;
                        if (guid.equals(contact.guidId)) {
                            Contact copy = new Contact();
                            copy.name = contact.name;
                            copy.phone = contact.phone;
                            copy.avatar = contact.avatar;
                            copy.guidId = contact.guidId;
                            copy.username = contact.username;
                            copy.status = json.optString("online", "offline");
                            contact = copy;
                        }
                        list.add(contact);
                    }
                    activity.runOnUiThread(new ArgumentDispatchRunnable(activity, 5, list));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            case 4:
                if (!((SearchFragment) host).isAdded()) return; // the page of a MainActivity that is gone
                ((SearchFragment) host).getActivity().runOnUiThread(new TaskRunnable(this, args, 2));
                return;
            default:
                ((ViewProfileActivity) host).runOnUiThread(new TaskRunnable(this, args, 5));
        }
    }
}
