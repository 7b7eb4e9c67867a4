/*
 * Profile screen that wires its rows to click listeners, shows the user's fields and changes the
 * avatar. A picked image (request 1) or a photo in the file from createImageFile (request 2)
 * arrives in onActivityResult. uploadBitmap shrinks it to about one megabyte, saves it to the
 * cache and uploads it on a background thread whose AvatarCallback emits "update avatar". Two
 * socket listeners are added in onCreateView and removed in onDestroyView.
 */
package app.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.aghajari.emojiview.view.AXEmojiTextView;

import app.chat3.SocketManager;
import app.core.BackgroundTask;
import app.text.StringUtils;
import ir.belnerex.resal.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ProfileFragment extends Fragment {

    /**
     * Name of the SharedPreferences file opened in onCreateView.
     */
    private final String PREF_LOGIN = "login";
    public SharedPreferences preferences;
    public AXEmojiTextView nameView, bioView;
    public TextView phoneView, emailView, statusView;
    public ImageView avatarView;
    /**
     * Path of the last file made by createImageFile; it is read back when a request-2 result
     * arrives.
     */
    public String mCurrentPhotoPath;

    public final File createImageFile() throws IOException {
        // The timestamp keeps names apart, and createTempFile adds its own random part between
        // prefix and suffix, so two calls in one second still get different files.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String imageFileName = StringUtils.concat("JPEG_", timeStamp, "_");
        File storageDir = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }

    public final void uploadBitmap(Bitmap bitmap) {
        // فشرده‌سازی با کیفیت قابل تنظیم
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        int quality = 100;
        // Quality starts at 100. The loop below drops it by 5 while the output is over 1 MiB
        // (1048576 bytes), down to 5 at the lowest, which is up to 19 more compressions.
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, byteArrayOutputStream);

        // محدود کردن حجم تصویر (مثلاً 1 مگابایت)
        while (byteArrayOutputStream.toByteArray().length > 1024 * 1024 && quality > 5) {
            // reset empties the stream so each pass measures only the new JPEG.
            byteArrayOutputStream.reset();
            quality -= 5;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, byteArrayOutputStream);
        }

        // اگر باز هم بزرگ بود، resize کن
        if (byteArrayOutputStream.toByteArray().length > 1024 * 1024) {
            // If even quality 5 is over 1 MiB, both sides are halved with integer division
            // (4000x3001 becomes 2000x1500), and that one result at quality 70 is used whatever
            // its size.
            int width = bitmap.getWidth() / 2;
            int height = bitmap.getHeight() / 2;
            Bitmap resizedBitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
            byteArrayOutputStream.reset();
            resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 70, byteArrayOutputStream);
        }

        byte[] bytes = byteArrayOutputStream.toByteArray();

        try {

            // Fixed name in the cache dir, so each upload overwrites the previous file.
            File file = new File(requireContext().getCacheDir(), "avatar.jpg");

            try (FileOutputStream fos = new FileOutputStream(file)) {
                fos.write(bytes);
            }

            app.chat.util.AppUtils.showProgressDialog(getActivity());

            // The upload runs on a new thread so the UI thread is not blocked. The progress dialog
            // is shown first, before the thread starts.
            Thread myThread = new Thread(new BackgroundTask(
                    file,
                    requireContext(),
                    new AvatarCallback(this),
                    5));

            myThread.start();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(requireContext(), getString(R.string.error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results do nothing.
        if (resultCode == Activity.RESULT_OK) {
            try {
                Bitmap bitmap = null;

                // Request 1 reads the picked image's Uri from data. Request 2 ignores data and
                // decodes the file at mCurrentPhotoPath.
                if (requestCode == 1 && data != null) {
                    Uri mImageCaptureUri = data.getData();
                    bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), mImageCaptureUri);
                } else if (requestCode == 2) {
                    bitmap = BitmapFactory.decodeFile(mCurrentPhotoPath);
                }

                // decodeFile returns null for an unreadable file, and any other request code
                // leaves bitmap null, so nothing is uploaded.
                if (bitmap != null) {
                    uploadBitmap(bitmap); // This will compress and upload
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_profile, container, false);
        // Each of the twelve rows gets its own SettingsRowClickListener, told apart only by its
        // kind number from 0 to 11.
        v.findViewById(R.id.bio_row).setOnClickListener(new SettingsRowClickListener(this, 3));
        v.findViewById(R.id.nick).setOnClickListener(new SettingsRowClickListener(this, 4));
        v.findViewById(R.id.name_row).setOnClickListener(new SettingsRowClickListener(this, 5));
        v.findViewById(R.id.date_of).setOnClickListener(new SettingsRowClickListener(this, 6));
        v.findViewById(R.id.biogrp).setOnClickListener(new SettingsRowClickListener(this, 7));
        v.findViewById(R.id.phone_row).setOnClickListener(new SettingsRowClickListener(this, 8));
        v.findViewById(R.id.email_row).setOnClickListener(new SettingsRowClickListener(this, 9));
        v.findViewById(R.id.user_name).setOnClickListener(new SettingsRowClickListener(this, 10));
        v.findViewById(R.id.id_usr).setOnClickListener(new SettingsRowClickListener(this, 11));
        v.findViewById(R.id.avatar_row).setOnClickListener(new SettingsRowClickListener(this, 0));
        v.findViewById(R.id.setting).setOnClickListener(new SettingsRowClickListener(this, 1));
        v.findViewById(R.id.search).setOnClickListener(new SettingsRowClickListener(this, 2));

        // preferences is set here, so it is null until the view has been created.
        preferences = getActivity().getSharedPreferences(PREF_LOGIN, Context.MODE_PRIVATE);
        nameView = v.findViewById(R.id.name);
        bioView = v.findViewById(R.id.bio);
        phoneView = v.findViewById(R.id.phone);
        emailView = v.findViewById(R.id.email);
        statusView = v.findViewById(R.id.status);
        avatarView = v.findViewById(R.id.avatar);
        // Kind 0 handles "get info me" and kind 1 handles "update avatar". Both go with the view.
        SocketManager.getInstance(getContext()).socket.on("get info me", new RunOnUiCallback(this, 0));
        SocketManager.getInstance(getContext()).socket.on("update avatar", new RunOnUiCallback(this, 1));

        return v;
    }

    /** onDestroyView: the listeners onCreateView added to the shared socket hold this page, so they go with its view. */
    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // The filter matches only RunOnUiCallbacks whose owner is this fragment, so listeners
        // added by other code to the shared socket stay.
        SocketManager.getInstance(getContext()).removeListeners(l -> l instanceof RunOnUiCallback && ((RunOnUiCallback) l).owner == this);
    }
}
