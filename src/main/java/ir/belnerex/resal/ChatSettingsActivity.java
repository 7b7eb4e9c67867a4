/*
 * Chat appearance settings screen that previews its choices live. onCreate reads every value from
 * the "login" preferences and binds the views. It shows the stored background image in seven
 * preview slots, sets two checkboxes, labels the theme row from the current night mode and
 * restores the font size through applyFontSize. The saved background_chat colour is replayed with
 * performClick on the matching card, so it runs through the same listener as a tap.
 * setBackgroundChoice saves a colour index and tints the preview, applyFontSize rescales the
 * sample texts and avatar, and onDestroy writes the seek bar's size back.
 */
package ir.belnerex.resal;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.aghajari.emojiview.view.AXEmojiTextView;

import app.chat.ChatSettingsClickListener;
import app.chat.CompoundButtonListener;
import app.chat.SeekBarListener;

import app.chat.util.AppUtils;

import app.chat3.ThemeManager;

import app.core.DeviceCompat;

import androidx.appcompat.app.AppCompatActivity;

import ir.belnerex.resal.app.ResalCardView;

public class ChatSettingsActivity extends AppCompatActivity {

    // --- SharedPreferences ---
    public SharedPreferences prefs;
    /**
     * setBackgroundChoice applies each colour choice through this editor straight away, while the
     * font size is only written in onDestroy.
     */
    public SharedPreferences.Editor prefsEditor;

    // --- Theme ---
    public ThemeManager themeManager;

    // --- Font size seekbar + preview labels ---
    public SeekBar fontSizeSeekBar;
    public TextView fontSizeValue;
    /**
     * Sample texts rescaled by applyFontSize. sampleTextMain and sampleTextSmall take the full
     * size, sampleTextMedium 2 sp less and sampleTextLarge 4 sp less.
     */
    public AXEmojiTextView sampleTextLarge, sampleTextMedium, sampleTextSmall, sampleTextMain;
    public TextView captionOne, captionTwo;
    public ImageView previewAvatar;

    // --- Theme toggle row ---
    public LinearLayout previewContainer;
    public AXEmojiTextView themeLabel;
    public ImageView themeIcon;

    // --- Background preview images + cards ---
    public ImageView bgPreviewOne, bgPreviewTwo, bgPreviewThree,
            bgPreviewFour, bgPreviewFive, bgPreviewSix, bgPreviewSeven;
    /**
     * cardOne to cardSix stand for colour choices 1 to 6. onCreate clicks one of them to restore
     * background_chat.
     */
    public CardView cardOne, cardTwo, cardThree, cardFour, cardFive, cardSix;
    /**
     * setBackgroundChoice tints previewCard, cardSeven and previewCheckmark with the same colour.
     */
    public ResalCardView previewCard;
    public ImageView previewCheckmark;
    public CardView cardSeven;

    // --- Checkboxes ---
    public CheckBox editTextCheckBox;
    public CheckBox emojiAnimCheckBox;

    @Override
    public final void attachBaseContext(Context newBase) {
        String lang = newBase
                .getSharedPreferences("login", MODE_PRIVATE)
                .getString("app_lang", "default");

        if (!lang.equals("default"))
            super.attachBaseContext(AppUtils.setAppLanguage(newBase, lang));
        else
            super.attachBaseContext(newBase);
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        // Preferences and the theme come before super.onCreate and setContentView, so the layout
        // is inflated after the theme has been applied.
        this.prefs = getSharedPreferences("login", MODE_PRIVATE);
        this.prefsEditor = prefs.edit();
        ThemeManager.getInstance(this).applyTheme();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_setting);

