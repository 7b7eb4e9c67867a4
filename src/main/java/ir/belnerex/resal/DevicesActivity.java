/*
 * Lists the user's devices using socket events. onCreate builds an AttachmentAdapter over
 * deviceList together with the stored device_id. It registers handlers for the "devices list",
 * "device terminated" and "all devices terminated" events, then shows a progress dialog and emits
 * "get devices" with the login tokens. Each handler receives this activity. The adapter's fragment
 * field gets a MultiModeHelper built from the same preferences, and cardAction is wired to
 * ClickListener kind 4.
 */
package ir.belnerex.resal;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.fragment.app.MultiModeHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.ResponseHandler;
import app.chat.ResultCallbackRunner;

import app.chat.util.AppUtils;

import app.chat2.AttachmentAdapter;

import app.chat3.SocketManager;
import app.chat3.ThemeManager;

import app.common.ClickListener;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import org.json.JSONObject;

public class DevicesActivity extends AppCompatActivity {

    public static final int DEFAULT_INDEX = 0;

    // --- Data / Adapter ---
    public final ArrayList deviceList = new ArrayList();
    public AttachmentAdapter adapter;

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

        // The theme is applied after super.onCreate but before setContentView, so the layout is
        // still inflated after it.
        ThemeManager.getInstance(this).applyTheme();

        setContentView(R.layout.activity_devices);

        // SharedPreferences setup
        SharedPreferences prefs = getSharedPreferences("login", MODE_PRIVATE);

        // --- RecyclerView / Adapter setup ---
        RecyclerView rv = findViewById(R.id.myRecycleViewDa);
        // device_id falls back to "no" when nothing is stored.
        adapter = new AttachmentAdapter(prefs.getString("device_id", "no"), deviceList);
        rv.setAdapter(adapter);

        // --- Socket listeners, registered before the request so that its reply is not missed ---
        SocketManager.getInstance(this).socket.on("devices list", new ResponseHandler(1, this));
        SocketManager.getInstance(this).socket.on("device terminated", new ResultCallbackRunner(this, 0));
        SocketManager.getInstance(this).socket.on("all devices terminated", new ResultCallbackRunner(this, 1));

        final JSONObject request = new JSONObject();
        try {
            // A failure while adding the tokens aborts onCreate with a RuntimeException, before
            // the dialog appears and before anything is emitted.
            AppUtils.putLoginTokens(this, request);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // The reply arrives as "devices list" and is handled by ResponseHandler kind 1, which
        // dismisses this dialog.
        AppUtils.showProgressDialog(this);
        SocketManager.getInstance(this).socket.emit("get devices", new Object[]{request});

        rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rv.setAdapter(adapter);

        findViewById(R.id.cardAction).setOnClickListener(new ClickListener(4, this));

        // --- Callback attached to the adapter ---
        adapter.fragment = new MultiModeHelper(this, prefs, 7);
    }

}
