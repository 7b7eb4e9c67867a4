/*
 * Builds the language picker: the saved locale is applied in attachBaseContext, the theme before
 * the layout, and each of the five rows gets a LanguageClickListener with its option number.
 */
package ir.belnerex.resal;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.activity.EdgeToEdge;

import app.chat.LanguageClickListener;

import app.chat.util.AppUtils;

import app.chat3.ThemeManager;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Lists the app's languages; a choice is saved and the app restarts from the splash screen.
 */
public class LanguageActivity extends AppCompatActivity {

    @Override
    public final void attachBaseContext(Context newBase) {
        // Read before onCreate so this screen already shows in the saved language; "default"
        // leaves the base context unchanged.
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
        // Applied before setContentView so the inflated views pick up the theme.
        ThemeManager.getInstance(this).applyTheme();
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_language);

        // Option 0 is the system language, then English, Arabic, Persian and Kurdish (ckb).
        findViewById(R.id.langSystem).setOnClickListener(new LanguageClickListener(this, 0));
        // The option number alone tells the listener which row was tapped; changing a number
        // changes the language that row picks.
        findViewById(R.id.langEnglish).setOnClickListener(new LanguageClickListener(this, 1));
        findViewById(R.id.langArabic).setOnClickListener(new LanguageClickListener(this, 2));
        findViewById(R.id.langPersian).setOnClickListener(new LanguageClickListener(this, 3));
        findViewById(R.id.langKurdish).setOnClickListener(new LanguageClickListener(this, 4));
    }

}
