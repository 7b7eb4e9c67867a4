/*
 * Forwards a tap on a media message to the adapter's hoOut listener as a showMediaDialog call. The
 * call passes the position, the text of a holder label, the item's text, the fileId and a media
 * kind string. Mode picks the label: labelCaption for 0 and the default, labelStatus for 1 and 2.
 * Mode also picks the kind: "video" for 0 and 2, "image" for 1 and the default.
 */
package app.chat2;

import android.view.View;

import app.chat.MessagePopupListener;

import model.MessageItem;

public final class MediaSendClickListener implements View.OnClickListener {
    public final MessageAdapter owner;
    public final MessageViewHolder holder;
    public final MessageItem item;
    public final String fileId;
    public final int position;
    public final int mode;

    /**
     * Only mode, adapter, position, holder, item and fileId are kept for onClick.
     */
    public MediaSendClickListener(MessageAdapter adapter, int position, MessageViewHolder holder, MessageItem item, String fileId, String token, int mode) {
	    this.mode = mode;
	    this.owner = adapter;
        this.position = position;
        this.holder = holder;
		this.item = item;
        this.fileId = fileId;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
	    switch (this.mode) {
		    case 0:
			    MessagePopupListener listener0 = this.owner.hoOut;
			    // hoOut is read at click time, so a listener set after this object was built is
			    // still used. While it is null, the click does nothing.
			    if (listener0 != null) {
				    listener0.showMediaDialog(this.position, this.holder.labelCaption.getText().toString(), this.item.text, this.fileId, "video");
			    }
			    return;
		    case 1:
			    MessagePopupListener listener1 = this.owner.hoOut;
			    if (listener1 != null) {
				    listener1.showMediaDialog(this.position, this.holder.labelStatus.getText().toString(), this.item.text, this.fileId, "image");
			    }
			    return;
		    case 2:
			    MessagePopupListener listener2 = this.owner.hoOut;
			    if (listener2 != null) {
				    listener2.showMediaDialog(this.position, this.holder.labelStatus.getText().toString(), this.item.text, this.fileId, "video");
			    }
			    return;
		    default:
			    MessagePopupListener listenerDefault = this.owner.hoOut;
			    if (listenerDefault != null) {
				    listenerDefault.showMediaDialog(this.position, this.holder.labelCaption.getText().toString(), this.item.text, this.fileId, "image");
			    }
	    }
    }
}
