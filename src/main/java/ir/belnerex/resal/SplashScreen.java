/*
 * Prepares the sign-in screen: it applies the saved language and theme, fills the shared emoji
 * caches, categories and session, and builds an emoji keyboard bound to the four input fields.
 * After that it reads the stored "token1". If one is present, it forwards any deep-link username
 * and "guid_id" to MainActivity and closes. Otherwise it connects the socket client and waits for
 * the "check number" reply. The "check code" and "register user" handlers and the input listeners
 * are attached in both cases, all sharing this activity's fields.
 */
package ir.belnerex.resal;

import A0.AnimCallback;
import A0.AnimContainer;
import A0.AnimLayoutParams;
import A0.AnimView;
import A0.PageChangeListener;

import socket.SocketProvider;
import socket.SocketClient;

import app.chat.CodeCheckListener;
import app.chat.SplashClickListener;
import app.chat.SplashTextWatcher;

import app.chat3.ThemeManager;

import app.chat.util.AppUtils;

import app.core.anim.DispatchRunnable;

import app.emoji.ui.CategoryPagerAdapter;

import app.menu.LabelledMenuItem;
import app.menu.MenuData;
import app.menu.MenuGroup;
import app.menu.MenuRegistry;

import A2.ViewBinder;

import R2.PagerController;

import androidx.appcompat.app.AppCompatActivity;

import pager.EmojiViewPager;

import r0.EmojiSession;
import r0.EmojiTheme;

import emojimodel.EmojiItem;
import app.model.TitledIconSource;

import v0.EmojiCache;
import v0.EmojiIndex;
import v0.EmojiLoader;

import recent.RecentEmojis;

import y0.DisplayUtils;

import androidx.activity.EdgeToEdge;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.MultiModeHelper;

