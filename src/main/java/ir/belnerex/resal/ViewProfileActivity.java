/*
 * Shows another user's profile for the "guid_id" passed in the launch intent. It registers a
 * socket handler for "get info guid id" and then emits that event with the id and the login
 * tokens, so the reply reaches ScreenSocketListener with this activity. The avatar card gets a
 * click listener. A static helper looks up a phone number in the device contacts and opens the
 * matching contact or shows a not-found message.
 */
package ir.belnerex.resal;

import A2.ViewBinder;

import app.listener.ScreenSocketListener;

import app.common.ClickListener;

import common.AttributeReader;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.activity.result.contract.ActivityResultContracts;

import app.chat3.SocketManager;
import app.chat3.ThemeManager;

import app.chat.util.AppUtils;

import com.aghajari.emojiview.view.AXEmojiTextView;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class ViewProfileActivity extends AppCompatActivity {

    public AXEmojiTextView nameText, titleText, bioText,statustext;


    public TextView phoneText, emailText, addressText;

    public CardView avatarcardView, actionCard;
    public ImageView avatarImage;

    public static final int FLAG_FROM_DIALOG = 0;


    /**
     * Read from the launch intent's "guid_id" extra and null when it is absent. JSONObject.put
     * with a null value removes the key, so the request would then carry no id.
     */
    public String guid_id;


    /**
     * registerForActivityResult is allowed during construction, before the activity is created.
     * Results are delivered to a ViewBinder built with 12.
     */
    public ViewProfileActivity() {
        // the returned launcher is not kept
        registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ViewBinder(12));
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Preferences are read through newBase because the activity's own context is not attached
        // yet. "default" keeps the system locale.
        SharedPreferences prefs = newBase.getSharedPreferences("login", Context.MODE_PRIVATE);
        String saved = prefs.getString("app_lang", "default");
        if (!saved.equals("default")) {
            super.attachBaseContext(AppUtils.setAppLanguage(newBase, saved));
        } else {
            super.attachBaseContext(newBase);
        }
    }
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        ThemeManager.forContext(this).apply();
        setContentView(R.layout.activity_profile_view);

        nameText = findViewById(R.id.text_name);
        titleText = findViewById(R.id.text_name2);
        bioText = findViewById(R.id.textViewbio);
        phoneText = findViewById(R.id.textViewphone);
        emailText = findViewById(R.id.textViewemail);
        avatarcardView = findViewById(R.id.cardView);
        actionCard = findViewById(R.id.cardactionview);
        statustext = findViewById(R.id.view_user_status);
        addressText = findViewById(R.id.view_user_city);
        avatarImage = findViewById(R.id.profileimageView);
        CardView notcardView = findViewById(R.id.cardView_contact);

        getSharedPreferences("login", Context.MODE_PRIVATE);

        Intent intent = getIntent();
        // دریافت مقدار
        if (intent != null) {
            guid_id = intent.getStringExtra("guid_id");



        }

        // The handler is attached before the request, so a quick reply is not missed.
        SocketManager.getInstance(this).socket.on("get info guid id", new ScreenSocketListener(5, this));
        try {

            // The request holds "guid_id" plus whatever AppUtils.putLoginTokens adds. A
            // JSONException is rethrown unchecked and stops onCreate.
            JSONObject request = new JSONObject();

            request.put("guid_id",guid_id);
            AppUtils.putLoginTokens(this,request);

            SocketManager.getInstance(this).socket.emit("get info guid id", request);

        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

        avatarcardView.setOnClickListener(new ClickListener(10, this));


    }
    /**
     * The number is URL-encoded into a PhoneLookup filter URI, and only the first matching row's
     * CONTACT_ID is used to build a Contacts URI for ACTION_VIEW. Try-with-resources closes the
     * cursor, and any exception, including a failed startActivity, is printed rather than thrown.
     */
    public static void openContactByPhone(ViewProfileActivity activity, String phoneNumber) {
        Uri uri = Uri.withAppendedPath(
                ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                Uri.encode(phoneNumber)
        );

        try (Cursor cursor = activity.getContentResolver().query(
                uri,
                new String[]{ContactsContract.PhoneLookup.CONTACT_ID},
                null, null, null)) {

            // query may return null, which is handled the same as an empty result by showing the
            // not-found message.
            if (cursor != null && cursor.moveToFirst()) {
                long contactId = cursor.getLong(
                        cursor.getColumnIndexOrThrow(ContactsContract.PhoneLookup.CONTACT_ID)
                );

                Uri contactUri = ContentUris.withAppendedId(
                        ContactsContract.Contacts.CONTENT_URI,
                        contactId
                );

                Intent intent = new Intent(Intent.ACTION_VIEW, contactUri);
                activity.startActivity(intent);

            } else {
                // مخاطب وجود ندارد
                AttributeReader.showMessage(activity, activity.getString(R.string.not_found_contact));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