        fontSizeSeekBar = findViewById(R.id.progressBar);
        fontSizeValue = findViewById(R.id.textProgress);
        sampleTextLarge = findViewById(R.id.sampleTextLarge);
        sampleTextMedium = findViewById(R.id.sampleTextMedium);
        sampleTextSmall = findViewById(R.id.sampleTextSmall);
        sampleTextMain = findViewById(R.id.sampleTextMain);
        captionOne = findViewById(R.id.caption1);
        captionTwo = findViewById(R.id.caption2);
        previewAvatar = findViewById(R.id.profileImage);
        previewContainer = findViewById(R.id.panelCheckbox);
        themeLabel = findViewById(R.id.showTheme);

        bgPreviewOne = findViewById(R.id.previewOne);
        bgPreviewTwo = findViewById(R.id.previewTwo);
        bgPreviewThree = findViewById(R.id.previewThree);
        bgPreviewFour = findViewById(R.id.previewFour);
        bgPreviewFive = findViewById(R.id.previewFive);
        bgPreviewSix = findViewById(R.id.previewSix);
        bgPreviewSeven = findViewById(R.id.previewSeven);

        cardOne = findViewById(R.id.cardOne);
        cardTwo = findViewById(R.id.cardTwo);
        cardThree = findViewById(R.id.cardThree);
        cardFour = findViewById(R.id.cardFour);
        cardFive = findViewById(R.id.cardFive);
        cardSix = findViewById(R.id.cardSix);

        previewCard = findViewById(R.id.cardView);
        previewCheckmark = findViewById(R.id.check);

        cardSeven = findViewById(R.id.cardSeven);

        themeIcon = findViewById(R.id.imageThemeSet);
        editTextCheckBox = findViewById(R.id.checkBoxME);
        emojiAnimCheckBox = findViewById(R.id.checkBoxSE);

        this.themeManager = ThemeManager.getInstance(this);

        String bg = prefs.getString("background", "default");

