package core;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.chat.ActivityHolder;
import app.chat.FileBrowserFragment;
import app.chat.GalleryFragment;
import app.chat.MessageActivityCallback;
import app.chat.MessageActivityHolder;
import app.chat.MusicFragment;
import app.chat2.AttachmentAdapter;
import app.chat3.FileInfo;

import ir.belnerex.resal.MessageActivity;
import ir.belnerex.resal.R;

import java.util.ArrayList;

/**
 * The chat screen's attachment sheet: a page (gallery, files or music) above a strip of options
 * that switch it. Each page gets the send target it reads: GalleryFragment.dialogRef,
 * FileBrowserFragment.sendCallback, MusicFragment.sendTarget.
 */
public final class AttachmentSheet extends BottomSheetDialogFragment {
    public MessageActivity activity;
    public MessageActivityCallback callback;
    public MessageActivityHolder messageHolder;
    public ActivityHolder activityHolder;
    public MessageActivityCallback messageCallback;
    public FrameLayout pages;

    public final void show() {
        show(activity.getSupportFragmentManager(), "attach");
    }

    /** Closes the sheet if it is open; a preview opened from elsewhere sends without one. */
    @Override
    public final void dismiss() {
        if (isAdded()) {
            super.dismiss();
        }
    }

    /** Closes the sheet after a video was sent. */
    public final void hide() {
        dismiss();
    }

    /** Closes the sheet after an image or an untrimmed video was sent. */
    public final void close() {
        dismiss();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        pages = new FrameLayout(context);
        pages.setId(View.generateViewId());
        root.addView(pages, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (context.getResources().getDisplayMetrics().heightPixels * 0.6f)));
        ArrayList<FileInfo> options = new ArrayList<>();
        options.add(new FileInfo(android.R.drawable.ic_menu_gallery, activity.getString(R.string.gallery), "gallery"));
        options.add(new FileInfo(android.R.drawable.ic_menu_agenda, activity.getString(R.string.file), "file"));
        options.add(new FileInfo(android.R.drawable.ic_media_play, activity.getString(R.string.music), "music"));
        AttachmentAdapter adapter = new AttachmentAdapter(2);
        adapter.extra = activity;
        adapter.items = options;
        adapter.fragment = this;
        RecyclerView strip = new RecyclerView(context);
        strip.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        strip.setAdapter(adapter);
        root.addView(strip, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        showPage("gallery");
        // Opened in full, so the strip below the page is on screen, not under the collapsed sheet's edge.
        ((BottomSheetDialog) getDialog()).getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        return root;
    }

    /**
     * Shows the page named by an option's path.
     */
    public final void showPage(String page) {
        Fragment fragment;
        if (page.equals("file")) {
            FileBrowserFragment files = new FileBrowserFragment();
            files.sendCallback = messageCallback;
            fragment = files;
        } else if (page.equals("music")) {
            MusicFragment music = new MusicFragment();
            music.sendTarget = activityHolder;
            fragment = music;
        } else {
            GalleryFragment gallery = new GalleryFragment();
            gallery.dialogRef = messageHolder;
            fragment = gallery;
        }
        getChildFragmentManager().beginTransaction().replace(pages.getId(), fragment).commit();
    }
}
