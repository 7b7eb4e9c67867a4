/*
 * Caches every view a message row may show, grouped by widget type: emoji-capable text, plain
 * labels, custom and plain cards, images, wave views, progress circles and generic containers. The
 * constructor assigns nothing, so each field stays null until it is looked up. MessageAdapter and
 * helpers such as EmojiViewUpdater then toggle visibility so that a row shows only the parts its
 * message kind needs.
 */
package app.chat2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.aghajari.emojiview.view.AXEmojiTextView;

import ir.belnerex.resal.app.ProgressCircleView;
import ir.belnerex.resal.app.ResalCardView;
import ir.belnerex.resal.app.WaveView;

import androidx.recyclerview.widget.RecyclerView;

/** The views of one message_item row; MessageAdapter shows the parts that the message's kind needs. */
public final class MessageViewHolder extends RecyclerView.ViewHolder {
    public AXEmojiTextView textBody, textCaption, textEmojiA, textEmojiB, textEmojiLarge, textEmojiSmall, textMessage, textName, textPreview, textTitle;
    public TextView dateText, labelCaption, labelDate, labelFileSize, labelHint, labelStatus, labelTitle, textContact, textForward, textLocation, textQuote, textSize, textSubtitle, textTime, timeText;
    public ResalCardView resalCard, resalCardOuter;
    public CardView cardFile, cardImage, cardVoice, cardVoiceBubble;
    public ImageView avatarImage, buttonCopy, buttonForward, buttonMore, buttonReply, fileButton, iconCheck, iconDelivered, imageAttach, imageEdited, imageFlag, imageLink, imageLock, imageRead, imageStatus, imageThumb, playButton;
    /**
     * These wave views are the kind CompletionListener drives to their end and reports as finished
     * when playback completes.
     */
    public WaveView wavePlayback, waveReceive, waveRecord, waveSend;
    public ProgressCircleView progressExtra, progressLoading, progressPending, progressReceive, progressUpload;
    public View cardAvatar, cardBackground, cardButtonBg, cardContact, cardDownload, cardFooter, cardHeader, cardLocation, cardQuote, cardReply, cardSticker, cardThumb, cardUpload, cardVideo, imageMute, imagePin, imagePlay, imageStar, layoutFooter, layoutMedia, layoutReply, layoutText, progressAux, progressDownload, progressRetry, progressSend, progressSpinner, shimmerBody, shimmerText;

    public MessageViewHolder(View itemView) {
        super(itemView);
    }
}
