package app.model;

/** One user found by "search users"; status is "online" or the last-seen time. */
public class ContactItem {
    public String name;
    public String uid;
    public String photo;
    public String status;
    public String guidId;
    public String verification;
}
