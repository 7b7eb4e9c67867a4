/*
 * Lets the user view and change their username over the socket. onCreate connects the socket and
 * registers UsernameCallback kinds 0 to 2 for "get info me", "check username" and "edit username".
 * It then requests the current profile with the login tokens. Typing is watched by InputWatcher,
 * the send and back buttons use CopyLinkClickListener, and a UsernameBackCallback is added to the
 * back dispatcher. The overridden onBackPressed calls submitUsername, which emits "edit username"
 * with the trimmed field text, and onDestroy removes only this instance's callbacks.
 */
package ir.belnerex.resal;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.UsernameBackCallback;

import com.aghajari.emojiview.view.AXEmojiEditText;

import app.chat.CopyLinkClickListener;
import app.chat.InputWatcher;
import app.chat.UsernameCallback;

import app.chat.util.AppUtils;

import app.chat3.SocketManager;
import app.chat3.ThemeManager;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONObject;

public class EditUsernameActivity extends AppCompatActivity {

    // --- UI References ---
    public AXEmojiEditText usernameField;
    public TextView usernameStatus;

    @Override
    public final void attachBaseContext(Context newBase) {
        SharedPreferences prefs = newBase.getSharedPreferences("login", MODE_PRIVATE);
        String lang = prefs.getString("app_lang", "default");

        if (!lang.equals("default"))
            super.attachBaseContext(AppUtils.setAppLanguage(newBase, lang));
        else
            super.attachBaseContext(newBase);
    }

    @Override
    public final void onBackPressed() {
        // Submit the entered username instead of leaving directly
        submitUsername();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeManager.getInstance(this).applyTheme();
        setContentView(R.layout.activity_edit_username);

        getSharedPreferences("login", MODE_PRIVATE).edit();

        usernameField = findViewById(R.id.username);
        usernameStatus = findViewById(R.id.showUsernameStatus);

        // The socket is connected before the first emit below.
        SocketManager.getInstance(this).socket.connect();
        final JSONObject request = new JSONObject();
        try {
            AppUtils.putLoginTokens(this, request);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // Index 0 handles "get info me", 1 handles "check username", and 2 handles "edit
        // username". The listener is in place before the request, so a quick reply is not missed.
        SocketManager.getInstance(this).socket.on("get info me", new UsernameCallback(this, 0));
        SocketManager.getInstance(this).socket.emit("get info me", new Object[]{request});
        // This handler is registered before the text watcher below is attached.
        SocketManager.getInstance(this).socket.on("check username", new UsernameCallback(this, 1));

        usernameField.addTextChangedListener(new InputWatcher(1, this));

        findViewById(R.id.buttonSendUsername).setOnClickListener(new CopyLinkClickListener(this, 0));

        SocketManager.getInstance(this).socket.on("edit username", new UsernameCallback(this, 2));

        // Because addCallback receives this activity as lifecycle owner, the callback is removed
        // when the activity is destroyed.
        final UsernameBackCallback backCallback = new UsernameBackCallback(this, 2);
        getOnBackPressedDispatcher().addCallback(this, backCallback);

        findViewById(R.id.back).setOnClickListener(new CopyLinkClickListener(this, 1));
    }

    @Override
    public final void onDestroy() {
        // Only this screen's listeners leave the shared socket: the profile page also listens for
        // "get info me".
        SocketManager.getInstance(this).removeListeners(l -> l instanceof UsernameCallback && ((UsernameCallback) l).activity == this);
        super.onDestroy();
    }

    /**
     * The progress dialog appears before the request is built. Whitespace at both ends of the
     * entry is trimmed, so " new_name " is sent as "new_name". A token failure throws a
     * RuntimeException while the dialog is already showing.
     */
    public final void submitUsername() {
        AppUtils.showProgressDialog(this);
        final JSONObject jsonObject = new JSONObject();
        try {
            AppUtils.putLoginTokens(this, jsonObject);
            jsonObject.put("username", usernameField.getText().toString().trim());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        SocketManager.getInstance(this).socket.emit("edit username", new Object[]{jsonObject});
    }

}
