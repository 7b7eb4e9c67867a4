/*
 * Plain holder of one message's fields as strings plus the reply object; the constructor stores
 * each argument unchanged and unchecked.
 */
package model;

import org.json.JSONObject;

/** One chat message as the server sends it (sender "me" or "ho"; extra is the "more" JSON). */
public class MessageItem {
    /**
     * id and sender have no getters and are read through the public fields; every field stays
     * writable.
     */
    public String id;
    public String text;
    public String sender;
    public String date;
    public String status;
    public String extra;
    public String model;
    public JSONObject reply;

    /**
     * Arguments follow the field order, so swapping two strings still compiles.
     */
    public MessageItem(String id, String text, String sender, String date, String status, String extra, String model, JSONObject reply) {
        this.id = id;
        this.text = text;
        this.sender = sender;
        this.date = date;
        this.status = status;
        this.extra = extra;
        this.model = model;
        this.reply = reply;
    }

    public String getText() {
        return text;
    }

    public String getExtra() {
        return extra;
    }

    public String getModel() {
        return model;
    }

    public String getDate() {
        return date;
    }

    public String getStatus() {
        return status;
    }

    public JSONObject getReply() {
        return reply;
    }
}
