package app.chat2;

import android.view.View;

import androidx.cardview.widget.CardView;

import com.aghajari.emojiview.view.AXEmojiTextView;

import androidx.recyclerview.widget.RecyclerView;

/** One device row of the devices list (layout_notiffull): name, type, IP address and the "this device" label. */
public final class DeviceViewHolder extends RecyclerView.ViewHolder {
    public AXEmojiTextView nameView;
    public AXEmojiTextView ipAddressView;
    public AXEmojiTextView typeView;
    public AXEmojiTextView thisDeviceLabel;
    public CardView card;
    public DeviceViewHolder(View v) {
        super(v);
    }

}
