/*
 * Lets the user pick a chat background image and shows a preview of it. onCreate restores the
 * preview from the Base64 string stored under "background" in the "login" preferences. It also
 * wires three option cards and the back button to ChangeBackgroundClickListener ids 0 to 3. When
 * permission request 1001 is granted, the gallery picker opens as request 1. onActivityResult then
 * loads the chosen image, keeps a Base64 JPEG encoding of it in encodedImage and displays it.
 */
package ir.belnerex.resal;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import app.chat.ChangeBackgroundClickListener;

import app.chat.util.AppUtils;

import app.chat3.ThemeManager;

import androidx.appcompat.app.AppCompatActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class ChangeBackgroundActivity extends AppCompatActivity {

    public static final int DEFAULT_INDEX = 0;

    // --- SharedPreferences ---
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;

    // --- UI References ---
    public ImageView backgroundPreview;
    public CardView optionOne, optionTwo, optionThree;
    /**
     * Null until a gallery pick succeeds. It then holds the picked bitmap as JPEG at quality 70,
     * encoded with Base64.DEFAULT, the same flags onCreate uses to decode the stored background.
     */
    public String encodedImage = null;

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
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Results of other requests, cancelled picks and results with no intent return early, so
        // encodedImage and the preview keep their previous values. A result without a data URI is
        // dropped the same way.
        if (!(requestCode == 1 && resultCode == RESULT_OK) || intent == null)
            return;
        final Uri selectedImage = intent.getData();
        if (selectedImage == null)
            return;
        try {
            final Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImage);
            final ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // Only the Base64 string comes from the recompressed JPEG bytes. The preview shows the
            // original decoded bitmap.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, stream);
            encodedImage = Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
            backgroundPreview.setImageBitmap(bitmap);
        } catch (IOException e) {
            // If the image cannot be read, the exception is only logged, and neither encodedImage
            // nor the preview changes.
            e.printStackTrace();
        }
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        this.prefs = getSharedPreferences("login", MODE_PRIVATE);
        this.prefsEditor = prefs.edit();
        ThemeManager.getInstance(this).applyTheme();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_bg);

        backgroundPreview = findViewById(R.id.background);
        optionOne = findViewById(R.id.optionOne);
        optionTwo = findViewById(R.id.optionTwo);
        optionThree = findViewById(R.id.optionThree);

        final String storedBg = prefs.getString("background", "default");
        // The literal "default", also the fallback for a missing key, or an empty string means
        // there is no custom image. The preview is cleared and filled with color_add instead.
        if (storedBg.equals("default") || storedBg.isEmpty()) {
            backgroundPreview.setImageBitmap(null);
            backgroundPreview.setBackgroundColor(getColor(R.color.color_add));
        } else {
            try {
                // Malformed Base64 throws and is caught below. Bytes that are not an image make
                // decodeByteArray return null, which leaves the preview empty.
                byte[] decoded = Base64.decode(storedBg, Base64.DEFAULT);
                Bitmap bmp = BitmapFactory.decodeByteArray(decoded, 0, decoded.length);
                backgroundPreview.setImageBitmap(bmp);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Ids 0 to 2 go to the option cards in order, and id 3 goes to the back button.
        optionOne.setOnClickListener(new ChangeBackgroundClickListener(this, 0));
        optionTwo.setOnClickListener(new ChangeBackgroundClickListener(this, 1));
        optionThree.setOnClickListener(new ChangeBackgroundClickListener(this, 2));
        findViewById(R.id.back).setOnClickListener(new ChangeBackgroundClickListener(this, 3));
    }

    @Override
    public final void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Opens the gallery only when permission request 1001 (AppUtils' rationale dialog) was
        // granted; the picked image returns as request 1.
        if (requestCode == 1001 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // An empty grantResults array, which is what an interrupted request delivers, opens
            // nothing.
            final Intent pickIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(pickIntent, 1);
        }
    }

}
