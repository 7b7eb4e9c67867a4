/*
 * Drives the chat screen's emoji keyboard under Robolectric against the stub server. One test logs
 * in, registers a peer and runs SplashScreen so the emoji session exists. It then opens
 * MessageActivity with the peer, inserts and deletes an emoji, and checks the recents page and the
 * saved recents preference. The other writes a PNG into the stub server's emoji folder and has the
 * peer send that single emoji. It then checks that the message row shows an image instead of text
 * and that the file was downloaded into the app's files folder.
 */
package ir.belnerex.resal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.chat2.MessageViewHolder;
import java.awt.image.BufferedImage;
import java.io.File;
import javax.imageio.ImageIO;

import A0.AnimView;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import com.aghajari.emojiview.view.AXEmojiImageView;
import io.socket.client.Socket;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import r0.EmojiSession;
import recent.RecentEmojis;

/** The emoji keyboard that SplashScreen sets up, as the chat screen shows it. */
@RunWith(RobolectricTestRunner.class)
public class EmojiKeyboardTest {

    /** The first emoji cell of the page that the pager shows, once it is laid out. */
    static AXEmojiImageView firstCell(AnimView k) {
        return cell(k, 0);
    }

    /** The emoji cell at position of the page that the pager shows, once it is laid out. */
    static AXEmojiImageView cell(AnimView k, int position) {
        // Walks the pager's attached pages rather than asking the adapter, since neighbouring
        // pages can be attached too. The page in view is the laid-out one whose left edge equals
        // the pager's scroll offset; e.g. with pages 1080 px wide and scrollX 1080, only the
        // second page matches.
        for (int i = 0; i < k.pager.getChildCount(); i++) {
            View page = k.pager.getChildAt(i);
            // A width of zero means the page has not been laid out, so it is skipped even when its
            // left edge happens to match.
            if (page.getWidth() > 0 && page.getLeft() == k.pager.getScrollX()) {
                // Each page is cast to a RecyclerView whose item views hold the emoji cell as
                // first child; a position not yet bound gives null, which callers poll on.
                RecyclerView.ViewHolder cell = ((RecyclerView) page).findViewHolderForAdapterPosition(position);
                return cell == null ? null : (AXEmojiImageView) ((ViewGroup) cell.itemView).getChildAt(0);
            }
        }
        // Null when no laid-out page is in view, e.g. before the keyboard is first shown.
        return null;
    }

