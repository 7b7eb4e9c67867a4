/*
 * Lists the device's music from MediaStore, plays it through the shared AudioPlayerHolder and lets
 * the user send the current track into the chat with a caption and an optional reply. onCreateView
 * binds the views, wires the player controls and the emoji toggle, and registers the fragment with
 * the player holder. It loads tracks once the audio read permission is granted, either at once or
 * later from onRequestPermissionsResult. loadTracks gives the same tracks list to the player as
 * its playlist and to a new AudioAdapter. showTrack fills the player panel and then calls
 * showReply, which copies the activity's reply state and arms the send card, while onStop and
 * onDestroy stop playback and reset the panel.
 */
package app.chat;

import android.content.ContentUris;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.util.AppUtils;
import app.chat2.AudioAdapter;
import app.chat2.MessageAdapter;
import A0.AnimView;

import callback.ItemCallback;

import com.aghajari.emojiview.view.AXEmojiEditText;
import com.aghajari.emojiview.view.AXEmojiPopupLayout;
import com.aghajari.emojiview.view.AXEmojiTextView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import androidx.core.view.ViewCompat;

import ir.belnerex.resal.MessageActivity;

import model.AudioTrack;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;

import player.AudioPlayerHolder;

import emojisearch.EmojiSearchView;
import ir.belnerex.resal.R;

import com.bumptech.glide.util.Preconditions;

import java.util.ArrayList;

// Music Fragment
public class MusicFragment extends Fragment {

    public RecyclerView trackList;
    public View playerPanel;
    public ImageView albumArt;
    public TextView titleText, artistText, elapsedText, durationText;
    public ImageButton playButton, nextButton, previousButton;
    public SeekBar seekBar;

    /**
     * Raw list of AudioTrack refilled by loadTracks. It is shared by reference with the player's
     * playlist and the adapter, so a position in one matches the others.
     */
    public final ArrayList tracks = new ArrayList();
    public AudioAdapter adapter;
    /**
     * Set in onCreateView from AudioPlayerHolder.getInstance. The fragment adds itself to the
     * holder's listeners there and removes itself in onDestroy.
     */
    public AudioPlayerHolder audioPlayer;
    public ImageView emojiToggle;
    public ImageView replyIcon;
    public CardView sendCard;
    public AXEmojiEditText messageInput;
    public AXEmojiPopupLayout emojiPopup;
    public CardView colorCard;
    public AXEmojiTextView replyName;
    public AXEmojiTextView replyText;
    public MessageActivity activity;
    public CardView replyBar;
    /**
     * Read by the send click. While it is null, a send only clears the input and hides the reply
     * bar.
     */
    public ActivityHolder sendTarget;
    /**
     * Flipped by MusicActionClickListener action 0 to record whether the emoji popup or the
     * keyboard is showing.
     */
    public boolean emojiVisible = false;
    /** One watcher for the input, however often showReply runs. */
    public final NoOpTextWatcher inputWatcher = new NoOpTextWatcher(2);
    private final android.os.Handler handler = new android.os.Handler(android.os.Looper.getMainLooper());

