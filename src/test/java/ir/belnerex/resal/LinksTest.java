/*
 * Checks that URLs, mentions and phone numbers become tappable spans in message text and in a
 * profile bio. Native graphics are needed so that a tap at a pixel maps to a text offset. The
 * before-method reuses MessageMenuTest's users and starts MainActivity from the intent the login
 * left queued. One test taps each link kind in a sent message and reads the started intents. The
 * other lists the span actions of a bio whose digits sit inside a URL and a mention.
 */
package ir.belnerex.resal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;
import app.chat.util.AppUtils;
import app.chat3.ContactLinkSpan;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** URLs, @usernames and phone numbers in message text and bios are tappable links. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // text layout maps touches to offsets only with native graphics
public class LinksTest {
    /**
     * Used only as a helper: its users, send and open set up the chat that this class taps in.
     */
    final MessageMenuTest chat = new MessageMenuTest();
    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void users() throws Exception {
        chat.users();
        // The launcher screen forwards the logged-in user to the main shell, which listens for "find id".
        Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup();
    }

    /** Taps the text at the first character of the given word. */
    static void tap(TextView view, String word) {
        // Offset one past the word's start puts x at the trailing edge of its first character,
        // inside the word; e.g. "www" at index 4 gives offset 5. A word not found gives -1 + 1 =
        // 0, the text's start.
        int offset = view.getText().toString().indexOf(word) + 1;
        Layout layout = view.getLayout();
        int line = layout.getLineForOffset(offset);
        float x = view.getTotalPaddingLeft() + layout.getPrimaryHorizontal(offset);
        // Padding converts layout coordinates to view coordinates, and y is the line's vertical
        // middle.
        float y = view.getTotalPaddingTop() + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f;
        long now = SystemClock.uptimeMillis();
        // A down then an up at the same point 50 ms apart; the span's click is delivered on the
        // up.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void linksInMessageOpenBrowserDialerAndUser() throws Exception {
        chat.send("see www.site.example/a or @" + chat.peerName + " call 09121234567", "null");
        try (ActivityController<MessageActivity> c = chat.open()) {
            TextView text = MessageMenuTest.row(c.get(), 0).textMessage;
            tap(text, "www");
            // The URL tap shows a dialog, and the browser intent checked next is started once its
            // R.id.cancel view is clicked.
            ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
            Intent browser = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            assertEquals("http://www.site.example/a", browser.getDataString());

            tap(text, "1234567");
            // Tapping inside the digits starts a tel: Uri straight away, with no dialog.
            assertEquals("tel:09121234567", shadowOf(app).getNextStartedActivity().getDataString());

            tap(text, "@");
            // The mention is resolved through the server first, so the chat start is polled for,
            // and the progress dialog must not be left showing.
            StubServer.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
            assertEquals(chat.peerGuid, shadowOf(app).getNextStartedActivity().getStringExtra("guid_id"));
            assertFalse(AppUtils.progressDialog.isShowing());
        }
    }

    @Test
    public void digitsInsideUrlsAndMentionsOfBioAreNoPhone() throws Exception {
        // The peer edits its own profile with a copy of its login JSON carrying name and bio.
        StubServer.ask(chat.peerSocket, "edit info", new JSONObject(chat.peer.toString()).put("name", "Peer").put("bio", "site.example/42 @ann_7 42"));
        Intent intent = new Intent(app, ViewProfileActivity.class).putExtra("guid_id", chat.peerGuid);
        try (ActivityController<ViewProfileActivity> c = Robolectric.buildActivity(ViewProfileActivity.class, intent).setup()) {
            StubServer.waitFor(() -> c.get().bioText.getText() instanceof Spanned);
            Spanned bio = (Spanned) c.get().bioText.getText();
            StringBuilder links = new StringBuilder();
            for (ClickableSpan span : bio.getSpans(0, bio.length(), ClickableSpan.class)) {
                // Each span is printed as its action number followed by the text it covers, then a
                // space.
                links.append(((ContactLinkSpan) span).action).append(bio.subSequence(bio.getSpanStart(span), bio.getSpanEnd(span))).append(' ');
            }
            // The URL span has action 2, the mention 0 and the standalone 42 action 1; the 42
            // inside the URL and the 7 in the mention get no phone span.
            assertEquals("2site.example/42 0@ann_7 142 ", links.toString());
        }
    }
}
