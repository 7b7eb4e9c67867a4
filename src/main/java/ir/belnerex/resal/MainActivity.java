package ir.belnerex.resal;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.cardview.widget.CardView;

import app.chat.ChatFragment;
import app.chat.ChatListFragment;
import app.chat.GridFragment;
import app.chat.MainEventListener;
import app.chat.ProfileFragment;
import app.chat.SearchFragment;
import app.chat.TabClickListener;

import app.chat.util.AppUtils;

import app.chat3.SocketManager;
import app.chat3.ThemeManager;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The screen after login: four tabs and a center card, each showing one page. It joins the shared
 * socket with the login tokens and asks for the user's own info, which the pages listen for.
 */
public class MainActivity extends AppCompatActivity {

    // True while this screen is on the stack; notification taps then open the chat over it.
    public static boolean isActive;
    // The tab bar, slid away while the search page scrolls.
    public static View bottomBar;

    public TextView firstTabLabel, secondTabLabel, thirdTabLabel, fourthTabLabel, centerTabLabel;
    public ImageView firstTabIcon, secondTabIcon, thirdTabIcon, fourthTabIcon;
    public CardView centerTabCard;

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
        setContentView(R.layout.activity_main);
        isActive = true;

        bottomBar = findViewById(R.id.bottomBar);
        firstTabLabel = findViewById(R.id.firstTabLabel);
        secondTabLabel = findViewById(R.id.secondTabLabel);
        thirdTabLabel = findViewById(R.id.thirdTabLabel);
        fourthTabLabel = findViewById(R.id.fourthTabLabel);
        centerTabLabel = findViewById(R.id.centerTabLabel);
        firstTabIcon = findViewById(R.id.firstTabIcon);
        secondTabIcon = findViewById(R.id.secondTabIcon);
        thirdTabIcon = findViewById(R.id.thirdTabIcon);
        fourthTabIcon = findViewById(R.id.fourthTabIcon);
        centerTabCard = findViewById(R.id.centerTabCard);

        // --- Pages: TabClickListener shows one of them and hides the rest ---
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.page_first, new ChatListFragment())
                    .add(R.id.page_second, new SearchFragment())
                    .add(R.id.page_third, new ChatFragment())
                    .add(R.id.page_fourth, new ProfileFragment())
                    .add(R.id.page_center, new GridFragment())
                    .commit();
        }
        findViewById(R.id.firstTab).setOnClickListener(new TabClickListener(this, 0));
        findViewById(R.id.secondTab).setOnClickListener(new TabClickListener(this, 1));
        // The third tab opens the contacts screen.
        findViewById(R.id.thirdTab).setOnClickListener(v -> startActivity(new Intent(this, ContactsActivity.class)));
        findViewById(R.id.fourthTab).setOnClickListener(new TabClickListener(this, 3));
        findViewById(R.id.centerTab).setOnClickListener(new TabClickListener(this, 4));
        new TabClickListener(this, 0).onClick(null);

        // --- Socket listeners ---
        // Mode 1 opens the chat of a user found by "find id", 2 keeps the own guid_id from "get
        // info me", 3 logs out when this session is ended elsewhere.
        SocketManager socketManager = SocketManager.getInstance(this);
        socketManager.socket.on("find id", new MainEventListener(this, 1));
        socketManager.socket.on("get info me", new MainEventListener(this, 2));
        socketManager.socket.on("session terminated", new MainEventListener(this, 3));
        // Mode 0 asks for the missing permissions once connected.
        if (checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
                || checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            socketManager.socket.on("connect", new MainEventListener(this, 0));
        }

        JSONObject tokens = new JSONObject();
        AppUtils.putLoginTokens(this, tokens);
        socketManager.join(tokens);
        // The chat list and the profile page wait for this reply; it is asked once their views
        // (and listeners) exist, after onStart.
        socketManager.mainHandler.post(() -> socketManager.socket.emit("get info me", tokens));

        // --- Extras: a chat to open, or a user of a resal:// link to find ---
        Intent intent = getIntent();
        String guid = intent.getStringExtra("guid_id");
        if (guid != null) {
            startActivity(new Intent(this, MessageActivity.class).putExtra("guid_id", guid));
        }
        String username = intent.getStringExtra("username");
        if (username != null && !username.isEmpty()) {
            JSONObject request = new JSONObject();
            try {
                AppUtils.putLoginTokens(this, request);
                request.put("username", username);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
            socketManager.socket.emit("find id", request);
        }
    }

    @Override
    public final void onDestroy() {
        isActive = false;
        // The listeners onCreate added to the shared socket hold this activity.
        SocketManager.getInstance(this).removeListeners(l -> l instanceof MainEventListener && ((MainEventListener) l).activity == this);
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        AppUtils.handOnGrant(requestCode, grantResults);
    }
}
