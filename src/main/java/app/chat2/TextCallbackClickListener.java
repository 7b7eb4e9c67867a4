/*
 * On click, asks the adapter's textOut listener to jump to the message whose id this object holds.
 * Every mode does the same, and nothing happens while textOut is null.
 */
package app.chat2;

import android.view.View;

import app.chat.MessagePopupListener;

public final class TextCallbackClickListener implements View.OnClickListener {
    public final MessageAdapter owner;
    public final String text;
    public final int mode;

    /**
     * messageId is stored in the field named text and passed unchanged to jumpToMessage.
     */
    public TextCallbackClickListener(MessageAdapter adapter, String messageId, int mode) {
	    this.mode = mode;
	    this.owner = adapter;
        this.text = messageId;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
	    switch(this.mode) {
		    case 0:
		    	MessagePopupListener listener0 = this.owner.textOut;
		        if (listener0 != null) {
			        listener0.jumpToMessage(this.text);
		        }
			    return;
		    case 1:
			    MessagePopupListener listener1 = this.owner.textOut;
			    if (listener1 != null) {
				    listener1.jumpToMessage(this.text);
			    }
			    return;
		    default:
			    MessagePopupListener listenerDefault = this.owner.textOut;
			    if (listenerDefault != null) {
				    listenerDefault.jumpToMessage(this.text);
			    }
	    }
    }
}