    @Override
    public final android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup parent, Bundle savedInstanceState) {
        android.view.View view = inflater.inflate(R.layout.fragment_music, parent, false);
        trackList = view.findViewById(R.id.trackList);
        trackList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        playerPanel = view.findViewById(R.id.playerPanel);
        albumArt = view.findViewById(R.id.albumArt);
        titleText = view.findViewById(R.id.trackTitle);
        artistText = view.findViewById(R.id.trackArtist);
        playButton = view.findViewById(R.id.playButton);
        nextButton = view.findViewById(R.id.nextTrack);
        previousButton = view.findViewById(R.id.previousTrack);
        seekBar = view.findViewById(R.id.trackSeekBar);
        elapsedText = view.findViewById(R.id.elapsedTime);
        durationText = view.findViewById(R.id.durationTime);

        // Reply UI
        emojiToggle = view.findViewById(R.id.emojiToggleBtn);
        sendCard = view.findViewById(R.id.attachCard);
        // Pick the edit text variant saved in preferences
        String editTextMode = getContext().getSharedPreferences("login", android.content.Context.MODE_PRIVATE).getString("editText", "default");
        // Any value other than "default" selects messageInput2. Only the chosen input stays
        // visible and gets the emoji helper below.
        if (editTextMode.equals("default")) {
            messageInput = view.findViewById(R.id.messageInput);
            view.findViewById(R.id.messageInput).setVisibility(android.view.View.VISIBLE);
            view.findViewById(R.id.messageInput2).setVisibility(android.view.View.GONE);
        } else {
            messageInput = view.findViewById(R.id.messageInput2);
            view.findViewById(R.id.messageInput).setVisibility(android.view.View.GONE);
            view.findViewById(R.id.messageInput2).setVisibility(android.view.View.VISIBLE);
        }emojiPopup = view.findViewById(R.id.emojiPopup);
        replyBar = view.findViewById(R.id.replyLayout);
        replyIcon = view.findViewById(R.id.closeReply);
        replyName = view.findViewById(R.id.replyName);
        replyText = view.findViewById(R.id.replyMessageText);
        colorCard = view.findViewById(R.id.repLoverColor);
        // The cast throws ClassCastException unless requireActivity() returns a MessageActivity.
        playButton.setImageResource(R.drawable.ic_play);activity = (MessageActivity) requireActivity();
        AnimView emojiEditHelper = new AnimView(getContext());
        emojiEditHelper.setEditText(messageInput);

        // Setup listeners
        EmojiSearchView searchHelper = new EmojiSearchView(getContext(), emojiEditHelper);
        emojiPopup.d(emojiEditHelper);
        emojiPopup.setSearchView(searchHelper);
        // Action 0 toggles between the emoji popup and the keyboard. The send action is attached
        // later by showReply.
        emojiToggle.setOnClickListener(new MusicActionClickListener(this, 0));

        ViewCompat.setOnApplyWindowInsetsListener(view, new androidx.fragment.app.MultiModeInsetsCallback(8, this));

        // The panel stays hidden until showTrack. PlayerControlListener codes 0 to 3 go to the
        // play, next and previous buttons and to the panel itself.
        playerPanel.setVisibility(View.GONE);playButton.setOnClickListener(new PlayerControlListener(this, 0));

        nextButton.setOnClickListener(new PlayerControlListener(this, 1));

        previousButton.setOnClickListener(new PlayerControlListener(this, 2));

        seekBar.setOnSeekBarChangeListener(new SeekBarListener(2, this));

        playerPanel.setOnClickListener(new PlayerControlListener(this, 3));

        // The holder is shared, so the contains check stops a recreated view from registering
        // twice. onDestroy() removes the registration.
        ArrayList listeners = (audioPlayer = AudioPlayerHolder.getInstance(requireContext())).listeners;
        if (!listeners.contains(this)) {
            listeners.add(this);
        }
        // API 33 and above read audio with READ_MEDIA_AUDIO, older versions with
        // READ_EXTERNAL_STORAGE. Both use request code 101, which onRequestPermissionsResult handles.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(requireContext(), "android.permission.READ_MEDIA_AUDIO") == PackageManager.PERMISSION_GRANTED) { loadTracks(); } else { requestPermissions(new String[]{android.Manifest.permission.READ_MEDIA_AUDIO}, 101); }
        } else {
            if (ContextCompat.checkSelfPermission(requireContext(), android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) { loadTracks(); } else { requestPermissions(new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, 101); }
        }
        return view;
    }

    /**
     * Rebuilds the track list from MediaStore, gives it to the player and installs a new adapter.
     * It can run from onCreateView and again after permission is granted, and each call replaces
     * the previous adapter.
     */
    public final void loadTracks() {
        this.tracks.clear();
        // From API 29 the external volume URI comes from getContentUri, and older versions use the
        // fixed EXTERNAL_CONTENT_URI. Only rows flagged IS_MUSIC are returned, sorted by title
        // ascending.
        Uri uri = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q ?
                MediaStore.Audio.Media.getContentUri(MediaStore.VOLUME_EXTERNAL) :
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;String[] projection = {
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.ALBUM,
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.DURATION,
                MediaStore.Audio.Media.SIZE,
                MediaStore.Audio.Media.DATE_ADDED,
                MediaStore.Audio.Media.ALBUM_ID
        };String selection = MediaStore.Audio.Media.IS_MUSIC + " != 0";String sortOrder = MediaStore.Audio.Media.TITLE + " ASC";try (Cursor cursor = requireContext().getContentResolver().query(
                uri, projection, selection, null, sortOrder)) {
            // query may return null, in which case no tracks are added. try-with-resources closes
            // the cursor in every case.
            if (cursor != null) {
                // getColumnIndexOrThrow throws IllegalArgumentException for a missing column. The
                // catch below logs it, and tracks keeps whatever was added before the throw.
                int idColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID);
                int titleColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE);
                int artistColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST);
                int albumColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM);
                int pathColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
                int durationColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION);
                int sizeColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE);
                int dateColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATE_ADDED);
                cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID);

                while (cursor.moveToNext()) {AudioTrack track = new AudioTrack();
                    track.id = cursor.getLong(idColumn);
                    track.title = cursor.getString(titleColumn);
                    track.artist = cursor.getString(artistColumn);
                    cursor.getString(albumColumn);
                    track.path = cursor.getString(pathColumn);
                    track.duration = cursor.getLong(durationColumn);
                    cursor.getLong(sizeColumn);
                    cursor.getLong(dateColumn);
                    // The content URI is built on EXTERNAL_CONTENT_URI from the row id, whichever
                    // URI was queried.
                    track.contentUri = ContentUris.withAppendedId(
                            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, track.id);

                    this.tracks.add(track);
                }
            }
        } catch (Exception e) {
            // Errors are only logged and execution continues, so the playlist and adapter are
            // still set, possibly with an empty list.
            Log.e("MusicFragment", "Error loading music: " + e.getMessage());
        }audioPlayer.playlist = this.tracks;
        // The player's playlist was set to this same list just above, so the adapter and the
        // player index one collection. A selectedPosition of -1 highlights no row.
        ItemCallback listener = new ItemCallback(7, this);
        AudioAdapter audioAdapter = new AudioAdapter();
        audioAdapter.selectedPosition = -1;
        audioAdapter.items = this.tracks;
        audioAdapter.listener = listener;
        adapter = audioAdapter;trackList.setAdapter(audioAdapter);
    }

    /**
     * Hides the reply bar and shows it again with a preview only when isReply is true. On every
     * call it also rearms the close icon, the send card and the input watcher.
     */
    public final void showReply(String messageId, boolean isReply, MessageAdapter messages, String senderName, String senderKey, ImageView recordButton) {
        replyBar.setVisibility(View.GONE);
        if (isReply) {
            // The id is turned into a string with "" +, so a null id is looked up as "null".
            int position = messages.indexOfMessage("" + messageId);
            replyBar.setVisibility(View.VISIBLE);
            // The preview text depends on the message key. A key not listed here leaves replyText
            // as it was.
            if (messages.getMessageKey(position).equals("text")) {
                replyText.setText(messages.getMessageCaption(position).replace("\n", ""));
            } else if (messages.getMessageKey(position).equals("voice")) {
                replyText.setText(getString(R.string.voice_message));
            } else if (messages.getMessageKey(position).equals("image")) {
                replyText.setText(getString(R.string.image_message));
            } else if (messages.getMessageKey(position).equals("video")) {
                replyText.setText(getString(R.string.video_message));
            } else if (messages.getMessageKey(position).equals("music")) {
                replyText.setText(getString(R.string.music));
            } else if (messages.getMessageKey(position).equals("file") || messages.getMessageKey(position).equals("pdf")) {
                replyText.setText(getString(R.string.file_message));
            }
            // A sender of "ho" shows senderName in a color mapped from senderKey by
            // AppUtils.colorNameToHex. Every other sender shows the "you" label in the accent
            // color. Color.parseColor throws IllegalArgumentException if the mapped value is not a
            // valid color string.
            if (messages.getSender(position).equals("ho")) {
                replyName.setText(senderName);
                replyName.setTextColor(Color.parseColor(AppUtils.colorNameToHex(senderKey)));
                colorCard.setCardBackgroundColor(Color.parseColor(AppUtils.colorNameToHex(senderKey)));
            } else {
                replyName.setText(getString(R.string.you));
                replyName.setTextColor(getActivity().getColor(R.color.accent));
                colorCard.setCardBackgroundColor(getActivity().getColor(R.color.accent));
            }
        }
        // The close icon gets ActionClickListener action 3 together with the activity's record
        // button.
        replyIcon.setOnClickListener(new ActionClickListener(this, 3, recordButton));
        sendCard.setVisibility(View.VISIBLE);
        // Action 1 runs the send branch of MusicActionClickListener.
        sendCard.setOnClickListener(new MusicActionClickListener(this, 1));
        messageInput.removeTextChangedListener(inputWatcher);
        messageInput.addTextChangedListener(inputWatcher);
    }

    /**
     * Fills the player panel for one track, starts the album art load and refreshes the reply bar
     * and send card from the activity.
     */
    public final void showTrack(AudioTrack track) {
        playerPanel.setVisibility(View.VISIBLE);
        titleText.setText(track.title);
        artistText.setText(track.artist);
        // Duration is in milliseconds and is shown as minutes and zero-padded seconds. For
        // example, 245000 gives 245 s, which shows as "4:05".
        long seconds = track.duration / 1000L;
        durationText.setText(String.format("%d:%02d", seconds / 60L, seconds % 60L));

        // Load album art
        Uri artUri = ContentUris.withAppendedId(
                Uri.parse("content://media/external/audio/albumart"),
                track.id);
        com.bumptech.glide.manager.RequestManagers retriever = com.bumptech.glide.GlideInstance.getRetriever(getContext());
        // Throws when the fragment has no context, that is before it is attached or after it is
        // destroyed.
        Preconditions.checkNotNull(getContext(), "You cannot start a load on a fragment before it is attached or after it is destroyed");
        RequestManager requestManager;
        // Off the main thread, the request is tied to the application context and not to this
        // fragment's lifecycle. On the main thread, a manager bound to the fragment's lifecycle is
        // fetched or created. Its visible flag is true only when the fragment is added, not
        // hidden, and its view is attached and VISIBLE.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            requestManager = Glide.with(getContext().getApplicationContext());
        } else {
            FragmentManager fragmentManager = getParentFragmentManager();
            Context context = getContext();
            Glide glide = Glide.get(context.getApplicationContext());
            Lifecycle lifecycle = getLifecycle();
            boolean visible = isAdded() && !isHidden() && getView() != null && getView().getWindowToken() != null && getView().getVisibility() == View.VISIBLE;
            requestManager = retriever.lifecycleRequestManagerRetriever.getOrCreate(context, glide, lifecycle, fragmentManager, visible);
        }
        // The art URI appends the track's id to the albumart path. ic_play shows while the image
        // loads and file_music shows if the load fails, and the result is center-cropped into
        // albumArt.
        requestManager.load(artUri)
                .placeholder(R.drawable.ic_play)
                .error(R.drawable.file_music)
                .transform(new CenterCrop())
                .into(albumArt);

        // Passes the activity's current reply id, pending flag, title text and theme color, so the
        // reply bar matches the chat screen.
        showReply(activity.replyToId, activity.replyPending, activity.messageAdapter, activity.titleText.getText()
            .toString(), activity.themeColor, activity.recordButton);
    }

    /**
     * Called from onStop and onDestroy. It hides the panel, restores the play icon and clears the
     * highlighted row, and it skips the adapter if tracks were never loaded.
     */
    public final void resetPlayer() {
        playerPanel.setVisibility(View.GONE);
        playButton.setImageResource(R.drawable.ic_play);
        if (adapter != null) {
            adapter.setSelectedPosition(-1);
        }

    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only request code 101 is handled. If the result array is empty or its first entry is
        // denied, tracks are not loaded and no adapter is set.
        if (requestCode == 101) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadTracks();
            }
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Unregisters from the shared player before stopping it and resets the panel, then also
        // stops the holder returned for the activity context.
        if (audioPlayer != null) {audioPlayer.listeners.remove(this);}if (audioPlayer != null) {audioPlayer.stop();}resetPlayer();AudioPlayerHolder.getInstance(activity).stop();
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Leaving the foreground stops playback and clears the panel, so the panel stays hidden
        // until showTrack runs again.
        if (audioPlayer != null) {audioPlayer.stop();}resetPlayer();
    }
}
