/*
 * Shows the add-email layout after applying the saved app language and the current theme. The
 * language comes from "app_lang" in the "login" preferences. The value "default", which is also
 * used when the key is missing, keeps the system locale.
 */
package ir.belnerex.resal;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import app.chat.util.AppUtils;

import app.chat3.ThemeManager;

import androidx.appcompat.app.AppCompatActivity;

public class AddEmailActivity extends AppCompatActivity {

    @Override
    public final void attachBaseContext(Context newBase) {
        SharedPreferences prefs = newBase.getSharedPreferences("login", Context.MODE_PRIVATE);
        String lang = prefs.getString("app_lang", "default");
        if (!lang.equals("default")) {
            Context ctx = AppUtils.setAppLanguage(newBase, lang);
            super.attachBaseContext(ctx);
        } else {
            super.attachBaseContext(newBase);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        getSharedPreferences("login", Context.MODE_PRIVATE);
        super.onCreate(savedInstanceState);
        ThemeManager.getInstance(this).applyTheme();
        setContentView(R.layout.activity_add_email);
    }

}
