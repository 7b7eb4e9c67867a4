package app.chat2;

import android.view.View;

import app.chat.MessagePopupListener;

/**
 * Asks the adapter's textOut listener to jump to the message in text; every mode does the same.
 */
public final class TextCallbackClickListener implements View.OnClickListener {
    public final MessageAdapter owner;
    public final String text;
    public final int mode;

    public TextCallbackClickListener(MessageAdapter adapter, String jumpToMessage, int b) {
	    this.mode = b;
	    this.owner = adapter;
        this.text = jumpToMessage;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
	    switch(this.mode) {
		    case 0:
		    	MessagePopupListener t = this.owner.textOut;
		        // Without a listener the click does nothing.
		        if (t != null) {
			        String jumpToMessage = this.text;
			        t.jumpToMessage(jumpToMessage);
		        }
			    return;
		    case 1:
			    MessagePopupListener t2 = this.owner.textOut;
			    if (t2 != null) {
				    String jumpToMessage2 = this.text;
				    t2.jumpToMessage(jumpToMessage2);
			    }
			    return;
		    default:
			    MessagePopupListener t3 = this.owner.textOut;
			    if (t3 != null) {
				    String jumpToMessage3 = this.text;
				    t3.jumpToMessage(jumpToMessage3);
			    }
	    }
    }
}
