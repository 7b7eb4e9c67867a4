/*
 * Connects the avatar flow to the server. onGranted opens the system image picker once permission
 * is given. handleResponse takes a JSON reply holding file_id and emits it, with the login tokens,
 * as an "update avatar" socket event. ProfileFragment.uploadBitmap passes an instance to its
 * BackgroundTask.
 */
package app.chat;

import android.provider.MediaStore;

import org.json.JSONObject;

import app.chat.ui.PermissionCallback;

public final class AvatarCallback implements PermissionCallback {

    public final ProfileFragment owner;

    public AvatarCallback(ProfileFragment owner) {
        this.owner = owner;
    }

    public void handleResponse(JSONObject json) {
        try {
            // A reply without file_id throws JSONException here, which the catch below prints, so
            // nothing is emitted.
            String fileId = json.getString("file_id");

            JSONObject data = new JSONObject();
            app.chat.util.AppUtils.putLoginTokens(owner.requireContext(), data);
            data.put("file_id", fileId);

            app.chat3.SocketManager
                    .getInstance(owner.requireContext())
                    .socket.emit("update avatar", new Object[]{data});

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onGranted() {
        // Request code 1 must match the gallery branch in ProfileFragment.onActivityResult.
        owner.startActivityForResult(
                new android.content.Intent(
                        android.content.Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                1);
    }
}
