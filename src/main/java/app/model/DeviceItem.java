package app.model;

/** One logged-in device (session) of the user, from "devices list". */
public class DeviceItem {
    public String sessionToken;
    public String deviceName;
    public String deviceId;
    public String deviceType;
    public String ipAddress;
}
