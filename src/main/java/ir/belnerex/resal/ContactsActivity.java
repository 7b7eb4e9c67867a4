/*
 * Sets up the contacts screen: an empty ContactsAdapter bound to the list, a search watcher, and a
 * "get contacts" request. The request carries the login tokens and, when READ_CONTACTS is granted,
 * the address book's phone numbers. The reply listener is registered on the shared socket before
 * the emit, so the answer cannot arrive unhandled.
 */
package ir.belnerex.resal;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.widget.EditText;

import androidx.activity.EdgeToEdge;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.InputWatcher;
import app.chat.ResponseHandler;

import app.chat.util.AppUtils;

import app.chat2.ContactsAdapter;

import app.chat3.SocketManager;
import app.chat3.ThemeManager;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the account's contacts from the server, filtered by the search field. A row opens the chat.
 */
public class ContactsActivity extends AppCompatActivity {

    public ContactsAdapter adapter;

    @Override
    public final void attachBaseContext(Context newBase) {
        // Runs before onCreate, so the language stored in the "login" preferences applies to every
        // resource this screen loads; "default" keeps the system locale.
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
        setContentView(R.layout.activity_contacts);

        // Both lists start empty; the reply replaces them through ArgumentDispatchRunnable kind 5.
        adapter = new ContactsAdapter();
        adapter.contacts = new ArrayList();
        adapter.allContacts = new ArrayList();
        adapter.activity = this;
        RecyclerView rv = findViewById(R.id.contactsList);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(adapter);

        EditText searchInput = findViewById(R.id.contactsSearch);
        // InputWatcher kind 0 is given this activity and runs on each edit of the search field.
        searchInput.addTextChangedListener(new InputWatcher(0, this));

        // The reply is a JSON array handled by ResponseHandler kind 0.
        SocketManager.getInstance(this).socket.on("get contacts", new ResponseHandler(0, this));
        JSONObject request = new JSONObject();
        AppUtils.putLoginTokens(this, request);
        // The address book's numbers in the server's form, so that its registered users without a
        // chat are listed beside the chat partners.
        if (checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            JSONArray phones = new JSONArray();
            // A null projection reads every column; a null cursor skips the loop and leaves the
            // array empty.
            Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                String number = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                // Spaces, parentheses and hyphens are stripped before normalizePhone, so "+1 (555)
                // 010-2030" becomes "+15550102030"; rows without a number are skipped.
                if (number != null) phones.put(AppUtils.normalizePhone(number.replaceAll("[\\s()-]", "")));
            }
            if (cursor != null) cursor.close();
            try {
                request.put("phones", phones);
            } catch (JSONException e) {
                // JSONObject.put declares a checked JSONException; it is rethrown unchecked here.
                throw new RuntimeException(e);
            }
        }
        // Shown after the address-book scan, which runs on the main thread, and just before the
        // request is sent.
        AppUtils.showProgressDialog(this);
        // Without the permission the request has no "phones" key, only the tokens.
        SocketManager.getInstance(this).socket.emit("get contacts", new Object[]{request});
    }

}
