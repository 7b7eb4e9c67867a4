/*
 * Shows the contents of a directory on external storage as a list, with a message input and an
 * emoji popup beside it. onCreateView binds the views and picks one of two input views from the
 * "editText" preference. It then wires the emoji popup, the click and inset listeners and the list
 * layout, and calls listDirectory on the external storage root. listDirectory refills the shared
 * items list in place with an optional parent entry plus the sorted, visible, readable children.
 * It then updates the path and empty views and either creates the SelectableAdapter or resets the
 * existing one, so each call replaces the whole listing.
 */
package app.chat;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.chat2.SelectableAdapter;
import A0.AnimView;

import callback.ItemCallback;

import comparators.FileComparator;

import com.aghajari.emojiview.view.AXEmojiEditText;
import com.aghajari.emojiview.view.AXEmojiPopupLayout;
import com.aghajari.emojiview.view.AXEmojiTextView;

import androidx.core.view.ViewCompat;

import ir.belnerex.resal.MessageActivity;

import emojisearch.EmojiSearchView;

import app.common.ClickListener;
import ir.belnerex.resal.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// File Browser Fragment
public class FileBrowserFragment extends Fragment {

    public RecyclerView fileList;
    public TextView emptyText, pathText;
    public ImageView upButton;

    /**
     * Holds FileItem entries and is handed to the adapter as its items. Because the field is
     * final, the adapter always reads this same list, so it is refilled in place and then the
     * adapter is notified.
     */
    public final ArrayList items = new ArrayList();
    /**
     * Stays null until the first listDirectory call that gets past its directory check. That call
     * creates the adapter, and later calls reuse it.
     */
    public SelectableAdapter adapter;
    public ImageView emojiButton;
    public CardView searchCard;
    public AXEmojiEditText messageInput;
    public AXEmojiPopupLayout emojiPopup;
    public boolean emojiVisible = false;
    /** One watcher for the input, however often a file is tapped. */
    public final NoOpTextWatcher inputWatcher = new NoOpTextWatcher(0);
    public CardView replyCard;
    public AXEmojiTextView replyName;
    public AXEmojiTextView replyText;
    public MessageActivity activity;
    public CardView sendCard;
    public LinearLayout replyLayout;
    public MessageActivityCallback sendCallback;
    public TextView sendText;
    public TextView statusText;
    public ImageView sendIcon;