    @Test
    public void chatKeyboardTypesDeletesAndRemembers() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The recents list is static and outlives earlier tests, so it is emptied; otherwise a
        // recents page would already exist and the page counts below would be off by one.
        RecentEmojis.emojis.clear();
        StubServer.logIn("Me", "me" + StubServer.newPhone().substring(5));
        JSONObject peer = StubServer.register(StubServer.newPhone(), "Peer", "peer" + StubServer.newPhone().substring(5));
        Socket peerSocket = StubServer.client(peer);
        // The peer's own socket asks for its own info to learn its guid, which the chat screen
        // needs as its extra; the socket is not needed afterwards.
        String peerGuid = StubServer.ask(peerSocket, "get info me", peer).getString("guid_id");
        peerSocket.close();
        // the launcher builds the emoji categories and session, then forwards to MainActivity
        Robolectric.buildActivity(SplashScreen.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        StubServer.joinApp();
        MessageActivity chat = Robolectric.buildActivity(MessageActivity.class,
                new Intent(app, MessageActivity.class).putExtra("guid_id", peerGuid)).setup().get();
        chat.emojiToggleButton.performClick();
        AnimView keyboard = chat.emojiHelper;
        // Polls until the keyboard is shown, the pager has pages and the first visible cell is
        // bound, because firstCell returns null before layout.
        StubServer.waitFor(() -> keyboard.isShown() && keyboard.pager.getChildCount() > 0 && firstCell(keyboard) != null);
        // Before any pick there is no recents page, so the pager has exactly one page per category
        // of the session that SplashScreen built.
        assertEquals(EmojiSession.instance.categories.length, keyboard.pager.getAdapter().getCount());
        AXEmojiImageView cell = firstCell(keyboard);
        String emoji = cell.emoji.key;
        assertEquals(EmojiSession.instance.categories[0].getEmojis()[0].key, emoji);

        // With "hi" in the input, the cursor at offset 2 and focus on the input, the pick is
        // inserted at the end, giving "hi" followed by the emoji.
        chat.messageInput.setText("hi");
        chat.messageInput.setSelection(2);
        chat.messageInput.requestFocus();
        cell.performClick();
        assertEquals("hi" + emoji, chat.messageInput.getText().toString());
        // The last view of the category bar acts as backspace here; one click removes the whole
        // emoji, not a single UTF-16 unit, leaving "hi".
        keyboard.categoryBar.getChildAt(keyboard.categoryBar.getChildCount() - 1).performClick();
        assertEquals("hi", chat.messageInput.getText().toString());

        // the emoji now leads a recents page before the categories, and is kept for the next keyboard
        assertEquals(EmojiSession.instance.categories.length + 1, keyboard.pager.getAdapter().getCount());
        // A second emoji picked while the keyboard stays open leads the recents page too.
        StubServer.waitFor(() -> cell(keyboard, 1) != null);
        String second = cell(keyboard, 1).emoji.key;
        cell(keyboard, 1).performClick();
        // Jumps to page 0, the recents page, without smooth scrolling, so scrollX becomes 0 and
        // firstCell finds that page.
        keyboard.pager.setCurrentItem(0, false);
        StubServer.waitFor(() -> firstCell(keyboard) != null && firstCell(keyboard).t);
        assertEquals(second, firstCell(keyboard).emoji.key);
        // Recents are also persisted as keys joined by "~", newest first, so the second pick
        // precedes the first.
        assertTrue(app.getSharedPreferences("emoji-recent-manager", Context.MODE_PRIVATE).getString("recents", "").startsWith(second + "~" + emoji));
    }

    @Test
    public void singleEmojiMessageShowsTheDownloadedAnimation() throws Exception {
        // Borrows ChatScreenTest's setup and its send and open helpers for the users, sockets and
        // chat.
        ChatScreenTest chat = new ChatScreenTest();
        chat.users();
        String emoji = "\ud83e\udd84";
        // The stub server serves emoji/<emoji>.png beside it: here a 16 px PNG of over 100 bytes.
        File art = new File(System.getProperty("basedir", "."), "stubs/server/emoji/" + emoji + ".png");
        art.getParentFile().mkdirs();
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
        // Each of the 256 pixels gets a distinct opaque colour, because i * 40503 stays below 2^24
        // for i up to 255; this keeps the image from being one flat colour.
        for (int i = 0; i < 256; i++) image.setRGB(i % 16, i / 16, 0xff000000 | i * 40503);
        ImageIO.write(image, "png", art);
        // The art file is removed in finally, so a failing assertion does not leave it in the stub
        // server's folder.
        try {
            chat.send(chat.peerSocket, chat.peer, chat.meGuid, emoji);
            try (ActivityController<MessageActivity> c = chat.open()) {
                MessageActivity a = c.get();
                // The row is ready once its shimmer placeholder is gone; only then are the image
                // and text visibilities final.
                StubServer.waitFor(() -> a.messageList.findViewHolderForAdapterPosition(0) != null
                        && ((MessageViewHolder) a.messageList.findViewHolderForAdapterPosition(0)).shimmerBody.getVisibility() == View.GONE);
                MessageViewHolder holder = (MessageViewHolder) a.messageList.findViewHolderForAdapterPosition(0);
                assertEquals(View.VISIBLE, holder.imageEdited.getVisibility());
                assertEquals(View.GONE, holder.textMessage.getVisibility());
                // The app stores the download under filesDir/emoji with the same name, and the
                // size must reach the 100 bytes the written PNG exceeds.
                assertTrue(new File(a.getFilesDir(), "emoji/" + emoji + ".png").length() >= 100);
            }
        } finally {
            art.delete();
        }
    }
}
