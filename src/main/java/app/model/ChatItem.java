/*
 * Plain holder filled by one constructor call. Every field, counts included, is a String, so
 * callers convert values such as unreadCount themselves. Nothing is validated or defaulted.
 */
package app.model;

/** One chat-list row as sent in "get list chat": the peer, the last message and its state. */
public class ChatItem {
    public String name;
    public String lastMessage;
    public String avatar;
    public String status;
    public String date;
    public String unreadCount;
    public String userId;
    public String type;
    public String badge;
    public String sender;
    public String seen;
    public String data;

    /**
     * Arguments are assigned in parameter order. Since all twelve are Strings, swapping two at a
     * call site still compiles.
     */
    public ChatItem(String name, String lastMessage, String avatar, String status, String date, String unreadCount,
                    String userId, String type, String badge, String sender, String seen, String data) {
        this.name = name;
        this.lastMessage = lastMessage;
        this.avatar = avatar;
        this.status = status;
        this.date = date;
        this.unreadCount = unreadCount;
        this.userId = userId;
        this.type = type;
        this.badge = badge;
        this.sender = sender;
        this.seen = seen;
        this.data = data;
    }
}