import com.aghajari.emojiview.view.AXEmojiEditText;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class SplashScreen extends AppCompatActivity {

    /**
     * Both are set in onCreate from the "login" preferences file; the editor is made once and kept
     * on the activity.
     */
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;

    public CardView cardView;
    /**
     * All five layouts and the four edit texts are looked up in onCreate before any listener that
     * receives this activity is attached.
     */
    public LinearLayout layoutFirst,layoutSecond,layoutThird,layoutFourth,layoutFifth;
    public AXEmojiEditText numberEditText,codeEditText,phoneEditText,inviteEditText;



    public String r_username = null;

    /**
     * Created by the instance initializer below, so it is attempted during construction, before
     * attachBaseContext or onCreate run.
     */
    public SocketClient mClient;

    // Sends the splash screen's requests on its own client.
    public final RequestSender requestSender = new RequestSender();

    /**
     * Passes the event name and the variadic arguments, as one array, straight to mClient.emit.
     */
    public final class RequestSender {
        public void send(String event, Object... args) {
            mClient.emit(event, args);
        }
    }


    {
        // An instance initializer runs as part of the constructor, so every field initialized
        // after it, such as checkNumberListener, is built once this attempt has finished.
        try {
            mClient = SocketProvider.create(null);
        } catch (URISyntaxException e) {
            // the client stays unset when the address is invalid
        }
    }

    /**
     * Kept in a field, unlike the two CodeCheckListener instances made in onCreate. It is
     * registered only on the branch where no token is stored.
     */
    public final CodeCheckListener checkNumberListener = new CodeCheckListener(this, 2);

    @Override
    protected void attachBaseContext(Context newBase) {
        // The activity's own context is not attached yet, so preferences are read through newBase.
        // "default" keeps the system locale; any other saved value such as "fa" wraps newBase with
        // that language.
        SharedPreferences prefs = newBase.getSharedPreferences("login", Context.MODE_PRIVATE);
        String saved = prefs.getString("app_lang", "default");
        if (!saved.equals("default")) {
            super.attachBaseContext(AppUtils.setAppLanguage(newBase, saved));
        } else {
            super.attachBaseContext(newBase);
        }
    }

    public final void handleDeepLink(Intent intent) {
        Uri data = intent.getData();
        if (data != null) {
            String scheme = data.getScheme();      // "resal"
            String host = data.getHost();          // "user" یا "u"
            if ("resal".equals(scheme)) {
                if ("user".equals(host)) {
                    // لینک کامل resal://user/username
                    r_username = data.getLastPathSegment();
                } else if ("u".equals(host)) {
                    // لینک کوتاه resal://u/username
                    r_username = data.getLastPathSegment();
                }
            }
        }
    }


    @Override
    protected void onDestroy() {
        // The client's disconnect is queued on socket.io's event thread before super.onDestroy().
        mClient.disconnect();
        super.onDestroy();
    }


    @Override
    protected void onNewIntent (Intent intent)
    {
        super.onNewIntent(intent);
        // Only r_username changes here; the MainActivity hand-off in onCreate is not repeated.
        handleDeepLink(intent);
    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);


        // Theme and edge-to-edge setup are done before setContentView, which inflates the layout.
        ThemeManager.forContext(this).apply();
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_splash_screen);

        cardView = findViewById(R.id.card);
        layoutFirst = findViewById(R.id.layout_1);
        layoutSecond = findViewById(R.id.layout_2);
        numberEditText = findViewById(R.id.et_name);
        codeEditText = findViewById(R.id.et_code);
        phoneEditText = findViewById(R.id.et_phone);
        inviteEditText = findViewById(R.id.et_invite);
        layoutThird = findViewById(R.id.layout_3);
        layoutFourth = findViewById(R.id.layout_4);
        layoutFifth = findViewById(R.id.layout_5);


        // Icons are in page order 0 to 7, the same order the title switch below uses, so
        // categoryIcons[page] and the title describe one category.
        int[] categoryIcons = {R.drawable.emoji_people, R.drawable.emoji_nature, R.drawable.emoji_food, R.drawable.emoji_activity, R.drawable.emoji_travel, R.drawable.emoji_objects, R.drawable.emoji_symbols, R.drawable.emoji_flags};
        MenuRegistry provider = new MenuRegistry();

        // emoji bitmap cache and its lookup index
        EmojiCache.context = this;
        // Sizes are converted from dp to pixels for this screen's density.
        EmojiCache.smallSize = DisplayUtils.dp(this, 20.0F);
        EmojiCache.bigSize = DisplayUtils.dp(this, 34.0F);
        HashMap indexMap = EmojiCache.indexMap;
        // The index is static and is rebuilt on every onCreate. Clearing it first drops entries
        // from earlier runs, and a duplicate emoji string keeps only its last page and position.
        indexMap.clear();
        // These per-page arrays are sized from MenuData.pageEmojis, one slot per emoji, and are
        // replaced on every onCreate, which discards bitmaps loaded earlier.
        EmojiCache.bitmaps = new Bitmap[8][];
        EmojiCache.loading = new boolean[8][];
        for (int page = 0; page < EmojiCache.bitmaps.length; page++) {
            int length = MenuData.pageEmojis[page].length;
            EmojiCache.bitmaps[page] = new Bitmap[length];
            EmojiCache.loading[page] = new boolean[length];
        }
        String[][] pageEmojis = MenuData.pageEmojis;
        // Page is stored as a byte and position as a short, so a page with more than 32767 emojis
        // would wrap. The third emoji of page 2, for example, is indexed as page 2, position 2.
        for (int page = 0; page < 8; page++) {
            for (int position = 0; position < pageEmojis[page].length; position++) {
                String emoji = pageEmojis[page][position];
                EmojiIndex index = new EmojiIndex();
                index.page = (byte) page;
                index.position = (short) position;
                indexMap.put(emoji, index);
            }
        }

        // the emoji categories are built only once
        if (MenuRegistry.categories == null) {
            // MenuRegistry.categories is static and survives activity recreation. Titles are
            // fetched with getString only on this first build, so a later language change does not
            // retitle them.
            MenuRegistry.categories = new TitledIconSource[8];
            for (int page = 0; page < 8; page++) {
                TitledIconSource[] categories = MenuRegistry.categories;
                int iconRes = categoryIcons[page];
                MenuGroup group = new MenuGroup();
                String[][] categoryEmojis = MenuData.categoryEmojis;
                group.items = new EmojiItem[categoryEmojis[page].length];
                for (int position = 0; position < categoryEmojis[page].length; position++) {
                    EmojiItem[] items = group.items;
                    String emoji = categoryEmojis[page][position];
                    LabelledMenuItem item = new LabelledMenuItem(emoji);
                    // emojis listed without their skin tone are loaded in the background
                    if (MenuData.preloadEmojis.contains(emoji.replace("\ud83c\udffb", "").replace("\ud83c\udffc", "")
                            .replace("\ud83c\udffd", "").replace("\ud83c\udffe", "").replace("\ud83c\udfff", ""))) {
                        // Each preload waits on readyLatch so the loader's handler exists before
                        // the post. An interrupted wait is swallowed and the post still happens.
                        EmojiLoader loader = EmojiCache.loaderQueue;
                        app.worker.ArgumentDispatchRunnable drawTask = new app.worker.ArgumentDispatchRunnable(item, emoji);
                        try {
                            loader.readyLatch.await();
                        } catch (Exception e) {}
                        loader.handler.post(drawTask);
                    }
                    items[position] = item;
                }
                String title;
                // The loop only runs pages 0 to 7, so the default branch is never taken.
                switch (page) {
                    case 0:
                        title = getString(R.string.smileys_and_people);
                        break;
                    case 1:
                        title = getString(R.string.animals_and_nature);
                        break;
                    case 2:
                        title = getString(R.string.food_and_drink);
                        break;
                    case 3:
                        title = getString(R.string.activity);
                        break;
                    case 4:
                        title = getString(R.string.travel_and_places);
                        break;
                    case 5:
                        title = getString(R.string.objects);
                        break;
                    case 6:
                        title = getString(R.string.symbols);
                        break;
                    case 7:
                        title = getString(R.string.flags);
                        break;
                    default:
                        title = "";
                        break;
                }
                group.title = title;
                group.iconRes = iconRes;
                categories[page] = group;
            }
        }

        // replace any previous emoji session with a new one
        EmojiSession.context = getApplicationContext();
        // The old session's lists and references are emptied under the class lock before the
        // static instance is dropped and replaced.
        if (EmojiSession.instance != null) {
            synchronized (EmojiSession.class) {
                EmojiSession.instance.entries.clear();
                EmojiSession oldSession = EmojiSession.instance;
                oldSession.categories = null;
                oldSession.extraProvider = null;
                oldSession.provider = null;
            }
        }
        EmojiSession.instance = null;
        EmojiSession session = new EmojiSession();
        // Themes are created only when absent, so values set earlier in the process are kept.
        if (EmojiSession.theme == null) {
            EmojiSession.theme = new EmojiTheme();
        }
        if (EmojiSession.secondaryTheme == null) {
            EmojiSession.secondaryTheme = new EmojiTheme();
        }
        session.emojiProvider = provider;
        // Static, so the limit applies to every recent-emoji list in the process.
        RecentEmojis.maxRecent = 48;
        int columns = getResources().getDisplayMetrics().widthPixels / (int) getResources().getDimension(R.dimen.emoji_column_width);
        session.categories = MenuRegistry.categories;
        session.entries.clear();
        session.provider = provider;
        if (EmojiSession.primaryCallback == null) {
            EmojiSession.primaryCallback = EmojiSession.defaultPrimaryCallback;
        }
        if (EmojiSession.secondaryCallback == null) {
            EmojiSession.secondaryCallback = EmojiSession.defaultSecondaryCallback;
        }
        if (EmojiSession.viewBinder == null) {
            EmojiSession.viewBinder = new ViewBinder(22);
        }
        EmojiLoader sessionLoader = EmojiCache.loaderQueue;
        // The setup task is posted to the loader thread after the same latch wait as the preloads.
        // The static instance is assigned right after the post, whether or not the task has run
        // yet.
        DispatchRunnable setupTask = new DispatchRunnable(20, session);
        try {
            sessionLoader.readyLatch.await();
        } catch (Exception e) {}
        sessionLoader.handler.post(setupTask);
        EmojiSession.instance = session;

        // emoji keyboard view bound to the input fields
        AnimView emojiView = new AnimView(this);
        // The same PagerController and AnimCallback are handed to the pager adapter below.
        PagerController pagerController = emojiView.pagerController = new PagerController(1, emojiView);
        emojiView.emojiListener = null;
        AnimCallback callback = emojiView.callback = new AnimCallback(emojiView);
        emojiView.touchListener = null;
        emojiView.backspaceListener = null;
        emojiView.iconCache = new RecentEmojis(EmojiSession.context);
        emojiView.variantManager = new MultiModeHelper(EmojiSession.context);
        // barHeight is 39dp rounded when the category bar is enabled and 0 otherwise. It is passed
        // to the pager's layout params and used as the bar's own height, so both read one value.
        int barHeight;
        if (EmojiSession.theme.categoryBarEnabled) {
            barHeight = DisplayUtils.dpRounded(emojiView.getContext(), 39.0F);
        } else {
            barHeight = 0;
        }
        emojiView.addView(emojiView.pager = new EmojiViewPager(emojiView.getContext()), new AnimLayoutParams(0, barHeight, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        emojiView.pager.setAdapter(new CategoryPagerAdapter(pagerController, callback, emojiView.iconCache, emojiView.variantManager, emojiView));
        if (EmojiSession.theme.categoryBarEnabled) {
            emojiView.addView(emojiView.categoryBar = new AnimContainer(emojiView.getContext(), emojiView, emojiView.iconCache), new AnimLayoutParams(0, 0, ViewGroup.LayoutParams.MATCH_PARENT, barHeight));
        } else {
            emojiView.categoryBar = null;
        }
        emojiView.setBackgroundColor(EmojiSession.theme.backgroundColor);
        View categoryBar = emojiView.categoryBar;
        if (categoryBar != null) {
            categoryBar.setBackgroundColor(EmojiSession.theme.backgroundColor);
        }
        EmojiViewPager pager = emojiView.pager;
        PageChangeListener pageChangeListener = new PageChangeListener(emojiView);
        // The listener list is created lazily on first use.
        if (pager.pageChangeListeners == null) {
            pager.pageChangeListeners = new ArrayList<>();
        }
        pager.pageChangeListeners.add(pageChangeListener);

        emojiView.setEditText(phoneEditText);
        emojiView.setEditText(codeEditText);
        emojiView.setEditText(numberEditText);
        emojiView.setEditText(inviteEditText);

        // The deep link is read before the token check, so r_username is ready to forward if the
        // user is already logged in.
        prefs = getSharedPreferences("login", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        handleDeepLink(getIntent());
        // "no" is the default for a missing key; any other stored value takes the logged-in
        // branch.
        String token1 = prefs.getString("token1", "no");

        if (!token1.equals("no")) {
            //go to main activity
            Intent intent = new Intent(SplashScreen.this, MainActivity.class);
            // A link that reaches a running app replaces its MainActivity rather than stacking one.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // انتقال اطلاعات
            intent.putExtra("username", r_username);
            // getStringExtra gives null when the launch intent carries no "guid_id", and that null
            // is forwarded as is.
            Intent launchIntent = getIntent();
            if (launchIntent != null) {
                intent.putExtra("guid_id", launchIntent.getStringExtra("guid_id"));
            }            startActivity(intent);
            // finish removes this screen, so back from MainActivity does not return here.
            finish();
        } else {

            // The client connects and listens for "check number" only when no token is stored.
            mClient.connect();

            mClient.on("check number", checkNumberListener);

        }
        // Hides the navigation and status bars for this window.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_FULLSCREEN
        );


        // The integer argument tells each SplashClickListener and SplashTextWatcher instance which
        // control it serves.
        findViewById(R.id.tv_agree).setOnClickListener(new SplashClickListener(this, 0));

        numberEditText.addTextChangedListener(new SplashTextWatcher(this, 0));

        codeEditText.addTextChangedListener(new SplashTextWatcher(this, 1));

        inviteEditText.addTextChangedListener(new SplashTextWatcher(this, 2));

        phoneEditText.addTextChangedListener(new SplashTextWatcher(this, 3));



        cardView.setOnClickListener(new SplashClickListener(this, 1));
        // These two handlers are registered on both branches, including the one that has already
        // called finish.
        mClient.on("check code", new CodeCheckListener(this, 0));
        mClient.on("register user", new CodeCheckListener(this, 1));

    }


}
