package app.model;

/** One phone contact who uses the app; status is "online" or the last-seen time. */
public class Contact {
    public String name;
    public String phone;
    public String avatar;
    public String status;
    public String guidId;
    public String username;
}
