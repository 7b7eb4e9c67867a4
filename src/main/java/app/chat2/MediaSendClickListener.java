package app.chat2;

import android.view.View;

import app.chat.MessagePopupListener;

import model.MessageItem;

/**
 * Opens the media dialog for a message; mode picks the text source and the media type.
 */
public final class MediaSendClickListener implements View.OnClickListener {
    public final MessageAdapter owner;
    public final MessageViewHolder holder;
    public final MessageItem item;
    public final String fileId;
    public final int position;
    public final int mode;

    public MediaSendClickListener(MessageAdapter adapter, int pos, MessageViewHolder h, MessageItem msgItem, String fId, String tId, int b) {
	    this.mode = b;
	    this.owner = adapter;
        this.position = pos;
        this.holder = h;
		this.item = msgItem;
        this.fileId = fId;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
	    // Modes 0 and default take labelCaption, modes 1 and 2 take labelStatus; modes 0 and 2
	    // pass "video", mode 1 and default pass "image".
	    switch (this.mode) {
		    case 0:
			    MessagePopupListener h = this.owner.hoOut;
			    // Without a listener on the adapter the click does nothing.
			    if (h != null) {
				    int pos = this.position;
				    String descr = this.holder.labelCaption.getText().toString();
					String string = this.item.text;
				    String fid = this.fileId;
				    // The dialog receives the position, the label text, the item's file URL and
				    // the file id.
				    h.showMediaDialog(pos, descr, string, fid, "video");
			    }
			    return;
		    case 1:
			    MessagePopupListener h2 = this.owner.hoOut;
			    if (h2 != null) {
				    int pos = this.position;
				    String descr = this.holder.labelStatus.getText().toString();
					String string = this.item.text;
				    String fid = this.fileId;
				    h2.showMediaDialog(pos, descr, string, fid, "image");
			    }
			    return;
		    case 2:
			    MessagePopupListener h3 = this.owner.hoOut;
			    if (h3 != null) {
				    int pos = this.position;
				    String descr = this.holder.labelStatus.getText().toString();
					String string = this.item.text;
				    String fid = this.fileId;
				    h3.showMediaDialog(pos, descr, string, fid, "video");
			    }
			    return;
		    default:
			    MessagePopupListener h4 = this.owner.hoOut;
			    if (h4 != null) {
				    int pos = this.position;
				    String descr = this.holder.labelCaption.getText().toString();
					String string = this.item.text;
				    String fid = this.fileId;
				    h4.showMediaDialog(pos, descr, string, fid, "image");
			    }
	    }
    }
}
