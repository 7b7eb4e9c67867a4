package app.chat;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.aghajari.emojiview.view.AXEmojiTextView;

import ir.belnerex.resal.MessageActivity;
import ir.belnerex.resal.R;

import java.io.File;

/**
 * Click handler that opens a small options menu next to a media message. Each row acts on this
 * message's position and file.
 */
public final class MediaOptionsPopup implements View.OnClickListener {
    public final MessageActivity activity;
    public final ImageView anchorView;
    public final String mediaType;
    public final String caption;
    public final int position;
    public final Dialog dialog;
    public final File file;
    public final AXEmojiTextView captionView;

    public MediaOptionsPopup(MessageActivity messageActivity, ImageView imageView, String mediaType, String caption, int position, Dialog dialog, File file, AXEmojiTextView captionView) {
        this.activity = messageActivity;
        this.anchorView = imageView;
        this.mediaType = mediaType;
        this.caption = caption;
        this.position = position;
        this.dialog = dialog;
        this.file = file;
        this.captionView = captionView;
    }


    @Override
    public final void onClick(View view) {
        Dialog popupDialog = new Dialog(this.activity, android.R.style.Theme_Translucent_NoTitleBar);
        View popupView = LayoutInflater.from(this.activity).inflate(R.layout.popup_media_options, null);
        popupDialog.setContentView(popupView);
        // Measuring with unspecified specs (0, 0) gives the popup's natural size. That size is
        // needed before showing it, to align it against the anchor.
        popupView.measure(0, 0);
        int measuredWidth = popupView.getMeasuredWidth();
        int measuredHeight = popupView.getMeasuredHeight();
        int[] location = new int[2];
        this.anchorView.getLocationOnScreen(location);
        int anchorX = location[0];
        int anchorY = location[1];
        int width = this.anchorView.getWidth();
        int height = this.anchorView.getHeight();
        Window window = popupDialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.gravity = Gravity.TOP | Gravity.START;
            // Right edges line up. An anchor at x=600 and 100 wide, with a 300-wide popup, gives
            // x=400.
            attributes.x = (anchorX + width) - measuredWidth;
            // Places the popup 4dp below the anchor. At density 3.0 that is a 12px gap, and the
            // cast drops fractional pixels.
            attributes.y = anchorY + height + (int) ((4 *  this.activity.getResources().getDisplayMetrics().density));
            window.setAttributes(attributes);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setDimAmount(0.0f);
            // The window takes the card's measured size, so the viewer stays visible around it.
            window.setLayout(measuredWidth, measuredHeight);
            window.setWindowAnimations(R.style.PopupAnimation);
        }
        LinearLayout dismiss = popupView.findViewById(R.id.optionDismiss);
        LinearLayout openWith = popupView.findViewById(R.id.optionOpenWith);
        LinearLayout share = popupView.findViewById(R.id.optionShare);
        LinearLayout save = popupView.findViewById(R.id.optionSave);
        TextView tvTitle = popupView.findViewById(R.id.optionMediaTitle);
        LinearLayout delete = popupView.findViewById(R.id.optionDelete);
        LinearLayout edit = popupView.findViewById(R.id.optionEdit);
        LinearLayout reply = popupView.findViewById(R.id.optionReply);
        LinearLayout resend = popupView.findViewById(R.id.optionResend);
        // The share row's title is set only for "image" and "video". Any other type keeps the
        // layout's own text.
        if (this.mediaType.equals("image")) {
            tvTitle.setText(this.activity.getString(R.string.share_image));
        } else if (this.mediaType.equals("video")) {
            tvTitle.setText(this.activity.getString(R.string.share_video));
        }
        dismiss.setOnClickListener(new DismissClickListener(popupDialog, 1));
        save.setOnClickListener(new MediaActionClickListener(this, popupDialog, 0));
        openWith.setOnClickListener(new MediaActionClickListener(this, popupDialog, 1));
        // Edit is shown only when this message's sender is "me". Its listener is attached either
        // way, but the row is gone otherwise.
        if ( this.activity.messageAdapter.getSender(this.position).equals("me")) {
            edit.setVisibility(View.VISIBLE);
        } else {
            edit.setVisibility(View.GONE);
        }
        edit.setOnClickListener(new MediaActionClickListener(this, popupDialog, 2));
        reply.setOnClickListener(new MediaActionClickListener(this, popupDialog, 3));
        // getUriForFile throws if the file is outside the paths configured for this authority. The
        // throw happens before show(), so no menu appears.
        Uri fileUri = FileProvider.getUriForFile( this.activity,  this.activity.getPackageName() + ".provider",  this.file);
        resend.setOnClickListener(new MediaSaveClickListener(this, fileUri, popupDialog, 0));
        share.setOnClickListener(new MediaActionClickListener(this, popupDialog, 4));
        delete.setOnClickListener(new MediaActionClickListener(this, popupDialog, 5));
        popupView.setOnTouchListener(new MultiModeTouchListener(0, popupDialog));
        popupDialog.setCanceledOnTouchOutside(true);
        popupDialog.show();
    }
}