    @Override
    public final android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup parent, Bundle savedInstanceState) {
        android.view.View view = inflater.inflate(R.layout.fragment_file_browser, parent, false);
        fileList = view.findViewById(R.id.fileList);
        emptyText = view.findViewById(R.id.emptyText);
        pathText = view.findViewById(R.id.pathText);
        upButton = view.findViewById(R.id.emojiToggleBtn);

        // Reply UI
        searchCard = view.findViewById(R.id.attachCard);
        // Pick the edit text variant saved in preferences
        String editTextMode = getContext().getSharedPreferences("login", android.content.Context.MODE_PRIVATE).getString("editText", "default");
        // Any stored value other than "default" selects messageInput2. Both inputs stay in the
        // layout, but only the chosen one is visible and bound to the emoji helper below.
        if (editTextMode.equals("default")) {
            messageInput = view.findViewById(R.id.messageInput);
            view.findViewById(R.id.messageInput).setVisibility(android.view.View.VISIBLE);
            view.findViewById(R.id.messageInput2).setVisibility(android.view.View.GONE);
        } else {
            messageInput = view.findViewById(R.id.messageInput2);
            view.findViewById(R.id.messageInput).setVisibility(android.view.View.GONE);
            view.findViewById(R.id.messageInput2).setVisibility(android.view.View.VISIBLE);
        }emojiPopup = view.findViewById(R.id.emojiPopup);
        sendCard = view.findViewById(R.id.replyLayout);
        emojiButton = view.findViewById(R.id.closeReply);
        replyName = view.findViewById(R.id.replyName);
        replyText = view.findViewById(R.id.replyMessageText);
        replyCard = view.findViewById(R.id.repLoverColor);
        replyLayout = view.findViewById(R.id.fileReplyLayout);
        sendText = view.findViewById(R.id.sendCountText);
        statusText = view.findViewById(R.id.selectionStatusText);
        // The cast throws ClassCastException unless requireActivity() returns a MessageActivity.
        sendIcon = view.findViewById(R.id.sendIcon);activity = (MessageActivity) requireActivity();
        // The helper is bound to whichever input was chosen above, so the emoji popup and the
        // search view type into that field.
        AnimView emojiEditHelper = new AnimView(getContext());
        emojiEditHelper.setEditText(messageInput);

        // Setup listeners
        EmojiSearchView searchHelper = new EmojiSearchView(getContext(), emojiEditHelper);
        emojiPopup.d(emojiEditHelper);
        emojiPopup.setSearchView(searchHelper);

        upButton.setOnClickListener(new ClickListener(5, this));

        ViewCompat.setOnApplyWindowInsetsListener(view, new androidx.fragment.app.MultiModeInsetsCallback(4, this));

        // Setup RecyclerView
        fileList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        // Load the external storage directory
        File root = android.os.Environment.getExternalStorageDirectory();
        // If the storage root is missing or is not a directory, listDirectory returns at once. The
        // adapter then stays unset and the list shows nothing.
        listDirectory(root);

        return view;
    }

    public final void listDirectory(File directory) {
        // A missing path or a plain file leaves the current listing, the path text and the adapter
        // untouched.
        if (!directory.exists() || !directory.isDirectory()) return;

        // Cleared before refilling so entries from the previous directory never mix with the new
        // ones.
        items.clear();

        // Add "..." for navigation to parent
        if (directory.getParentFile() != null && directory.getParentFile().exists()) {
            // Added only when a parent exists, so the filesystem root has no "..." row. Its
            // lastModified is set to the current time instead of being read from disk.
            FileItem parentItem = new FileItem();
            parentItem.name = "...";
            parentItem.file = directory.getParentFile();
            parentItem.directory = true;
            parentItem.parentEntry = true;
            parentItem.lastModified = System.currentTimeMillis();
            this.items.add(parentItem);
        }

        // List files
        File[] files = directory.listFiles();
        // listFiles returns null on an I/O error or denied access. That case, like an empty
        // directory, adds no children, so the list holds at most the parent entry.
        if (files != null && files.length > 0) {
            // Sort the listing
            List<File> fileList = Arrays.asList(files);
            // Arrays.asList wraps the array, so sorting the list reorders the array as well. The
            // order comes from FileComparator(1).
            java.util.Collections.sort(fileList, new FileComparator(1));

            for (File file : fileList) {
                // Hidden and unreadable entries are dropped before any FileItem is built for them.
                if (!file.isHidden() && file.canRead()) {
                    FileItem item = new FileItem();
                    item.name = file.getName();
                    item.file = file;
                    item.directory = file.isDirectory();
                    // File.length() is unspecified for directories, but FileItem.formattedSize
                    // ignores size when directory is true.
                    item.size = file.length();
                    item.lastModified = file.lastModified();

                    // Only files get an extension. Directories keep null, and iconResource checks
                    // directory before it reads the extension.
                    if (!file.isDirectory()) {
                        String name = file.getName();
                        int lastDot = name.lastIndexOf('.');
                        // lastDot > 0 skips a name whose only dot is its first character. For
                        // example, "Song.MP3" gives lastDot 4 and "mp3", "notes" gives -1 and "",
                        // and "data." gives "" because the substring starts at the end of the
                        // name.
                        item.extension = (lastDot > 0) ? name.substring(lastDot + 1).toLowerCase() : "";
                    }

                    this.items.add(item);
                }
            }
        }

        // Update UI
        pathText.setText(directory.getAbsolutePath());

        // The parent entry counts, so the empty view shows only when there is no parent and no
        // visible child.
        if (this.items.isEmpty()) {
            emptyText.setVisibility(android.view.View.VISIBLE);
            fileList.setVisibility(android.view.View.GONE);
        } else {
            emptyText.setVisibility(android.view.View.GONE);
            fileList.setVisibility(android.view.View.VISIBLE);
        }

        // Set or update adapter
        if (adapter == null) {
            // On the first call the adapter is built with selection off, an empty selection list,
            // the shared items list, the context and ItemCallback(5, this) as its host.
            ItemCallback listener = new ItemCallback(5, this);
            Context context = getContext();
            SelectableAdapter selectableAdapter = new SelectableAdapter();
            selectableAdapter.selectionMode = false;
            selectableAdapter.selectedItems = new ArrayList<>();
            selectableAdapter.items = this.items;
            selectableAdapter.host = listener;
            selectableAdapter.context = context;
            adapter = selectableAdapter;
            fileList.setAdapter(selectableAdapter);
        } else {
            // Later calls hand over the same list, drop any selection left from the previous
            // directory and turn selection mode off before redrawing every row.
            adapter.items = this.items;
            adapter.selectedItems.clear();
            adapter.selectionMode = false;
            adapter.notifyDataSetChanged();
        }

        // Scroll to top
        fileList.scrollToPosition(0);
    }
}
