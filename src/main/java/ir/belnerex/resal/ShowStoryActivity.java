package ir.belnerex.resal;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.VideoView;

import androidx.activity.EdgeToEdge;

import app.chat.VideoPreparedListener;
import app.chat.SeekBarListener;
import app.chat.StoryCompletionListener;
import app.chat.StoryTouchListener;

import app.chat.util.AppUtils;

import app.chat3.ThemeManager;

import androidx.appcompat.app.AppCompatActivity;

import socket.SocketProvider;

/**
 * Plays the story video from the server in a loop. A tap pauses or resumes it, a drag seeks by a
 * second, and the background takes the video's colour.
 */
public class ShowStoryActivity extends AppCompatActivity {

    public static final int DEFAULT_INDEX = 0;
    public static int storyIndex = DEFAULT_INDEX;

    public VideoView player;
    public SeekBar seekBar;
    public View backgroundView;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public boolean paused, storyPaused, pausedByTouch, isSeeking;
    public float touchDownX;
    public long touchDownTime;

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
        setContentView(R.layout.activity_show_story);

        backgroundView = findViewById(R.id.storyBackground);
        player = findViewById(R.id.storyVideo);
        seekBar = findViewById(R.id.storySeekBar);

        // Any kind other than 0-2 is the story's seek bar.
        seekBar.setOnSeekBarChangeListener(new SeekBarListener(3, this));
        seekBar.setOnTouchListener(new StoryTouchListener(this, 0));
        player.setOnTouchListener(new StoryTouchListener(this, 1));
        // Any mode other than 0 is the story; it starts playback and the progress updates.
        player.setOnPreparedListener(new VideoPreparedListener(this, 1));
        player.setOnCompletionListener(new StoryCompletionListener(this));
        player.setVideoURI(Uri.parse(SocketProvider.url() + "/upload/resal.mp4"));
    }

    @Override
    public final void onDestroy() {
        // DeferredTask 3 reposts itself every 100 ms until removed here.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
