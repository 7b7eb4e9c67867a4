/*
 * Robolectric tests for the search page on MainActivity's second tab. open logs in a new user,
 * drops the old socket, builds MainActivity and switches to the tab, and page returns the
 * SearchFragment from R.id.page_second. One test types an @-username and opens the chat from the
 * result row. The other test follows the visibility of the back button, the search list and the
 * not-found layout as the query changes.
 */
package ir.belnerex.resal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import app.chat.SearchFragment;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The search page of MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    /**
     * The caller must close the returned controller; both tests do so with try-with-resources.
     */
    ActivityController<MainActivity> open() throws Exception {
        StubServer.logIn("Me", "me_" + StubServer.newPhone());
        StubServer.dropApp();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        c.get().findViewById(R.id.secondTab).performClick();
        return c;
    }

    static SearchFragment page(ActivityController<MainActivity> c) {
        return (SearchFragment) c.get().getSupportFragmentManager().findFragmentById(R.id.page_second);
    }

    @Test
    public void typingAUsernameShowsTheUserAndTapOpensChat() throws Exception {
        String name = "zahra_" + StubServer.newPhone();
        JSONObject zahra = StubServer.register(StubServer.newPhone(), "Zahra", name);
        // The target user's guid is read from the server, so the test can check the chat intent
        // opens that exact user.
        String guid = StubServer.ask(StubServer.client(zahra), "get info me", zahra).getString("guid_id");
        try (ActivityController<MainActivity> c = open()) {
            SearchFragment f = page(c);
            f.searchInput.setText("@" + name);
            // The results come from the server, so the looper is run until exactly one row is
            // shown.
            StubServer.waitFor(() -> f.contactList.getChildCount() == 1);
            View row = f.contactList.getChildAt(0);
            assertEquals(name, ((TextView) row.findViewById(R.id.text1)).getText().toString());
            assertEquals("Zahra", ((TextView) row.findViewById(R.id.text2)).getText().toString());
            row.findViewById(R.id.layoutRoot).performClick();
            Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(MessageActivity.class.getName(), chat.getComponent().getClassName());
            assertEquals(guid, chat.getStringExtra("guid_id"));
        }
    }

    @Test
    public void shortQueriesWaitUnknownOnesShowNotFoundBackGoesToChats() throws Exception {
        try (ActivityController<MainActivity> c = open()) {
            SearchFragment f = page(c);
            // After "@abcd" the back button is shown but the search list stays hidden, while the
            // longer unknown name below shows the list until the server answers with nothing.
            f.searchInput.setText("@abcd");
            assertEquals(View.VISIBLE, f.backButton.getVisibility());
            assertEquals(View.GONE, f.searchList.getVisibility());
            f.searchInput.setText("nobody_" + StubServer.newPhone());
            assertEquals(View.VISIBLE, f.searchList.getVisibility());
            StubServer.waitFor(() -> f.notFoundLayout.getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, f.searchList.getVisibility());
            // Back returns to the chats page, and emptying the input hides the back button again.
            f.backButton.performClick();
            assertEquals(View.VISIBLE, c.get().findViewById(R.id.page_first).getVisibility());
            f.searchInput.setText("");
            assertEquals(View.GONE, f.backButton.getVisibility());
        }
    }
}
