package ir.belnerex.resal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import app.chat2.MessageViewHolder;
import model.MessageItem;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Typing, sending, replying to and editing text messages on the chat screen. */
@RunWith(RobolectricTestRunner.class)
public class SendMessageTest {
    final ChatScreenTest chat = new ChatScreenTest();

    @Before
    public void users() throws Exception {
        chat.users();
    }

    static MessageItem row(MessageActivity a, int i) {
        return (MessageItem) a.messageAdapter.messages.get(i);
    }

    /** Drags row i to the left by half the list's width and lets go, as a finger does. */
    static void swipe(MessageActivity a, int i) {
        a.messageList.scrollToPosition(i);
        shadowOf(Looper.getMainLooper()).idle();
        View child = a.messageList.getLayoutManager().findViewByPosition(i);
        float y = child.getTop() + child.getHeight() / 2f, x = a.messageList.getWidth() * 0.9f;
        long t = 0;
        for (float dx : new float[]{0, -20, -a.messageList.getWidth() * 0.5f}) {
            int action = dx == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            a.messageList.dispatchTouchEvent(MotionEvent.obtain(0, t += 10, action, x + dx, y, 0));
            a.messageList.draw(new android.graphics.Canvas());
        }
        a.messageList.dispatchTouchEvent(MotionEvent.obtain(0, t + 10, MotionEvent.ACTION_UP, x - a.messageList.getWidth() * 0.5f, y, 0));
        a.messageList.draw(new android.graphics.Canvas());
    }

    @Test
    public void typesSendsRepliesAndEdits() throws Exception {
        String hello = chat.send(chat.peerSocket, chat.peer, chat.meGuid, "hello").getString("id");
        try (ActivityController<MessageActivity> c = chat.open()) {
            MessageActivity a = c.get();
            a.messageInput.setText("hi");
            assertEquals(View.VISIBLE, a.attachCard.getVisibility());
            chat.peerGot("typing", null);
            a.attachCard.performClick();
            assertEquals("sending", row(a, 1).status);
            String hi = chat.peerGot("new message", null).getString("id");
            StubServer.waitFor(() -> hi.equals(row(a, 1).id));
            assertEquals("hi", row(a, 1).text);
            assertEquals("", a.messageInput.getText().toString());

            // Swiping the peer's message left opens the reply panel; the next message quotes it.
            swipe(a, 0);
            StubServer.waitFor(() -> a.replyLayout.getVisibility() == View.VISIBLE);
            assertEquals("hello", a.replyText.getText().toString());
            a.messageInput.setText("re");
            a.attachCard.performClick();
            JSONObject re = chat.peerGot("new message", null);
            assertEquals(hello, re.getString("reply"));
            assertEquals(View.GONE, a.replyLayout.getVisibility());
            StubServer.waitFor(() -> re.optString("id").equals(row(a, 2).id));

            // Editing the own message sends its new text; the row shows it once the server confirms.
            MessageActivity.setReplyTarget(a, 1);
            assertEquals("hi", a.messageInput.getText().toString());
            a.messageInput.setText("hi!");
            a.attachCard.performClick();
            assertEquals("hi!", chat.peerGot("update message text", hi).getString("text"));
            StubServer.waitFor(() -> !row(a, 1).status.equals("sending"));
            // The edited row shows its mark.
            StubServer.waitFor(() -> ((MessageViewHolder) a.messageList.findViewHolderForAdapterPosition(1)).labelCaption.getText().toString()
                    .endsWith(a.getString(R.string.edited)));
            // A later message is confirmed on its own row, not on the edited one.
            a.messageInput.setText("more");
            a.attachCard.performClick();
            String more = chat.peerGot("new message", null).getString("id");
            StubServer.waitFor(() -> more.equals(row(a, 3).id));
            assertEquals(hi, row(a, 1).id);
            // The user's message from another device to another chat confirms no row of this one.
            chat.send(chat.meSocket, chat.me, chat.meGuid, "elsewhere");
            a.messageInput.setText("last");
            a.attachCard.performClick();
            String last = chat.peerGot("new message", null).getString("id");
            StubServer.waitFor(() -> last.equals(row(a, 4).id));
        }
    }
}