        // "default" (also the fallback for a missing key) or an empty string means there is no
        // custom image. All seven previews are then cleared and filled with color_add.
        if (bg.equals("default") || bg.isEmpty()) {
            bgPreviewOne.setImageBitmap(null);
            bgPreviewOne.setBackgroundColor(getColor(R.color.color_add));
            bgPreviewTwo.setImageBitmap(null);
            bgPreviewTwo.setBackgroundColor(getColor(R.color.color_add));
            bgPreviewThree.setImageBitmap(null);
            bgPreviewThree.setBackgroundColor(getColor(R.color.color_add));
            bgPreviewFour.setImageBitmap(null);
            bgPreviewFour.setBackgroundColor(getColor(R.color.color_add));
            bgPreviewFive.setImageBitmap(null);
            bgPreviewFive.setBackgroundColor(getColor(R.color.color_add));
            bgPreviewSix.setImageBitmap(null);
            bgPreviewSix.setBackgroundColor(getColor(R.color.color_add));
            bgPreviewSeven.setImageBitmap(null);
            bgPreviewSeven.setBackgroundColor(getColor(R.color.color_add));
        } else {
            try {
                // One decoded bitmap is shared by all seven previews. Malformed Base64 is caught
                // and logged, leaving the previews as inflated. Non-image bytes yield a null
                // bitmap, which clears them.
                byte[] decoded = Base64.decode(bg, Base64.DEFAULT);
                Bitmap bmp = BitmapFactory.decodeByteArray(decoded, 0, decoded.length);
                bgPreviewOne.setImageBitmap(bmp);
                bgPreviewTwo.setImageBitmap(bmp);
                bgPreviewThree.setImageBitmap(bmp);
                bgPreviewFour.setImageBitmap(bmp);
                bgPreviewFive.setImageBitmap(bmp);
                bgPreviewSix.setImageBitmap(bmp);
                bgPreviewSeven.setImageBitmap(bmp);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Any stored value other than "default" checks this box. A missing key counts as
        // "default".
        if (prefs.getString("editText", "default").equals("default")) {
            editTextCheckBox.setChecked(false);
        } else {
            editTextCheckBox.setChecked(true);
        }

        // This test is inverted: a missing or "default" emoji-anim value checks the box, and any
        // other value clears it.
        if (prefs.getString("emoji-anim", "default").equals("default")) {
            emojiAnimCheckBox.setChecked(true);
        } else {
            emojiAnimCheckBox.setChecked(false);
        }

        // The listeners are attached after the initial setChecked calls, so restoring the stored
        // state does not fire them.
        editTextCheckBox.setOnCheckedChangeListener(new CompoundButtonListener(this, 0));
        emojiAnimCheckBox.setOnCheckedChangeListener(new CompoundButtonListener(this, 1));
        findViewById(R.id.back).setOnClickListener(new ChatSettingsClickListener(this, 2));
        // Ids 3 to 8 go to cardOne through cardSix in order. They must be set before the
        // performClick replay further down, which would do nothing without a listener.
        cardOne.setOnClickListener(new ChatSettingsClickListener(this, 3));
        cardTwo.setOnClickListener(new ChatSettingsClickListener(this, 4));
        cardThree.setOnClickListener(new ChatSettingsClickListener(this, 5));
        cardFour.setOnClickListener(new ChatSettingsClickListener(this, 6));
        cardFive.setOnClickListener(new ChatSettingsClickListener(this, 7));
        cardSix.setOnClickListener(new ChatSettingsClickListener(this, 8));

        // Dark mode is taken from the night bits of the current configuration's uiMode, not from a
        // stored preference.
        boolean isDark = (getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;

        if (isDark) {
            // The "%44" placeholder in theme_mode is replaced with the localised dark or light
            // mode name, and the moon or sun icon follows the same test.
            themeLabel.setText(getString(R.string.theme_mode).replace("%44", getString(R.string.dark_mode)));
            themeIcon.setImageResource(R.drawable.moon);
        } else {
            themeLabel.setText(getString(R.string.theme_mode).replace("%44", getString(R.string.light_mode)));
            themeIcon.setImageResource(R.drawable.sun);
        }

        previewContainer.setOnClickListener(new ChatSettingsClickListener(this, 0));

        // applyMinValue is only reached on API 26 (O) and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            DeviceCompat.applyMinValue(fontSizeSeekBar);

        // The top of the font size range is 30 sp.
        fontSizeSeekBar.setMax(30);

        // The "no" fallback marks a size that was never saved, so 14 sp is used. Otherwise the
        // stored string is parsed; onDestroy always stores the progress as a decimal string such
        // as "18".
        if (prefs.getString("size_message", "no").equals("no")) {
            fontSizeSeekBar.setProgress(14);
            applyFontSize(14);
            fontSizeValue.setText("14");
        } else {
            fontSizeSeekBar.setProgress(Integer.parseInt(prefs.getString("size_message", "14")));
            applyFontSize(Integer.parseInt(prefs.getString("size_message", "14")));
            fontSizeValue.setText(prefs.getString("size_message", "14"));
        }

        // A missing key means choice 1. Values 1 to 6 click the matching card, and any other value
        // restores no colour.
        int bgChat = prefs.getInt("background_chat", 1);
        if (bgChat == 1) {
            cardOne.performClick();
        } else if (bgChat == 2) {
            cardTwo.performClick();
        } else if (bgChat == 3) {
            cardThree.performClick();
        } else if (bgChat == 4) {
            cardFour.performClick();
        } else if (bgChat == 5) {
            cardFive.performClick();
        } else if (bgChat == 6) {
            cardSix.performClick();
        }

        // This listener is attached after setProgress, so the restored value does not reach
        // SeekBarListener as a change.
        fontSizeSeekBar.setOnSeekBarChangeListener(new SeekBarListener(0, this));
        findViewById(R.id.buttonSS).setOnClickListener(new ChatSettingsClickListener(this, 1));
    }

    @Override
    public final void onDestroy() {
        // The progress is stored as a string, for example "18", under size_message. apply writes
        // it in the background.
        prefsEditor.putString("size_message", "" + fontSizeSeekBar.getProgress());
        prefsEditor.apply();
        super.onDestroy();
    }

    /**
     * Saves index under background_chat at once. Indices 1 to 6 then tint the preview card,
     * cardSeven and the checkmark with colours c1 to c6. Any other index is stored but changes no
     * colours, and onCreate's replay clicks no card for it.
     */
    public final void setBackgroundChoice(final int index) {
        prefsEditor.putInt("background_chat", index).apply();
        if (index == 1) {
            previewCard.setCardBackgroundColor(getColor(R.color.c1));
            cardSeven.setCardBackgroundColor(getColor(R.color.c1));
            previewCheckmark.setColorFilter(getResources().getColor(R.color.c1));
        } else if (index == 2) {
            previewCard.setCardBackgroundColor(getColor(R.color.c2));
            cardSeven.setCardBackgroundColor(getColor(R.color.c2));
            previewCheckmark.setColorFilter(getResources().getColor(R.color.c2));
        } else if (index == 3) {
            previewCard.setCardBackgroundColor(getColor(R.color.c3));
            cardSeven.setCardBackgroundColor(getColor(R.color.c3));
            previewCheckmark.setColorFilter(getResources().getColor(R.color.c3));
        } else if (index == 4) {
            previewCard.setCardBackgroundColor(getColor(R.color.c4));
            cardSeven.setCardBackgroundColor(getColor(R.color.c4));
            previewCheckmark.setColorFilter(getResources().getColor(R.color.c4));
        } else if (index == 5) {
            previewCard.setCardBackgroundColor(getColor(R.color.c5));
            cardSeven.setCardBackgroundColor(getColor(R.color.c5));
            previewCheckmark.setColorFilter(getResources().getColor(R.color.c5));
        } else if (index == 6) {
            previewCard.setCardBackgroundColor(getColor(R.color.c6));
            cardSeven.setCardBackgroundColor(getColor(R.color.c6));
            previewCheckmark.setColorFilter(getResources().getColor(R.color.c6));
        }
    }

    /**
     * Emoji sizes are in pixels, hence the scaledDensity factor. Example with size 14 and
     * scaledDensity 2: main and small text are 14 sp with emoji (int)(14*1.5*2) = 42 px. Medium
     * text is 12 sp with 36 px emoji, large text is 10 sp with 30 px emoji, and both captions are
     * 11 sp.
     */
    public final void applyFontSize(final int size) {
        sampleTextMain.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        sampleTextMain.setEmojiSize(
                (int) (size * 1.5f * getResources().getDisplayMetrics().scaledDensity)
        );
        sampleTextSmall.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        sampleTextSmall.setEmojiSize(
                (int) (size * 1.5f * getResources().getDisplayMetrics().scaledDensity)
        );
        captionTwo.setTextSize(TypedValue.COMPLEX_UNIT_SP, size - 3);
        captionOne.setTextSize(TypedValue.COMPLEX_UNIT_SP, size - 3);
        sampleTextMedium.setTextSize(TypedValue.COMPLEX_UNIT_SP, size - 2);
        sampleTextMedium.setEmojiSize(
                (int) ((size - 2) * 1.5f * getResources().getDisplayMetrics().scaledDensity)
        );
        sampleTextLarge.setTextSize(TypedValue.COMPLEX_UNIT_SP, size - 4);
        sampleTextLarge.setEmojiSize(
                (int) ((size - 4) * 1.5f * getResources().getDisplayMetrics().scaledDensity)
        );
        // The avatar side is twice the size, taken as dp and converted to pixels. Size 14 at
        // density 2 gives (int)(2*14*2) = 56 px for both width and height.
        final int avatarDp = (int) (2 * size * getResources().getDisplayMetrics().density);
        final ViewGroup.LayoutParams layoutParams = previewAvatar.getLayoutParams();
        layoutParams.width = avatarDp;
        layoutParams.height = avatarDp;
        previewAvatar.setLayoutParams(layoutParams);
    }

}
