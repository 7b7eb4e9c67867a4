package app.chat.ui;

/**
 * Called once the permission asked for by AppUtils is granted.
 */
public interface PermissionCallback {
    void onGranted();
}
