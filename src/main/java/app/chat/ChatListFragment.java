package app.chat;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.util.AppUtils;
import app.chat2.ChatListAdapter;
import app.chat2.ShimmerAdapter;
import app.chat3.SocketManager;
import app.events.InfoMeListener;
import app.tasks.DispatchTask;
import app.common.ClickListener;

import com.aghajari.emojiview.view.AXEmojiTextView;
import com.bumptech.glide.manager.MultiModeCallback;
import com.facebook.shimmer.ShimmerFrameLayout;

import ir.belnerex.resal.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Chat list screen. It shows a placeholder while the first page loads, reacts to chat socket
 * events, and cycles through shuffled contact names in chatText.
 */
public class ChatListFragment extends Fragment {
    public RecyclerView loadingList;
    public RecyclerView chatList;
    public NestedScrollView scrollView;
    public AXEmojiTextView chatText;
    public LinearLayout emptyLayout;
    public SharedPreferences loginPrefs;
    public AXEmojiTextView titleText;
    public ChatListAdapter chatAdapter;
    public ShimmerFrameLayout shimmerLayout;
    public LinearLayout loadingContainer;
    public LinearLayout readyContainer;
    public AXEmojiTextView statusText;
    public AXEmojiTextView firstLine;
    public AXEmojiTextView secondLine;
    /**
     * Contact rotation starts only when more than this many names are loaded, so showNextContact
     * always has at least six names to pick from.
     */
    static final int VALUES_COUNT = 5;
    public String[] contactNames = new String[0];
    public int contactIndex = 0;

    /**
     * Bound to the looper of the creating thread. ChatStateRunnable kind 3 clears all of its
     * callbacks, so anything else posted here is dropped too.
     */
    public final Handler mainHandler = new Handler();
    public boolean showingSuggestions = false;
    public int tapCount = 0;
    public final Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * At most one pending typing runnable per phone key. A new one replaces and cancels the old
     * one.
     */
    public final HashMap<String, Runnable> pendingRunnables = new HashMap<>();
    /**
     * Set while a "get list chat" request is outstanding.
     */
    public boolean chatLoading = false;
    public boolean chatLoadFirstTime = true;
    public JSONObject pendingChatPayload = null;
    public boolean listVisible = true;

    @Override
    public final void onPause() {
        super.onPause();
        shimmerLayout.stopShimmer();
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (shimmerLayout.getVisibility() == View.VISIBLE) {
            shimmerLayout.startShimmer();
        }
    }

    /** onDetach: the socket's state no longer reaches a page whose MainActivity is gone. */
    @Override
    public final void onDetach() {
        super.onDetach();
        SocketManager manager = SocketManager.instance;
        if (manager != null && manager.stateListener != null && manager.stateListener.owner == this) manager.stateListener = null;
    }

