package ir.belnerex.resal;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.EditText;

import androidx.activity.EdgeToEdge;

import app.chat.EditInfoCallback;
import app.chat.EditInfoClickListener;

import app.chat.util.AppUtils;

import app.chat3.SocketManager;
import app.chat3.ThemeManager;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Edits the account's name and bio over the socket, and leads to the username and email screens
 * and to logout.
 */
public class EditInfoActivity extends AppCompatActivity {

    public EditText nameInput;
    public EditText bioInput;
    // Editor of the "login" preferences; logout clears it.
    public SharedPreferences.Editor prefsEditor;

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
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeManager.getInstance(this).applyTheme();
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_edit_info);

        prefsEditor = getSharedPreferences("login", MODE_PRIVATE).edit();
        nameInput = findViewById(R.id.nameInput);
        bioInput = findViewById(R.id.bioInput);

        // Kind 0 opens the username screen, 1 the email screen, 2 saves, 3 logs out.
        findViewById(R.id.usernameRow).setOnClickListener(new EditInfoClickListener(this, 0));
        findViewById(R.id.emailRow).setOnClickListener(new EditInfoClickListener(this, 1));
        findViewById(R.id.saveButton).setOnClickListener(new EditInfoClickListener(this, 2));
        findViewById(R.id.logoutButton).setOnClickListener(new EditInfoClickListener(this, 3));

        // Mode 0 fills the form from "get info me", mode 1 handles the "edit info" reply.
        SocketManager.getInstance(this).socket.on("get info me", new EditInfoCallback(this, 0));
        SocketManager.getInstance(this).socket.on("edit info", new EditInfoCallback(this, 1));

        JSONObject request = new JSONObject();
        AppUtils.putLoginTokens(this, request);
        SocketManager.getInstance(this).socket.emit("get info me", new Object[]{request});
    }

    /**
     * Sends the edited name and bio; the progress dialog stays until the reply.
     */
    public final void handleEditAction() {
        AppUtils.showProgressDialog(this);
        JSONObject request = new JSONObject();
        try {
            AppUtils.putLoginTokens(this, request);
            request.put("name", nameInput.getText().toString().trim());
            request.put("bio", bioInput.getText().toString().trim());
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        SocketManager.getInstance(this).socket.emit("edit info", new Object[]{request});
    }

}
