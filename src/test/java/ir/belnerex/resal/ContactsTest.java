package ir.belnerex.resal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import io.socket.client.Socket;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** J10: the contacts list, its filter and online updates. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {
    /** A user on its own socket who has written to guid (so each is the other's contact). */
    private static Socket writer(String name, String guid) throws Exception {
        JSONObject login = StubServer.register(StubServer.newPhone(), name, name.toLowerCase() + "_" + StubServer.newPhone());
        Socket socket = StubServer.client(login);
        socket.emit("send message", new JSONObject(login.toString()).put("guid_id", guid).put("text", "hi"));
        StubServer.ask(socket, "get info me", login);
        return socket;
    }

    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void listsContactsThatFilterAndGoOffline() throws Exception {
        JSONObject me = StubServer.logIn("Me", "me_" + StubServer.newPhone());
        Socket mine = StubServer.client(me);
        String myGuid = StubServer.ask(mine, "get info me", me).getString("guid_id");
        mine.close();
        Socket parisa = writer("Parisa", myGuid);
        writer("Bahram", myGuid).close();
        StubServer.joinApp();
        try (ActivityController<ContactsActivity> c = Robolectric.buildActivity(ContactsActivity.class).setup()) {
            ContactsActivity a = c.get();
            RecyclerView list = a.findViewById(R.id.contactsList);
            StubServer.waitFor(() -> list.getChildCount() == 2);
            int p = text(list, 0, R.id.bubbleText).equals("Parisa") ? 0 : 1;
            assertEquals("online", text(list, p, R.id.bubbleReply));
            assertTrue(text(list, 1 - p, R.id.bubbleReply).startsWith(a.getString(R.string.last_seen)));
            parisa.close();
            StubServer.waitFor(() -> list.getChildCount() == 2 && text(list, p, R.id.bubbleReply).startsWith(a.getString(R.string.last_seen)));
            assertEquals(View.GONE, list.getChildAt(p).findViewById(R.id.bubbleCard).getVisibility());
            ((EditText) a.findViewById(R.id.contactsSearch)).setText("bah");
            StubServer.waitFor(() -> list.getChildCount() == 1);
            assertEquals("Bahram", text(list, 0, R.id.bubbleText));
            list.getChildAt(0).findViewById(R.id.bubbleContent).performClick();
            Intent chat = shadowOf(a).getNextStartedActivity();
            assertEquals(MessageActivity.class.getName(), chat.getComponent().getClassName());
        }
    }
}