    /** onDestroyView: the listeners onCreateView added to the shared socket hold this page, so they go with its view. */
    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        SocketManager.getInstance(getContext()).removeListeners(l -> l instanceof SocketEventListener && ((SocketEventListener) l).owner == this
                || l instanceof ResponseHandler && ((ResponseHandler) l).owner == this
                || l instanceof InfoMeListener && ((InfoMeListener) l).fragment == this);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        loginPrefs = getContext().getSharedPreferences("login", Context.MODE_PRIVATE);
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_chat_list, container, false);
        chatList = view.findViewById(R.id.chatList);
        scrollView = view.findViewById(R.id.scrollview);

        emptyLayout = view.findViewById(R.id.Nochat);

        LinearLayout tutorialContainer = view.findViewById(R.id.tutorialContainer);
        chatText = view.findViewById(R.id.chatText);
        titleText = view.findViewById(R.id.title);

        shimmerLayout = view.findViewById(R.id.shimmer_layout);
        loadingList = view.findViewById(R.id.searchList);
        loadingContainer = view.findViewById(R.id.loadingContainer);
        readyContainer = view.findViewById(R.id.readyContainer);
        statusText = view.findViewById(R.id.statusText);
        firstLine = view.findViewById(R.id.firstline);
        secondLine = view.findViewById(R.id.secondline);
        shimmerLayout.startShimmer();
        ShimmerAdapter shimmerAdapter = new ShimmerAdapter(0);
        // The placeholder list shows 20 shimmer rows.
        shimmerAdapter.itemCount = 20;
        loadingList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        loadingList.setAdapter(shimmerAdapter);
        loadingList.setNestedScrollingEnabled(false);
        // The initial state matches ChatStateRunnable kind 1: list and empty view hidden, ready
        // panel shown with brain_ready and blank lines.
        emptyLayout.setVisibility(View.GONE);
        chatList.setVisibility(View.GONE);
        loadingContainer.setVisibility(View.GONE);
        readyContainer.setVisibility(View.VISIBLE);
        statusText.setText(getString(R.string.brain_ready));
        firstLine.setText("");
        secondLine.setText("");
        SocketManager.getInstance(getContext()).stateListener = new MultiModeCallback(4, this);
        // DispatchTask kind 26 runs after 5 s, unless a ChatStateRunnable kind 3 clears
        // mainHandler first.
        mainHandler.postDelayed(new DispatchTask(26, this), 5000L);
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);

        chatList.setLayoutManager(manager);
        chatList.setNestedScrollingEnabled(false);
        // The reply listener is registered before the request below is emitted, so the first
        // answer is not missed.
        SocketManager.getInstance(getContext()).socket.on("get list chat", new ResponseHandler(2, this));
        scrollView.setOnScrollChangeListener(new ContactsListener(this));
        listVisible = true;
        // The guard stops a rebuilt view from sending a second request while one is outstanding.
        if (!chatLoading) {
            chatLoading = true;
            chatLoadFirstTime = true;
            pendingChatPayload = null;
            Object[] args = new Object[1];
            JSONObject payload = new JSONObject();
            args[0] = payload;
            // The request is only sent when the payload could be built
            boolean prepared = true;
            try {
                AppUtils.putLoginTokens(getContext(), payload);
                // The first page asks for 14 chats.
                payload.put("limit", 14);
            } catch (Exception e) {
                // Releasing the guard lets a later view creation retry.
                chatLoading = false;
                e.printStackTrace();
                prepared = false;
            }
            if (prepared) {
                String event = "get list chat";
                SocketManager.getInstance(getContext()).socket.emit(event, args);
            }
        }

        AppUtils.requestPermissionWithRationale(getActivity(), Manifest.permission.READ_CONTACTS, new ContactsListener(this));


        int myProfileId = R.id.pro;
        view.findViewById(myProfileId).setOnClickListener(new ClickListener(6, this));


        SocketManager.getInstance(getContext()).socket.on("get info me", new InfoMeListener(this, view));

        SocketManager.getInstance(getContext()).socket.on("update chat text", new SocketEventListener(this, 3));

        SocketManager.getInstance(getContext()).socket.on("delete chat", new SocketEventListener(this, 4));

        SocketManager.getInstance(getContext()).socket.on("update online", new SocketEventListener(this, 5));

        SocketManager.getInstance(getContext()).socket.on("update seen", new SocketEventListener(this, 6));

        SocketManager.getInstance(getContext()).socket.on("typing", new SocketEventListener(this, 7));

        String sendingFileEvent = "sending file";
        SocketManager.getInstance(getContext()).socket.on(sendingFileEvent, new SocketEventListener(this, 0));

        String endSeenEvent = "end seen";
        SocketManager.getInstance(getContext()).socket.on(endSeenEvent, new SocketEventListener(this, 1));

        SocketManager.getInstance(getContext()).socket.on("new chat", new SocketEventListener(this, 2));


        return view;
    }

    /**
     * Runs the same steps as ContactsListener for any request code, once contacts may be read.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) return;
        contactNames = loadContactNames();
        shuffleContacts();
        if (contactNames.length > VALUES_COUNT) {
            showNextContact();
        }
    }

    /**
     * Returns the display name of every phone row that has both a name and a number. A contact
     * with three numbers appears three times. A null cursor yields an empty array.
     */
    public final String[] loadContactNames() {
        ArrayList<String> names = new ArrayList<>();
        Cursor cursor = getContext().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
        while (cursor != null && cursor.moveToNext()) {
            int nameIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
            String name = cursor.getString(nameIndex);
            int numberIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
            String number = cursor.getString(numberIndex);
            if (name != null && number != null) {
                names.add(name);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return names.toArray(new String[0]);
    }

    /**
     * Shuffles a copy and replaces the array. An empty array stays empty.
     */
    public final void shuffleContacts() {
        ArrayList<String> names = new ArrayList<>(Arrays.asList(contactNames));
        Collections.shuffle(names);
        contactNames = names.toArray(new String[0]);
    }

    /**
     * Wraps to 0 and reshuffles once the index passes the end. This method never advances
     * contactIndex. An empty array would throw here, but both callers require more than
     * VALUES_COUNT names.
     */
    public final void showNextContact() {
        if (contactIndex >= contactNames.length) {
            contactIndex = 0;
            shuffleContacts();
        }
        String name = contactNames[contactIndex];
        AppUtils.slideOutText(chatText, name);
        // ChatListTask runs after 3 s on a fresh main-looper handler, so clearing mainHandler does
        // not cancel it.
        new Handler(Looper.getMainLooper()).postDelayed(new ChatListTask(this, 0), 3000
        );
    }
    
}
